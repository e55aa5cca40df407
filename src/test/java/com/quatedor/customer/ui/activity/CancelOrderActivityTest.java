/*
 * Robolectric tests for cancelling orders three ways: from the order detail through
 * CancelOrderActivity, directly on a paid order, and through ApplyRefoundActivity. Orders are
 * created with TestOrders for a newly logged-in user. Detail screens are opened and driven with
 * OrderDetailActivityTest's helpers. A local receiver registered in setUp counts every "order_pay"
 * broadcast, so each test can check that one successful cancel sends exactly one.
 */
package com.quatedor.customer.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.quatedor.customer.R;
import com.quatedor.customer.TestOrders;
import com.quatedor.customer.TestShop;
import com.quatedor.customer.bean.Order;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CancelOrderActivityTest {

    /**
     * A one-element array lets the anonymous receiver increment it. JUnit builds a new test
     * instance per test, so the count starts at 0 each time.
     */
    private final int[] orderPay = new int[1];

    @Before
    public void setUp() {
        TestShop.server();
        // The receiver is registered on the application's LocalBroadcastManager before any screen
        // opens, so no broadcast is missed.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                orderPay[0]++;
            }
        }, new IntentFilter("order_pay"));
    }

    private static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).isShown();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void cancelFromTheDetailWithAReason() {
        TestShop.login("13900000301");
        Order order = TestOrders.add("1001*1");
        OrderDetailActivity detail = OrderDetailActivityTest.openFromList(order);
        OrderDetailActivityTest.chooseFromMenu(detail, "取消订单");
        // The menu entry starts CancelOrderActivity for a result with request code 101. Its intent
        // is reused to build the cancel screen and, later, the second attempt.
        ShadowActivity.IntentForResult request = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(101, request.requestCode);
        CancelOrderActivity cancel = Robolectric.buildActivity(CancelOrderActivity.class, request.intent).setup().get();
        assertEquals(order.getOrder_sn(), text(cancel, R.id.apply_refound_tv_order_sn));
        // An unpaid order hides both the refund amount and the refund way.
        assertFalse(shown(cancel, R.id.apply_refound_tv_money));
        assertFalse(shown(cancel, R.id.apply_refound_tv_way));

        cancel.findViewById(R.id.apply_refound_btn_submit).performClick();
        // Submitting with no reason is refused. Choosing the free-text reason then also needs its
        // text.
        assertEquals("请选择取消原因", ShadowToast.getTextOfLatestToast());
        cancel.findViewById(R.id.apply_refound_layout_reason_other).performClick();
        cancel.findViewById(R.id.apply_refound_btn_submit).performClick();
        assertEquals("输入内容不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) cancel.findViewById(R.id.apply_refound_et_other_content)).setText("地址填错了");
        cancel.findViewById(R.id.apply_refound_btn_submit).performClick();
        TestShop.await(cancel::isFinishing);
        // A successful cancel finishes with code 1 and sends exactly one order_pay broadcast.
        assertEquals(1, shadowOf(cancel).getResultCode());
        assertEquals(1, orderPay[0]);

        // The result is handed back manually, after which the detail reloads and shows the
        // cancelled status.
        shadowOf(detail).receiveResult(request.intent, shadowOf(cancel).getResultCode(), shadowOf(cancel).getResultIntent());
        TestShop.await(() -> OrderDetailActivityTest.text(detail, R.id.order_detail_conetnt_tv_order_status).equals("已取消"));

        // the server refuses to cancel it again: the screen stays, its progress dialog closed
        CancelOrderActivity again = Robolectric.buildActivity(CancelOrderActivity.class, request.intent).setup().get();
        again.findViewById(R.id.apply_refound_layout_reason_first).performClick();
        again.findViewById(R.id.apply_refound_btn_submit).performClick();
        // The progress dialog is captured right after submitting, before the server's refusal
        // closes it.
        Dialog progress = ShadowDialog.getLatestDialog();
        TestShop.await(() -> !progress.isShowing());
        assertFalse(again.isFinishing());
    }

    @Test
    public void paidOrderShowsItsRefundAndTheWayBack() {
        TestShop.login("13900000302");
        Order paid = TestOrders.paid(TestOrders.add("1001*1"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CancelOrderActivity.class).putExtra("order", paid);
        CancelOrderActivity cancel = Robolectric.buildActivity(CancelOrderActivity.class, intent).setup().get();
        // A paid order shows its amount and that the money goes back the way it was paid.
        assertEquals("¥19.9", text(cancel, R.id.apply_refound_tv_money));
        assertTrue(shown(cancel, R.id.apply_refound_tv_way));
        assertEquals("原路退回", text(cancel, R.id.apply_refound_tv_way));
    }

    @Test
    public void refundScreenCancelsAPaidOrder() {
        TestShop.login("13900000303");
        Order paid = TestOrders.paid(TestOrders.add("1001*1"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ApplyRefoundActivity.class).putExtra("order", paid);
        ApplyRefoundActivity refund = Robolectric.buildActivity(ApplyRefoundActivity.class, intent).setup().get();
        assertEquals(paid.getOrder_sn(), text(refund, R.id.apply_refound_tv_order_sn));
        assertEquals("¥19.9", text(refund, R.id.apply_refound_tv_money));
        assertEquals("原路退回", text(refund, R.id.apply_refound_tv_way));

        ((CheckBox) refund.findViewById(R.id.apply_refound_cb_reason_second)).performClick();
        ((CheckBox) refund.findViewById(R.id.apply_refound_cb_reason_first)).performClick();
        // The reason boxes act as a single choice: clicking the first after the second unchecks
        // the second.
        assertTrue(((CheckBox) refund.findViewById(R.id.apply_refound_cb_reason_first)).isChecked());
        assertFalse(((CheckBox) refund.findViewById(R.id.apply_refound_cb_reason_second)).isChecked());
        refund.findViewById(R.id.apply_refound_btn_submit).performClick();
        TestShop.await(refund::isFinishing);
        assertEquals(1, shadowOf(refund).getResultCode());
        assertEquals(1, orderPay[0]);
        // Reopening the detail from the list confirms the order is now stored as cancelled.
        OrderDetailActivity detail = OrderDetailActivityTest.openFromList(paid);
        assertEquals("已取消", OrderDetailActivityTest.text(detail, R.id.order_detail_conetnt_tv_order_status));
    }
}
