/*
 * Robolectric tests of the coupon list and its exchange popup. exchange clears the last toast,
 * opens the popup from the exchange text, types a code, submits and returns the toast that
 * follows. The first test shows an empty list filling after a good code, then a new screen loading
 * that coupon from the server. The second starts the screen the way a push does and walks through
 * the refusals.
 */
package com.quatedor.customer.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quatedor.customer.R;
import com.quatedor.customer.TestShop;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CouponListActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private CouponListActivity screen;

    @Before
    public void setUp() {
        TestShop.server();
    }

    private String exchange(String code) {
        ShadowToast.reset();
        screen.findViewById(R.id.coupon_list_tv_exchange).performClick();
        // The popup is not a child of the activity, so it is read from the application shadow as
        // the latest one shown.
        View popup = shadowOf(app).getLatestPopupWindow().getContentView();
        ((EditText) popup.findViewById(R.id.pop_exchange_coupon_et)).setText(code);
        popup.findViewById(R.id.pop_exchange_coupon_btn_submit).performClick();
        TestShop.await(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    private RecyclerView list() {
        return (RecyclerView) screen.findViewById(R.id.coupon_list_recyclerview);
    }

    /** No coupons: the empty view and its invite button; an exchanged code goes to the top of the list. */
    @Test
    public void exchangesACodeIntoTheList() {
        TestShop.login("13900007601");
        screen = Robolectric.buildActivity(CouponListActivity.class,
                new Intent(app, CouponListActivity.class).putExtra("intent_flag", "my_coupon")).setup().get();
        TestShop.await(() -> screen.findViewById(R.id.coupon_list_enpty_btn) != null);
        // With no coupons, the coupon layout is gone and the empty view's button invites friends
        // instead.
        assertEquals(View.GONE, screen.findViewById(R.id.coupon_list_layout_coupon).getVisibility());
        screen.findViewById(R.id.coupon_list_enpty_btn).performClick();
        assertEquals(InviteFriendsActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        assertEquals("兑换成功", exchange("FRUIT5"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.coupon_list_layout_coupon).getVisibility());
        assertEquals(false, screen.findViewById(R.id.coupon_list_enpty_btn).isShown());
        assertEquals(1, list().getAdapter().getItemCount());

        // A new screen opened without the flag loads the coupon from the server, not from the
        // first screen's state.
        screen = Robolectric.buildActivity(CouponListActivity.class).setup().get();
        TestShop.await(() -> list().getAdapter() != null);
        RecyclerView.ViewHolder row = list().findViewHolderForAdapterPosition(0);
        assertEquals("5元通用券", ((TextView) row.itemView.findViewById(R.id.coupon_list_item_tv_type)).getText());
    }

    /** The server's refusals, a coupon for another channel kept out of the list; from a push, back opens main. */
    @Test
    public void showsWhyACodeIsRefused() {
        TestShop.login("13900007602");
        CouponListActivity.start(app, "from_push");
        Intent push = shadowOf(app).getNextStartedActivity();
        // The intent is started from the application context, so it must carry
        // FLAG_ACTIVITY_NEW_TASK; the mask tests that bit alone.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, push.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        screen = Robolectric.buildActivity(CouponListActivity.class, push).setup().get();
        TestShop.await(() -> screen.findViewById(R.id.coupon_list_enpty_btn) != null);

        // An empty code is refused and the popup stays open until its cancel button closes it.
        assertEquals("请输入兑换码", exchange(""));
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertEquals(true, popup.isShowing());
        popup.getContentView().findViewById(R.id.pop_exchange_coupon_cancel).performClick();
        assertEquals(false, popup.isShowing());

        assertEquals("优惠码不存在", exchange("NOPE"));
        assertEquals("优惠码暂未生效", exchange("SOON5"));
        assertEquals("兑换成功", exchange("FRUIT5"));
        assertEquals("该兑换码已兑换过", exchange("FRUIT5"));
        // Each code works once, and WEB8 is for another channel, so only the FRUIT5 coupon ends up
        // in the list.
        assertEquals("该优惠券仅限PC使用", exchange("WEB8"));
        assertEquals(1, list().getAdapter().getItemCount());

        // Back on a screen opened from a push starts MainActivity and finishes.
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }
}
