/*
 * Tests the coupon picker the pay screen opens, feeding it a Coupons extra parsed by Gson from
 * JSON with usable and unusable arrays. COUPON is a format template whose two placeholders are a
 * coupon number and a name, and open joins the given JSON into the two arrays. The test checks the
 * empty view with a cancelled result when there are no coupons, and a hidden usable section with a
 * counted unusable header when only unusable coupons exist.
 */
package com.quatedor.customer.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quatedor.customer.R;
import com.quatedor.customer.bean.Coupons;
import com.quatedor.customer.ui.widget.TopBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SelectCouponActivityTest {

    /**
     * The first %s becomes coupon_sn and the second coupon_name; the other fields are the same for
     * every coupon built from it.
     */
    private static final String COUPON = "{\"coupon_sn\":\"%s\",\"coupon_name\":\"%s\",\"coupon_money\":5.0,"
            + "\"coupon_type\":\"general\",\"status\":\"usable\",\"available_days\":3}";

    private SelectCouponActivity open(String usable, String unusable) {
        // Passing empty strings leaves both arrays empty.
        Coupons coupons = new Gson().fromJson("{\"usable_coupons\":[" + usable + "],\"unusable_coupons\":["
                + unusable + "]}", Coupons.class);
        // as the pay screen asks for a coupon
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectCouponActivity.class)
                .putExtra("coupons", coupons);
        return Robolectric.buildActivity(SelectCouponActivity.class, intent).setup().get();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** No coupons at all: the empty view; back returns no coupon. Only unusable ones: no usable section.
     *  (A usable coupon picked for the pay screen: WXPayEntryActivityTest.) */
    @Test
    public void showsWhatThereIsToChoose() {
        SelectCouponActivity screen = open("", "");
        // With no coupons at all, the scroll view holding both sections is hidden and the empty
        // view's text is shown.
        assertEquals(View.GONE, screen.findViewById(R.id.select_coupon_scrollview).getVisibility());
        assertEquals("您还没有可用的优惠券", text(screen, R.id.data_empty_textview));
        ((TopBar) screen.findViewById(R.id.select_coupon_top)).getChildAt(0).performClick();
        assertTrue(screen.isFinishing());
        // The top bar's back button finishes the screen without setting a result, so the pay
        // screen gets RESULT_CANCELED and no coupon.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());

        screen = open("", String.format(COUPON, "3", "PC专享8元券"));
        assertEquals(View.GONE, screen.findViewById(R.id.select_coupon_layout_useable).getVisibility());
        // With one unusable coupon, the usable section is hidden and the header counts one
        // unusable coupon.
        assertEquals("不可用优惠券(1)", text(screen, R.id.select_coupon_tv_unuseable));
    }
}
