/*
 * Drives the group-buy screens end to end against the test shop, starting each screen from a plain
 * host activity and following the intents it fires. One test opens a product, goes to the pay
 * screen and checks that a failed Alipay payment leaves the user there. The other starts a group
 * with a coupon-paid order and checks its countdown and its share to the timeline. A second user
 * then pays into the same group, and the test checks that the full group shows in both the order
 * detail and the group detail. Each test begins with a fresh user from TestOrders.newUser, so
 * orders and coupons never carry over.
 */
package com.quatedor.customer.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quatedor.customer.R;
import com.quatedor.customer.TestOrders;
import com.quatedor.customer.TestShop;
import com.quatedor.customer.bean.Order;
import com.quatedor.customer.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.StandInWXAPI;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Group buying: the product, the pay screen for a group buy, the group's progress and a group order's detail. */
@RunWith(RobolectricTestRunner.class)
public class GroupProductDetailActivityTest {
    /**
     * A bare activity that exists only to start the screens under test, so their start intents can
     * be read back from its shadow.
     */
    private Activity caller;

    @Before
    public void setUp() {
        // Creates a fresh user before each test so coupons and orders from an earlier test cannot
        // fill or pay for a group here.
        TestOrders.newUser();
        caller = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Takes the last intent started from the given activity and checks that it targets the
     * expected class. It then builds that class with the same intent, so the extras pass through,
     * and runs setup() so the screen reaches resumed. With nothing started, intent is null and the
     * test fails on getComponent.
     */
    private <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Reads a TextView's current text as a String; throws ClassCastException if the id is not a
     * TextView.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A paid group order for 1008 (2 people) of the logged-in user, paid at once by a coupon. */
    private Order paidGroupOrder() {
        // Redeems FREE100 first, so the new order has a coupon that firstCoupon can find and pay
        // with, and the flow never reaches the pay screen.
        TestOrders.exchange("FREE100");
        Order order = TestOrders.add("1008*1", "yes");
        return TestOrders.pay(order, TestOrders.firstCoupon(order));
    }

    @Test
    public void startingAGroupGoesToThePayScreenWhereAlipayLeavesItUnpaid() {
        Bundle bundle = new Bundle();
        bundle.putString("product_id", "1008");
        // start fires its intent from caller; next() then reads that intent and builds the product
        // screen from it.
        GroupProductDetailActivity.start(caller, bundle);
        GroupProductDetailActivity product = next(caller, GroupProductDetailActivity.class);
        // The product details load asynchronously, so the test polls until the title arrives
        // instead of asserting right after setup.
        TestShop.await(() -> text(product, R.id.groupbuying_detail_tv_product_title).equals("奇异果2人团 9.9元"));
        assertEquals("2人团", text(product, R.id.groupbuying_detail_tv_number_of_pepole));

        // Tapping the group-buy area starts WXPayEntryActivity for the group price, which next()
        // verifies.
        product.findViewById(R.id.groupbuying_detail_groupbuying_layout).performClick();
        WXPayEntryActivity pay = next(product, WXPayEntryActivity.class);
        TestShop.await(() -> text(pay, R.id.order_pay_tv_pay_money).equals("实付：¥9.9"));
        pay.findViewById(R.id.order_pay_btn_pay).performClick();
        // In tests the payment fails and shows a toast; awaiting that toast is how the test knows
        // the result has been handled.
        TestShop.await(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        // a group buy stays on the pay screen, ready to pay again
        assertFalse(pay.isFinishing());
        assertTrue(pay.findViewById(R.id.order_pay_btn_pay).isEnabled());
        // Nothing further was started after the failure, so the user is not sent to an order or
        // group screen.
        assertNull(shadowOf(pay).getNextStartedActivity());
    }

    @Test
    public void aGroupCountsDownIsSharedThenFillsUpAndItsOrderDetailLeadsToIt() {
        Bundle bundle = new Bundle();
        // The paid order travels to the group screen as a Serializable extra under "order".
        bundle.putSerializable("order", paidGroupOrder());
        GroupBuyingDetailActivity.start(caller, bundle);
        GroupBuyingDetailActivity open = next(caller, GroupBuyingDetailActivity.class);
        // Polls until the group status loads; only then are the member tip and countdown filled
        // in.
        TestShop.await(() -> text(open, R.id.groupbuying_record_details_tv_status).equals("开团成功"));
        assertEquals("还差1人，盼你如南方人盼暖气", text(open, R.id.groupbuying_record_details_tv_members_tips));
        // Advancing the main looper by one second lets the countdown tick; the hour field then
        // reads 23, so the countdown starts just under a whole day.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("23", text(open, R.id.groupbuying_record_details_time_down_hour));
        open.findViewById(R.id.groupbuying_record_details_btn_action).performClick();
        // The action button opens a share dialog, and its timeline button sends the request that
        // StandInWXAPI records.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_share_btn_wx_circle).performClick();
        SendMessageToWX.Req shared = StandInWXAPI.getLastSentReq();
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, shared.scene);
        // The shared link ends with groupon_id= followed by the request's transaction, so the
        // transaction carries the group's id.
        assertTrue(shared.message.mediaObject.webpageUrl.endsWith("groupon_id=" + shared.transaction));

        // a second user joins and pays: the group is full
        TestOrders.newUser();
        // The same bundle is reused, and putSerializable replaces the first user's order with the
        // second user's paid order for the same product.
        bundle.putSerializable("order", paidGroupOrder());
        GroupOrderDetailActivity.start(caller, bundle);
        GroupOrderDetailActivity detail = next(caller, GroupOrderDetailActivity.class);
        TestShop.await(() -> "拼团成功".equals(text(detail, R.id.group_order_detail_conetnt_tv_order_status)));
        // The pickup code is shown with its label followed by exactly eight digits.
        assertTrue(text(detail, R.id.group_order_detail_conetnt_tv_order_code).matches("验货码：\\d{8}"));
        detail.findViewById(R.id.group_order_detail_btn_groupon_detail).performClick();
        // The group-detail button opens GroupBuyingDetailActivity for this order, now built from
        // the order detail's intent.
        GroupBuyingDetailActivity full = next(detail, GroupBuyingDetailActivity.class);
        TestShop.await(() -> text(full, R.id.groupbuying_record_details_tv_status).equals("组团成功"));
        // Both members are listed, and the bottom action bar is hidden once the group is complete.
        assertEquals(2, ((ListView) full.findViewById(R.id.groupbuying_record_details_person_lv)).getAdapter().getCount());
        assertEquals(View.GONE, full.findViewById(R.id.groupbuying_record_details_bottom_layout).getVisibility());
    }
}
