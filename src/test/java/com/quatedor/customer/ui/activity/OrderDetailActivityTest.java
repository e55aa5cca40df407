/*
 * Exercises the order detail screen in the three ways it is opened: from the order list with the
 * whole Order in the "order" extra, from start() with only the order number, and from a push
 * notification broadcast. The static helpers have package visibility so other tests can reuse
 * them, and open treats a non-empty status text as the sign that the order has loaded. Orders are
 * created and paid through TestOrders against the server started in setUp. The checks cover the
 * status, money and button views, the top-bar menu dialog, the WeChat share request and the back
 * key.
 */
package com.quatedor.customer.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TextView;

import com.quatedor.customer.R;
import com.quatedor.customer.TestOrders;
import com.quatedor.customer.TestShop;
import com.quatedor.customer.bean.Order;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.StandInWXAPI;

import cn.jpush.android.api.JPushInterface;
import unnamed.OrderApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class OrderDetailActivityTest {

    @Before
    public void setUp() {
        TestShop.server();
    }

    static OrderDetailActivity open(Intent intent) {
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        // The status text stays empty until the order arrives, so waiting for any text keeps the
        // assertions from reading unfilled views.
        TestShop.await(() -> text(detail, R.id.order_detail_conetnt_tv_order_status).length() > 0);
        return detail;
    }

    /** The detail as a row of the order list opens it. */
    static OrderDetailActivity openFromList(Order order) {
        // The application context serves as the intent's context, so the test needs no other
        // running activity to open the screen.
        return open(new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("order", order));
    }

    static String text(OrderDetailActivity detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    /** The top bar's right button, then the menu row with the text. */
    static void chooseFromMenu(OrderDetailActivity detail, String item) {
        ((ViewGroup) detail.findViewById(R.id.order_detail_top)).getChildAt(1).performClick();
        // The menu is taken to be the newest dialog; its row container sits two levels under
        // android.R.id.content, so a different menu layout breaks this walk with a cast error or a
        // missing row.
        Dialog menu = ShadowDialog.getLatestDialog();
        ViewGroup items = (ViewGroup) ((ViewGroup) menu.findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup rows = (ViewGroup) items.getChildAt(0);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (((TextView) rows.getChildAt(i)).getText().toString().equals(item)) {
                rows.getChildAt(i).performClick();
                return;
            }
        }
        // Reaching the end means no row's text matched exactly, so the test fails with the missing
        // item named.
        throw new AssertionError("no menu item " + item);
    }

    @Test
    public void unpaidOrderFromTheList() {
        TestShop.login("13900000201");
        // The order is added but never paid, so the screen should show the unpaid status, the
        // unpaid pay time and the deal button, and hide the send-coupon button.
        OrderDetailActivity detail = openFromList(TestOrders.add("1001*2"));
        assertEquals("待支付", text(detail, R.id.order_detail_conetnt_tv_order_status));
        assertEquals("提货地点：上海市黄浦区南京西路100号", text(detail, R.id.order_detail_content_tv_store_address));
        // One table row is expected for the order's single product line, even though that line has
        // a quantity of two.
        assertEquals(1, ((TableLayout) detail.findViewById(R.id.order_detail_content_tablelayout)).getChildCount());
        assertEquals("¥ 39.8", text(detail, R.id.order_detail_content_tv_original_money));
        assertEquals("应付金额", text(detail, R.id.order_detail_content_tv_pay_money_hint));
        assertEquals("¥ 39.8", text(detail, R.id.order_detail_content_tv_pay_money));
        assertEquals("未完成支付", text(detail, R.id.order_detail_conetnt_tv_pay_time));
        assertTrue(detail.findViewById(R.id.order_detail_btn_deal_order).isShown());
        assertFalse(detail.findViewById(R.id.order_detail_btn_send_coupon).isShown());

        chooseFromMenu(detail, "联系我们");
        // The menu's contact item starts a dial intent with the service number rather than placing
        // a call.
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4001234567", dial.getDataString());
    }

    /** As start() opens it (the order's number only): without a network the menu still opens; a second start loads its order. */
    @Test
    public void startedWithoutNetworkTheMenuOpensAndAStartForAnotherOrderLoadsThatOne() {
        TestShop.login("13900000204");
        Order first = TestOrders.add("1001*1");
        Order second = TestOrders.paid(TestOrders.add("1001*2"));
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so the second half of the test can put it back.
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        // Nothing is awaited here because the load cannot succeed offline; the test only needs the
        // menu to work without a loaded order.
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, started(first)).setup().get();
        chooseFromMenu(detail, "联系我们");
        assertEquals(Intent.ACTION_DIAL, shadowOf(detail).getNextStartedActivity().getAction());

        shadowOf(cm).setActiveNetworkInfo(network);
        // onNewIntent is called directly once the network is back. Waiting for a non-null order
        // and matching its number to the second order shows that the new intent's order is loaded,
        // not the first one kept.
        detail.onNewIntent(started(second));
        TestShop.await(() -> OrderDetailActivity.getOrder(detail) != null);
        assertEquals(second.getOrder_sn(), OrderDetailActivity.getOrder(detail).getOrder_sn());
        assertEquals("待取货", text(detail, R.id.order_detail_conetnt_tv_order_status));
    }

    /** The intent OrderDetailActivity.start sends for the order. */
    private static Intent started(Order order) {
        Bundle data = new Bundle();
        data.putString("order_sn", order.getOrder_sn());
        // Calls the real start() and takes the intent it fired from the application's shadow, so
        // the test opens the screen with exactly what start() builds.
        OrderDetailActivity.start(RuntimeEnvironment.getApplication(), data);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void ratedOrderShowsItsRatingAndAnUnratedOneNone() {
        String userId = TestShop.login("13900000203").getUser_id();
        Order unrated = TestOrders.paid(TestOrders.add("1001*1"));
        Order rated = TestOrders.paid(TestOrders.add("1001*2"));
        // A 4-star comment is added to the second order before it is opened, so the detail loads
        // that order together with its rating.
        TestShop.call(cb -> new OrderApi().addOrderComment(RuntimeEnvironment.getApplication(),
                userId, rated.getOrder_sn(), 4, "很新鲜", cb));
        OrderDetailActivity detail = openFromList(rated);
        assertTrue(detail.findViewById(R.id.order_detail_content_layout_comment).isShown());
        assertEquals("很新鲜", text(detail, R.id.order_detail_conetnt_tv_comment_content));
        assertTrue(text(detail, R.id.order_detail_content_comment_tv_time).length() > 0);
        // With a rating of 4, the fourth star has the checked image and the fifth has no
        // background at all, so only the stars up to the rating are set.
        assertEquals(R.mipmap.ic_order_detail_comment_rating_checked, shadowOf(
                detail.findViewById(R.id.order_detail_content_img_star_four).getBackground()).getCreatedFromResId());
        assertNull(detail.findViewById(R.id.order_detail_content_img_star_five).getBackground());
        // An order with no comment keeps the comment layout hidden.
        assertFalse(openFromList(unrated).findViewById(R.id.order_detail_content_layout_comment).isShown());
    }

    @Test
    public void paidOrderFromPushSharesACouponRedPacket() {
        TestShop.login("13900000202");
        Order order = TestOrders.paid(TestOrders.add("1001*2"));
        // The broadcast carries a JSON extra holding the order number, the form a notification
        // click delivers.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"order_sn\":\"" + order.getOrder_sn() + "\"}"));
        // Idling the main looper lets the receiver handle the broadcast and start the detail
        // screen, whose intent is then taken from the application's shadow.
        shadowOf(Looper.getMainLooper()).idle();
        OrderDetailActivity detail = open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("待取货", text(detail, R.id.order_detail_conetnt_tv_order_status));
        // A paid order shows the paid-amount hint in place of the amount due, and it no longer has
        // the deal button.
        assertEquals("实付金额", text(detail, R.id.order_detail_content_tv_pay_money_hint));
        assertFalse(detail.findViewById(R.id.order_detail_btn_deal_order).isShown());

        detail.findViewById(R.id.order_detail_btn_send_coupon).performClick();
        AlertDialog share = ShadowAlertDialog.getLatestAlertDialog();
        share.findViewById(R.id.dialog_share_btn_wx_circle).performClick();
        // The request sent by the last share is read back to check its scene, its transaction (set
        // to the order number) and its link to the coupon-sharing page.
        SendMessageToWX.Req req = StandInWXAPI.getLastSentReq();
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        assertEquals(order.getOrder_sn(), req.transaction);
        assertEquals(System.getProperty("shop.base_url") + "/share_coupon.php?order_sn=" + order.getOrder_sn(),
                req.message.mediaObject.webpageUrl);
        assertEquals("分享红包给好友", req.message.title);
        // Sending the share also closes the dialog.
        assertFalse(share.isShowing());

        // back from a push opens the main screen and leaves this one
        detail.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Because the screen was opened from a push, back starts MainActivity and then finishes
        // this screen, not just closing it.
        assertEquals(MainActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        assertTrue(detail.isFinishing());
    }
}
