/*
 * Drives the message screen under Robolectric against the test shop server, which each test logs a
 * user into before building the activity. The notice and notification lists load asynchronously,
 * so every read first waits for the list's adapter, then inspects rows through their view holders
 * and checks what clicking them starts. The list helper reads the screen field, so a test must
 * assign screen before calling it. The second test checks the empty state a user with no
 * notifications gets instead of the list.
 */
package com.quatedor.customer.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quatedor.customer.R;
import com.quatedor.customer.TestOrders;
import com.quatedor.customer.TestShop;
import com.quatedor.customer.bean.Message;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import unnamed.MessageAdapter;

@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {

    private MessageActivity screen;

    @Before
    public void setUp() {
        // Every login and exchange call in the tests talks to this server, so it has to be started
        // before each test.
        TestShop.server();
    }

    private RecyclerView list(int id) {
        final RecyclerView list = (RecyclerView) screen.findViewById(id);
        // The adapter is attached only after the asynchronous load, so polling for it keeps the
        // item counts below from being read off a list that has not loaded yet.
        TestShop.await(() -> list.getAdapter() != null);
        return list;
    }

    private static String text(RecyclerView list, int row, int id) {
        // The view holder exists only for rows that have been laid out; the rows read here are
        // among the first ones on screen.
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(id)).getText().toString();
    }

    /** Notices newest first, one opening its page; the coupon the user got is in the notifications. */
    @Test
    public void showsNoticesAndNotifications() {
        TestShop.login("13900007401");
        // Exchanging the code gives this user a coupon, and the coupon's arrival is the one
        // notification the message list is expected to hold.
        TestOrders.exchange("FRUIT5");
        screen = Robolectric.buildActivity(MessageActivity.class).setup().get();
        // Drops anything started while the screen was set up, so the null check after the first
        // click sees only what that click started.
        shadowOf(screen).clearNextStartedActivities();

        RecyclerView notices = list(R.id.fragment_notice_recyclerview);
        assertEquals(3, notices.getAdapter().getItemCount());
        assertEquals("拼团玩法上线", text(notices, 0, R.id.notice_list_item_tv_title));
        notices.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The newest notice has no page of its own, so clicking its row starts nothing.
        assertNull(shadowOf(screen).getNextStartedActivity());
        notices.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebWithMenuActivity.class.getName(), page.getComponent().getClassName());
        // The second notice opens WebWithMenuActivity with a url built from the shop.base_url
        // property plus the notice page and id 2, passed inside the extra_data bundle.
        assertEquals(System.getProperty("shop.base_url") + "/notice.php?id=2",
                page.getBundleExtra("extra_data").getString("url"));

        RecyclerView messages = list(R.id.fragment_message_recyclerview);
        assertEquals(1, messages.getAdapter().getItemCount());
        assertEquals("优惠券到账", text(messages, 0, R.id.message_list_item_tv_title));

        // refreshed to a message with no title: its row does not keep the old title
        ((MessageAdapter) messages.getAdapter()).setMessages(Collections.singletonList(
                new Gson().fromJson("{\"content\":\"订单已送达\"}", Message.class)));
        // New messages are not bound to rows until a layout pass, so the list is measured and laid
        // out at a fixed 480 by 800 to rebind row 0 before its views are read.
        messages.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        messages.layout(0, 0, 480, 800);
        assertEquals("订单已送达", text(messages, 0, R.id.message_list_item_tv_content));
        // The JSON has no title, so the row must show empty text rather than the title its
        // recycled view held before.
        assertEquals("", text(messages, 0, R.id.message_list_item_tv_title));
    }

    /** A user with no notifications gets the empty view on that page. */
    @Test
    public void showsTheEmptyViewWithoutNotifications() {
        TestShop.login("13900007402");
        screen = Robolectric.buildActivity(MessageActivity.class).setup().get();
        // A one-element array lets the lambda hand back the view it finds, since a lambda cannot
        // assign a local variable.
        final TextView[] empty = {null};
        // The empty view appears only once the load has finished, so the test polls for it instead
        // of reading it right after setup.
        TestShop.await(() -> (empty[0] = (TextView) screen.findViewById(R.id.data_empty_textview)) != null);
        assertEquals("您还没有通知消息", empty[0].getText().toString());
        // While the empty view shows, the refresh layout that would hold the list is hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.fragment_message_refreshlayout).getVisibility());
    }
}
