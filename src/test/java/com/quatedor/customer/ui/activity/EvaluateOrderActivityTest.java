/*
 * Robolectric test of order evaluation. open builds the screen with only the "order_sn" extra. A
 * submit without stars is refused on the screen, while four stars with a comment finish with code
 * 200. A second evaluation of the same order is refused by the server, and its message is shown.
 */
package com.quatedor.customer.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EvaluateOrderActivityTest {

    @Before
    public void setUp() {
        TestShop.server();
    }

    /** The screen as the home popup's button opens it: the extra "order_sn". */
    private static EvaluateOrderActivity open(Order order) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EvaluateOrderActivity.class)
                .putExtra("order_sn", order.getOrder_sn());
        return Robolectric.buildActivity(EvaluateOrderActivity.class, intent).setup().get();
    }

    @Test
    public void starsAndCommentGoBackToTheCaller() {
        TestShop.login("13900000401");
        Order order = TestOrders.paid(TestOrders.add("1001*1"));
        EvaluateOrderActivity evaluate = open(order);
        evaluate.findViewById(R.id.evaluate_order__btn_submit).performClick();
        // With no star chosen, the toast appears and the screen stays open.
        assertEquals("订单评价还没有选择哦！", ShadowToast.getTextOfLatestToast());
        assertFalse(evaluate.isFinishing());

        evaluate.findViewById(R.id.evaluate_order__img_star_four).performClick();
        ((EditText) evaluate.findViewById(R.id.evaluate_order_edittext)).setText("很新鲜");
        evaluate.findViewById(R.id.evaluate_order__btn_submit).performClick();
        TestShop.await(evaluate::isFinishing);
        // A successful evaluation finishes with result code 200.
        assertEquals(200, shadowOf(evaluate).getResultCode());

        // the server takes one evaluation per order: a second one is refused with its message
        EvaluateOrderActivity again = open(order);
        again.findViewById(R.id.evaluate_order__img_star_two).performClick();
        again.findViewById(R.id.evaluate_order__btn_submit).performClick();
        // Waits for the latest dialog, the submit's progress dialog, to close before the refusal
        // toast is read.
        TestShop.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("该订单已评价", ShadowToast.getTextOfLatestToast());
        assertFalse(again.isFinishing());
    }
}
