/*
 * Robolectric tests of the tab that MainActivity opens at item_position 3 and returns through
 * MainActivity.getMoreFragment, once logged out and once logged in. setUp starts TestShop's server
 * before each test. openMyTab then builds a fresh MainActivity and stores it in main, so
 * nextScreen and the other started-activity checks read the activity built last. Each row click is
 * checked by the class name of the activity it starts. Results that arrive later, such as toasts,
 * coupon counts, the message dot and logout, are waited for with TestShop.await instead of being
 * asserted at once.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.quatedor.customer.R;
import com.quatedor.customer.TestOrders;
import com.quatedor.customer.TestShop;
import com.quatedor.customer.ui.activity.AboutUsActivity;
import com.quatedor.customer.ui.activity.AddressListActivity;
import com.quatedor.customer.ui.activity.ChangePhoneActivity;
import com.quatedor.customer.ui.activity.CouponListActivity;
import com.quatedor.customer.ui.activity.FeedbackActivity;
import com.quatedor.customer.ui.activity.HelpActivity;
import com.quatedor.customer.ui.activity.InviteFriendsActivity;
import com.quatedor.customer.ui.activity.LoginActivity;
import com.quatedor.customer.ui.activity.MainActivity;
import com.quatedor.customer.ui.activity.MessageActivity;
import com.quatedor.customer.ui.widget.TopBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyFragmentTest {

    /**
     * Used only to read and check AppPreferences after logout.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Replaced on every openMyTab call, so call openMyTab before nextScreen or any shadowOf(main)
     * check.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        // Runs before each test, ahead of any activity being built.
        TestShop.server();
    }

    private View openMyTab() {
        // Position 3 makes MainActivity open on the tab under test.
        Intent intent = new Intent(app, MainActivity.class).putExtra("item_position", 3);
        main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // setup() takes the activity through create, start and resume, so the fragment's view
        // exists when getView is called.
        return MainActivity.getMoreFragment(main).getView();
    }

    private static View logoutButton(View tab) {
        // The logout action is found by position, as the TopBar's second child, so reordering the
        // TopBar's children breaks this lookup.
        return ((TopBar) tab.findViewById(R.id.more_top)).getChildAt(1);
    }

    private String nextScreen() {
        // getNextStartedActivity removes the intent it returns, so successive calls walk the
        // started activities in order; if nothing was started it returns null and getComponent
        // throws.
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    /** Logged out: the login button and no user row or logout action; account rows ask for a login. */
    @Test
    public void loggedOutTabOffersLogin() {
        View tab = openMyTab();
        assertEquals(View.VISIBLE, tab.findViewById(R.id.more_btn_login).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.more_layout_userinfo).getVisibility());
        assertEquals(View.GONE, logoutButton(tab).getVisibility());

        tab.findViewById(R.id.more_menu_layout_coupon).performClick();
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // This tab passes login flag 3; the order tab passes 4 and the cart passes 2.
        assertEquals(3, login.getIntExtra("intent_login_flag", 0));

        // the version check from the tab: the server's version is not newer
        tab.findViewById(R.id.more_menu_layout_update).performClick();
        // The check answers asynchronously, so the toast is awaited rather than read straight
        // after the click.
        TestShop.await(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Logged in: the masked phone, coupon count and message dot, each row's screen; logout redraws the tab. */
    @Test
    public void loggedInTabShowsTheUserOpensItsScreensAndLogsOut() throws InterruptedException {
        // Logs in before any tab is built; the tab later shows this number as 139****7001, keeping
        // the first three and last four digits.
        TestShop.login("13900007001");
        // the first start counts what came before as read; message times are whole seconds
        openMyTab();
        // Without the one-second wait, the coupon message could share the first visit's second and
        // would not count as new.
        Thread.sleep(1000);
        // One exchanged code gives one usable coupon, hence "1张可用" below.
        TestOrders.exchange("FRUIT5");

        // A second activity is built so the tab loads after the coupon exists; main now points to
        // it.
        final View tab = openMyTab();
        final TextView coupons = (TextView) tab.findViewById(R.id.more_menu_coupon_useable_count);
        final View messageDot = tab.findViewById(R.id.my_menu_msg_new);
        // the coupon's arrival is a message newer than the last visit to the messages
        TestShop.await(() -> coupons.getText().length() > 0 && messageDot.getVisibility() == View.VISIBLE);
        assertEquals("1张可用", coupons.getText().toString());
        assertEquals("139****7001", ((TextView) tab.findViewById(R.id.more_tv_phone)).getText().toString());
        assertEquals(View.GONE, tab.findViewById(R.id.more_btn_login).getVisibility());

        // rows and screens are parallel arrays: the row at index i must start screens[i], so the
        // two must change together.
        int[] rows = {R.id.more_layout_userinfo, R.id.more_menu_layout_about_us, R.id.more_menu_layout_help,
                R.id.more_menu_layout_feedback, R.id.more_menu_layout_invite, R.id.more_menu_layout_coupon,
                R.id.more_menu_layout_message, R.id.more_menu_layout_address};
        Class<?>[] screens = {ChangePhoneActivity.class, AboutUsActivity.class, HelpActivity.class,
                FeedbackActivity.class, InviteFriendsActivity.class, CouponListActivity.class, MessageActivity.class,
                AddressListActivity.class};
        for (int i = 0; i < rows.length; i++) {
            // Each nextScreen call consumes one intent, so every click is matched against its own
            // start.
            tab.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), nextScreen());
        }
        // Visiting the messages row clears the dot; it becomes INVISIBLE, not GONE, so it keeps
        // its place in the layout.
        assertEquals(View.INVISIBLE, messageDot.getVisibility());

        // Logout first asks through a MaterialDialog, and only its positive button goes on.
        logoutButton(tab).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // Logout completes asynchronously, so the preference is awaited before the views are
        // checked.
        TestShop.await(() -> !AppPreferences.isUserLogined(app));
        // The same tab view is checked with no new activity built, so the tab must redraw itself
        // in place.
        assertEquals(View.VISIBLE, tab.findViewById(R.id.more_btn_login).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.more_layout_userinfo).getVisibility());
        assertEquals(View.GONE, logoutButton(tab).getVisibility());
        assertFalse(AppPreferences.isJpushAliasSet(app));
        assertTrue(AppPreferences.getUserInfo(app) == null);
        // The chosen store outlives logout: store 101 stays saved while the user info and the push
        // alias flag are cleared.
        assertEquals("101", AppPreferences.getStore(app).getStore_id());
    }
}
