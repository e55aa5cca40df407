/*
 * Robolectric test of the order tab that MainActivity opens at item_position 1. Its pages list
 * holds an OrderListFragment at index 0 and a GroupOrderListFragment at index 1. A single test
 * walks both lists through several states: logged out, logged in with no orders, then 21 orders
 * added through TestOrders. It goes on to a failed next page and its retry, loading the last page
 * by scrolling, a refresh, and a tap on a row. The helpers read state only from the fragments'
 * views, as visibility and adapter item counts. newView rebuilds a view to check what a fresh one
 * shows.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.quatedor.customer.R;
import com.quatedor.customer.TestOrders;
import com.quatedor.customer.TestShop;
import com.quatedor.customer.ui.activity.LoginActivity;
import com.quatedor.customer.ui.activity.MainActivity;
import com.quatedor.customer.ui.activity.OrderDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class OrderListFragmentTest {

    /**
     * Set by openOrderTab and read by ordersChanged and the started-activity checks.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        TestShop.server();
    }

    /** MainActivity opened on its order tab, as LoginCallback opens it. */
    private OrderFragment openOrderTab() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("item_position", 1);
        main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Idling the main looper runs the posted work, so the tab's fragments are added before
        // getFragments is searched.
        shadowOf(Looper.getMainLooper()).idle();
        // Only the activity's own fragments are searched, and the first OrderFragment found is
        // returned.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof OrderFragment) {
                return (OrderFragment) fragment;
            }
        }
        throw new AssertionError("no order tab");
    }

    private static boolean shown(Fragment list, int id) {
        View view = list.getView().findViewById(id);
        // isShown needs the view and every ancestor to be visible, so a view inside a hidden
        // layout counts as not shown; an id with no view also gives false.
        return view != null && view.isShown();
    }

    private static int rows(Fragment list) {
        RecyclerView.Adapter adapter = ((RecyclerView) list.getView().findViewById(R.id.order_recyclerview)).getAdapter();
        // A list with no adapter yet counts as zero rows instead of failing.
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /** Destroys the list's view and makes a new one, as a pager does with a page it leaves and comes back to. */
    private static void newView(Fragment list) {
        // commitNow runs each transaction at once, so the detach has destroyed the view before the
        // attach creates a new one.
        list.getFragmentManager().beginTransaction().detach(list).commitNow();
        list.getFragmentManager().beginTransaction().attach(list).commitNow();
    }

    private void ordersChanged() {
        // The test sends this after changing orders and then awaits new rows, so both lists must
        // reload on this action.
        LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent("order_pay"));
    }

    @Test
    public void loginThenOrdersPageByTwenty() {
        OrderFragment tab = openOrderTab();
        OrderListFragment common = (OrderListFragment) tab.pages.get(0);
        GroupOrderListFragment group = (GroupOrderListFragment) tab.pages.get(1);
        assertEquals("您还没有登录,登录查看订单", ((TextView) common.getView().findViewById(R.id.not_login_tv)).getText().toString());
        common.getView().findViewById(R.id.not_login_btn).performClick();
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The order tab passes login flag 4; the tab in MyFragmentTest passes 3.
        assertEquals(4, login.getIntExtra("intent_login_flag", 0));
        newView(group);
        assertTrue(shown(group, R.id.not_login_tv));

        TestShop.login("13900000101");
        // Logged in with no orders, both lists must switch from the login prompt to their empty
        // views.
        TestShop.await(() -> shown(common, R.id.data_empty_textview) && shown(group, R.id.data_empty_textview));
        assertFalse(shown(common, R.id.not_login_tv));

        // 21 orders is one more than the first page of 20, so a second page of one row exists.
        for (int i = 0; i < 21; i++) {
            // cancelled at once: the list shows them all the same, and the store gets its stock back
            TestOrders.cancel(TestOrders.add("1001*1"));
        }
        // This one order is the one the group list counts (rows(group) == 1).
        TestOrders.paid(TestOrders.add("1008*1", "yes"));
        ordersChanged();
        // The first page stops at 20 of the 21 common orders.
        TestShop.await(() -> rows(common) == 20 && shown(common, R.id.order_swiprefreshlayout) && rows(group) == 1);
        assertFalse(shown(common, R.id.data_empty_textview));
        assertFalse(shown(common, R.id.not_login_tv));
        // a new view shows the first page again
        newView(common);
        newView(group);
        TestShop.await(() -> shown(common, R.id.order_swiprefreshlayout) && shown(group, R.id.order_swiprefreshlayout));
        assertEquals(20, rows(common));
        assertEquals(1, rows(group));

        // the next page fails as a network error answers it; retry starts again from the first page
        new OrderRequestCallback(common, OrderListFragment.MODE_LOAD_MORE).onFailure("timeout");
        assertTrue(shown(common, R.id.net_eroor_btn));
        common.getView().findViewById(R.id.net_eroor_btn).performClick();
        // The retry reloads from the first page, so the list holds 20 rows, not 21.
        TestShop.await(() -> shown(common, R.id.order_swiprefreshlayout));
        assertEquals(20, rows(common));
        assertFalse(shown(common, R.id.net_eroor_btn));

        RecyclerView recycler = (RecyclerView) common.getView().findViewById(R.id.order_recyclerview);
        TestShop.await(() -> {
            // asked again until it settles: Robolectric moves its clock as frames are asked for
            recycler.smoothScrollToPosition(19);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return rows(common) == 21;
        });
        // With all 21 rows loaded, hasMore must be false.
        assertFalse(common.hasMore);

        // A refresh drops the loaded second page and shows only the first 20 again.
        common.onRefresh();
        TestShop.await(() -> rows(common) == 20);
        recycler.scrollToPosition(0);
        // Scrolling to the top and idling lays out position 0, so its view holder exists for the
        // click.
        shadowOf(Looper.getMainLooper()).idle();
        recycler.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen receives the tapped order in the "order" extra.
        assertTrue(detail.hasExtra("order"));
    }
}
