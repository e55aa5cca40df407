/*
 * Drives the pay screen WXPayEntryActivity against the TestShop server. Orders come either from a
 * cart preview, with flag "shopping_cart", or from TestOrders as unpaid orders paid again, with
 * flag "second_pay". Each test opens the screen the way its callers do and may pick a coupon or an
 * address by feeding a child screen's result back through receiveResult. It then taps pay and
 * checks the toast, the next screen and the order that screen carries. After a refusal it checks
 * instead that the pay button is enabled again. setUp asks TestOrders for a new user in every test
 * and keeps its id for direct OrderApi calls that read the server's state.
 */
package com.quatedor.customer.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quatedor.customer.R;
import com.quatedor.customer.TestOrders;
import com.quatedor.customer.TestShop;
import com.quatedor.customer.bean.Address;
import com.quatedor.customer.bean.Order;
import com.quatedor.customer.ui.activity.OrderDetailActivity;
import com.quatedor.customer.ui.activity.PaySuccessActivity;
import com.quatedor.customer.ui.activity.SelectCouponActivity;
import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.openapi.StandInWXAPI;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.OrderApi;

@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {
    /**
     * Set in setUp rather than at construction, alongside userId.
     */
    private Application app;
    /**
     * Used in direct OrderApi calls that check what the server holds, independent of the screens.
     */
    private String userId;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        userId = TestOrders.newUser().getUser_id();
    }

    /** The pay screen as its callers (activities) start it: WXPayEntryActivity.start with their bundle. */
    private WXPayEntryActivity open(Order order, String flag) {
        // The pay screen reads the order from "order" and how it was reached from "flag".
        Bundle bundle = new Bundle();
        bundle.putSerializable("order", order);
        bundle.putString("flag", flag);
        // A live caller is needed because start takes an activity; its shadow then yields the
        // intent that builds the pay screen.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        WXPayEntryActivity.start(caller, bundle);
        return Robolectric.buildActivity(WXPayEntryActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
    }

    /** The cart's preview, as ShoppingCartFragment asks for it before opening the pay screen. */
    private Order cartPreview(String products) {
        // Preview for store "101" with a product string such as "1001*2"; the answer is turned
        // into an Order by TestOrders.order.
        return TestOrders.order(TestShop.call(cb -> new OrderApi().getOrderFavorable(app, userId, "101", products, "no", cb)));
    }

    private static Activity launch(Intent intent, Class<? extends Activity> type) {
        // Asserting the target class first makes a wrong navigation fail with class names rather
        // than a cast error.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static Order awaitPaid(WXPayEntryActivity pay, Class<? extends Activity> next) {
        // The pay screen finishes once it has handled the payment answer; only then is the next
        // started intent read and its "order" extra returned.
        TestShop.await(pay::isFinishing);
        Intent intent = shadowOf(pay).getNextStartedActivity();
        assertEquals(next.getName(), intent.getComponent().getClassName());
        return (Order) intent.getSerializableExtra("order");
    }

    @Test
    public void cartOrderHandedToAlipayStaysUnpaidAndOpensItsDetail() {
        // A cart preview for "1001*2" shows 39.8 to pay at store 人民广场店, with a non-empty date.
        WXPayEntryActivity pay = open(cartPreview("1001*2"), "shopping_cart");
        assertEquals("人民广场店", ((TextView) pay.findViewById(R.id.order_pay_tv_store_name)).getText().toString());
        assertEquals("实付：¥39.8", ((TextView) pay.findViewById(R.id.order_pay_tv_pay_money)).getText().toString());
        assertTrue(((TextView) pay.findViewById(R.id.order_pay_tv_date)).getText().length() > 0);

        // PayTask's paid switch is off here, so the Alipay answer reads as failed and the detail
        // screen opens with the order unpaid.
        pay.findViewById(R.id.order_pay_btn_pay).performClick();
        Order order = awaitPaid(pay, OrderDetailActivity.class);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertEquals("not_paying", order.getStatus());
        // signed with the user's secret, which stays on the phone
        assertFalse(TestShop.server().lastParams("c.order.add").containsKey("secret"));
        assertFalse(TestShop.server().lastParams("c.order.pay").containsKey("secret"));
        // Reading the order back from the server shows the unpaid status is held there too, not
        // only on the passed object.
        Order onServer = TestOrders.order(TestShop.call(cb ->
                new OrderApi().getOrderDetail(app, userId, order.getOrder_sn(), "no", cb)));
        assertEquals("not_paying", onServer.getStatus());
    }

    @Test
    public void unpaidOrderCoveredByCouponIsPaidAndShowsPaySuccessWithCouponAndInviteShares() {
        // The coupon is exchanged before the order is added, so the order lists it as usable.
        TestOrders.exchange("FREE100");
        WXPayEntryActivity pay = open(TestOrders.add("1001*2"), "second_pay");
        // Coupons arrive on a later answer, so the test waits for a usable one before opening the
        // picker.
        TestShop.await(() -> WXPayEntryActivity.getOrder(pay).getCoupons() != null
                && !WXPayEntryActivity.getOrder(pay).getCoupons().getUsable_coupons().isEmpty());

        // the coupon is picked on SelectCouponActivity and comes back with result 102
        pay.findViewById(R.id.order_pay_layout_coupon).performClick();
        Intent select = shadowOf(pay).getNextStartedActivity();
        SelectCouponActivity coupons = (SelectCouponActivity) launch(select, SelectCouponActivity.class);
        // Picking the first usable coupon finishes SelectCouponActivity with result 102, which
        // receiveResult hands back to the pay screen.
        shadowOf((ListView) coupons.findViewById(R.id.select_coupon_listview_useable)).performItemClick(0);
        shadowOf(pay).receiveResult(select, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
        // The FREE100 coupon covers the whole amount, bringing the payable sum to 0.0.
        assertEquals("实付：¥0.0", ((TextView) pay.findViewById(R.id.order_pay_tv_pay_money)).getText().toString());

        pay.findViewById(R.id.order_pay_btn_pay).performClick();
        // With nothing left to pay the order comes back "paid" and PaySuccessActivity opens, not
        // the detail screen.
        Order order = awaitPaid(pay, PaySuccessActivity.class);
        assertEquals("paid", order.getStatus());

        // pay success: the red packet overlay opens the share dialog, which shares the order's coupon page
        Intent success = new Intent(app, PaySuccessActivity.class).putExtra("order", order);
        // Built directly from the paid order, as the pay screen would start it.
        PaySuccessActivity done = (PaySuccessActivity) launch(success, PaySuccessActivity.class);
        // The overlay is looked up on the decor view; after the tap it is removed, so the second
        // lookup returns null.
        View overlay = done.getWindow().getDecorView().findViewById(R.id.pop_send_coupon_img);
        overlay.performClick();
        assertNull(done.getWindow().getDecorView().findViewById(R.id.pop_send_coupon_img));
        // The share dialog's WeChat button sends the coupon page, whose URL contains the order
        // number.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_share_btn_wx).performClick();
        assertTrue(StandInWXAPI.getLastSentReq().message.mediaObject.webpageUrl.contains(order.getOrder_sn()));
        // and the invite goes out with the user's mobile in base 36
        done.findViewById(R.id.pay_success_invite_mode_img_weixin).performClick();
        // The expected code is the mobile number parsed as a long and written in base 36; for
        // example, 35 would give "z".
        assertTrue(StandInWXAPI.getLastSentReq().message.mediaObject.webpageUrl
                .endsWith("invite_code=" + Long.toString(Long.parseLong(order.getMobile()), 36)));
    }

    @Test
    public void payingAgainKeepsTheCouponTheOrderWasMadeWith() {
        TestOrders.exchange("FRUIT5");
        Order made = TestOrders.add("1001*2");
        // The order is first paid through TestOrders with its first usable coupon, so that coupon
        // is attached when the order is opened again.
        TestOrders.pay(made, TestOrders.firstCoupon(made));
        WXPayEntryActivity pay = open(made, "second_pay");
        TextView coupon = (TextView) pay.findViewById(R.id.order_pay_tv_coupon);
        // The coupon label comes from a later answer; 39.8 less the 5.0 coupon gives the 34.8
        // checked next.
        TestShop.await(() -> coupon.getText().toString().equals("5元通用券 -¥5.0"));
        assertEquals("实付：¥34.8", ((TextView) pay.findViewById(R.id.order_pay_tv_pay_money)).getText().toString());

        pay.findViewById(R.id.order_pay_btn_pay).performClick();
        Order order = awaitPaid(pay, OrderDetailActivity.class);
        // The finished order still owes 34.8 and keeps the coupon_sn it was made with, not a newly
        // chosen one.
        assertEquals(34.8, order.getUnpaid_money(), 0.001);
        assertEquals(made.getCoupons().getUsable_coupons().get(0).getCoupon_sn(), order.getCoupon_sn());
    }

    @Test
    public void couponUsedMeanwhileIsRefused() {
        TestOrders.exchange("FREE100");
        // A second order is made so the single FREE100 coupon can be spent elsewhere while this
        // screen holds it.
        Order first = TestOrders.add("1001*1");
        WXPayEntryActivity pay = open(TestOrders.add("1001*2"), "second_pay");
        TestShop.await(() -> WXPayEntryActivity.getOrder(pay).getCoupons() != null);
        pay.findViewById(R.id.order_pay_layout_coupon).performClick();
        Intent select = shadowOf(pay).getNextStartedActivity();
        SelectCouponActivity coupons = (SelectCouponActivity) launch(select, SelectCouponActivity.class);
        shadowOf((ListView) coupons.findViewById(R.id.select_coupon_listview_useable)).performItemClick(0);
        shadowOf(pay).receiveResult(select, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());

        // Paying the first order with the same coupon uses it up on the server after it was picked
        // here but before this screen submits.
        TestOrders.pay(first, TestOrders.firstCoupon(first));
        pay.findViewById(R.id.order_pay_btn_pay).performClick();
        // The server's refusal comes back as a toast, and the pay button is enabled again so the
        // user can try once more.
        TestShop.await(() -> "该优惠券已使用".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(pay.findViewById(R.id.order_pay_btn_pay).isEnabled());
    }

    @Test
    public void deliveryOutsideTheStoresRangeIsRefused() {
        WXPayEntryActivity pay = open(cartPreview("1001*1"), "shopping_cart");
        // Choosing delivery adds a 5.0 freight line.
        pay.findViewById(R.id.order_pay_cb_to_delivery).performClick();
        assertEquals("运费：¥5.0", ((TextView) pay.findViewById(R.id.order_pay_tv_freight)).getText().toString());
        // no address yet: the pay button asks for one
        TestShop.await(() -> pay.findViewById(R.id.order_pay_tv_add_address).getVisibility() == View.VISIBLE);
        // Without an address the pay button only shows the add-address toast.
        pay.findViewById(R.id.order_pay_btn_pay).performClick();
        assertEquals("请添加收货地址", ShadowToast.getTextOfLatestToast());

        // an address picked on AddressListActivity (result 103) far from the store
        pay.findViewById(R.id.order_pay_tv_add_address).performClick();
        Intent list = shadowOf(pay).getNextStartedActivity();
        // The address list is started with flag "submit_order_select_address" in the "extra_data"
        // bundle.
        assertEquals("submit_order_select_address", list.getBundleExtra("extra_data").getString("flag"));
        Address far = new Gson().fromJson("{\"contact\":\"张三\",\"phone\":\"13900000000\",\"marker\":\"外滩\","
                + "\"address\":\"上海市浦东新区\",\"house_number\":\"1号\",\"x\":121.9,\"y\":31.0}", Address.class);
        // Result 103 with the Address in "address" fills the address fields; the name label shows
        // the contact.
        shadowOf(pay).receiveResult(list, 103, new Intent().putExtra("address", far));
        assertEquals("张三", ((TextView) pay.findViewById(R.id.order_pay_tv_address_name)).getText().toString());
        pay.findViewById(R.id.order_pay_btn_pay).performClick();
        // The server refuses the order because the address is out of range; the toast comes back
        // asynchronously.
        TestShop.await(() -> "抱歉，当前地址不在配送范围内".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(pay.findViewById(R.id.order_pay_btn_pay).isEnabled());
    }

    /** Alipay's paid answer (9000, set by this test's own call) opens pay success. */
    @Test
    public void aPaidAlipayAnswerOpensPaySuccess() {
        // The switch is set through a static call, so the finally block resets it even if the test
        // fails, keeping later tests unpaid by default.
        PayTask.setPaidForTest(true);
        try {
            WXPayEntryActivity pay = open(cartPreview("1001*1"), "shopping_cart");
            pay.findViewById(R.id.order_pay_btn_pay).performClick();
            awaitPaid(pay, PaySuccessActivity.class);
        } finally {
            PayTask.setPaidForTest(false);
        }
    }

    @Test
    public void weixinAnswerLeavesTheOrderUnpaid() {
        WXPayEntryActivity pay = open(cartPreview("1001*1"), "shopping_cart");
        // Selecting the WeChat option sends the pay button's request to StandInWXAPI instead of
        // Alipay.
        pay.findViewById(R.id.order_pay_cb_weixin).performClick();
        Button button = (Button) pay.findViewById(R.id.order_pay_btn_pay);
        button.performClick();
        // WeChat answers the pay entry activity; Android hands it to the open screen (singleTop)
        TestShop.await(() -> !button.isEnabled());
        Intent answer = shadowOf(pay).getNextStartedActivity();
        assertNotNull(answer);
        assertEquals(WXPayEntryActivity.class.getName(), answer.getComponent().getClassName());
        // onNewIntent hands the answer to the open screen, as singleTop would; the answer reads as
        // failed, and the detail screen opens with "not_paying".
        pay.onNewIntent(answer);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        Intent detail = shadowOf(pay).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("not_paying", ((Order) detail.getSerializableExtra("order")).getStatus());
    }
}
