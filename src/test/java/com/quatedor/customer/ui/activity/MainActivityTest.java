/*
 * Exercises the main screen's behaviour outside its tabs' content. The tests cover the
 * first-launch store overlay, tab switching and colours, the cart badge driven by local
 * broadcasts, routing through new intents, and back-twice to exit. Others cover the "my" dot from
 * new messages, the update dialog and its DownloadManager download, push tags and alias with their
 * retry, and where opened notifications lead. setUp starts the shop server, empties the shared
 * cart and saves a city and a store, so every test starts with a store chosen and an empty cart.
 * Tests that must skip the overlay call setFirst(false) first.
 */
package com.quatedor.customer.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.quatedor.customer.R;
import com.quatedor.customer.ProductsFixture;
import com.quatedor.customer.TestOrders;
import com.quatedor.customer.TestShop;
import com.quatedor.customer.bean.City;
import com.quatedor.customer.bean.Product;
import com.quatedor.customer.bean.Store;
import com.quatedor.customer.ui.widget.BadgeView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.Collections;

import unnamed.AppPreferences;
import unnamed.AppUtil;
import unnamed.PrefsUtils;
import unnamed.ShoppingCart;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The single application instance, used for preferences, the cart and app-wide broadcasts.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestShop.server();
        // Empties the shared cart, so a badge count in one test cannot carry items from an earlier
        // one.
        ShoppingCart.getInstance(app).clearCart();
        AppPreferences.saveCity(app, new Gson().fromJson("{\"city_id\":1,\"city_name\":\"上海\"}", City.class));
        AppPreferences.saveStore(app, new Gson().fromJson("{\"store_id\":\"101\",\"store_name\":\"人民广场店\"}", Store.class));
    }

    @After
    public void tearDown() {
        // Removes the version-code property that the update test sets, so later tests see no newer
        // version.
        System.clearProperty("shop.app_version_code");
    }

    /**
     * Builds MainActivity with item_position set to the requested tab and runs it to resumed; the
     * controller is returned so tests can send new intents and drive the lifecycle.
     */
    private ActivityController<MainActivity> main(int tab) {
        return Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("item_position", tab)).setup();
    }

    /**
     * A tab's title colour shows whether it is selected: #ff8c00 when selected and #666666 when
     * not.
     */
    private static int titleColor(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getCurrentTextColor();
    }

    /**
     * Sends a local broadcast, then idles the main looper so the receivers have run before the
     * caller asserts.
     */
    private void broadcast(String action) {
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent(action));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** First launch overlay, the four tabs, the cart badge and its broadcasts, routing by new intents, back twice. */
    @Test
    public void theMainScreenRoutesTabsAndKeepsTheCartBadge() {
        ActivityController<MainActivity> controller = main(0);
        MainActivity main = controller.get();
        // The store overlay is a window added through the window manager, so it is found by
        // scanning the added views for its button.
        ShadowWindowManagerImpl windows = Shadow.extract(main.getSystemService(Context.WINDOW_SERVICE));
        View overlay = null;
        for (View window : windows.getViews()) {
            overlay = window.findViewById(R.id.pop_guide_store_btn) != null ? window : overlay;
        }
        assertEquals("人民广场店", ((TextView) overlay.findViewById(R.id.pop_guide_store_tv_store_name)).getText().toString());
        overlay.findViewById(R.id.pop_guide_store_btn).performClick();
        assertFalse(windows.getViews().contains(overlay));
        // Dismissing the overlay clears the first-launch flag, so the overlay is not shown again.
        assertFalse(AppPreferences.isFirst(app));

        main.findViewById(R.id.main_layout_order).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Color.parseColor("#ff8c00"), titleColor(main, R.id.main_tv_order));
        assertEquals(Color.parseColor("#666666"), titleColor(main, R.id.main_tv_home));

        Product product = new Product();
        product.setProduct_id("1001");
        // The same product added twice counts as two, so the badge counts items rather than
        // distinct products.
        ShoppingCart.getInstance(app).addToCart(product);
        ShoppingCart.getInstance(app).addToCart(product);
        broadcast("shopping_cart_changed");
        // ProductsFixture.find searches the cart tab's layout for its BadgeView.
        BadgeView badge = ProductsFixture.find(main.findViewById(R.id.main_layout_shopping_cart), BadgeView.class);
        assertEquals("2", badge.getText().toString());
        ShoppingCart.getInstance(app).clearCart();
        broadcast("shopping_cart_clear");
        assertEquals(View.GONE, badge.getVisibility());

        AppPreferences.saveStore(app, new Gson().fromJson("{\"store_id\":\"102\",\"store_name\":\"徐家汇店\"}", Store.class));
        // A new intent carrying store_changed switches back to the home tab and shows the newly
        // saved store's name.
        controller.newIntent(new Intent(app, MainActivity.class)
                .putExtra("com.quatedor.intent.main.extra", "store_changed"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Color.parseColor("#ff8c00"), titleColor(main, R.id.main_tv_home));
        assertEquals("徐家汇店", ((TextView) main.findViewById(R.id.home_top_tv_store_name)).getText().toString());
        // A new intent with item_position 2 selects the cart tab without any idling.
        controller.newIntent(new Intent(app, MainActivity.class).putExtra("item_position", 2));
        assertEquals(Color.parseColor("#ff8c00"), titleColor(main, R.id.main_tv_shopping_cart));

        // The first back press only shows a toast; a second press straight after it finishes the
        // screen.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("连续点击退出应用", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    /** Back twice on the first launch, the store guide still up: it goes with the screen. */
    @Test
    public void leavingOnTheFirstLaunchTakesTheStoreGuideAlong() {
        ActivityController<MainActivity> controller = main(0);
        MainActivity main = controller.get();
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The full lifecycle teardown after the two back presses must leave no window that still
        // holds the store overlay.
        controller.pause().stop().destroy();
        ShadowWindowManagerImpl windows = Shadow.extract(main.getSystemService(Context.WINDOW_SERVICE));
        for (View window : windows.getViews()) {
            assertNull(window.findViewById(R.id.pop_guide_store_btn));
        }
    }

    /** A logged-in user's messages newer than the last visit of the "my" tab show its dot, until it is visited. */
    @Test
    public void theMyDotShowsUntilTheMyTabIsVisited() {
        // Marks the app as already launched, so no overlay covers the screen in this test.
        AppPreferences.setFirst(app, false);
        TestShop.login("13800006201");
        // Redeeming FRUIT5 gives this user something new on the server, which lights the "my" dot
        // once the main screen has loaded.
        TestOrders.exchange("FRUIT5");

        final MainActivity main = main(0).get();
        final View dot = main.findViewById(R.id.main_my_badge_img);
        TestShop.await(() -> dot.getVisibility() == View.VISIBLE);
        // Visiting the "my" tab records the visit and hides the dot.
        main.findViewById(R.id.main_layout_more).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, dot.getVisibility());

        // Setting the last order time to -1 and asking for a user refresh lets the test wait until
        // the refresh has written 0 back. After that, neither dot may show.
        AppPreferences.setLastOrderCreateTime(app, -1);
        broadcast("refresh_user_info");
        TestShop.await(() -> AppPreferences.getLastOrderCreateTime(app) == 0);
        assertEquals(View.GONE, dot.getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.main_order_badge_img).getVisibility());
    }

    /** The server has a newer version: the dialog, the download through DownloadManager, then the install. */
    @Test
    public void aNewerVersionIsOfferedDownloadedAndInstalled() {
        AppPreferences.setFirst(app, false);
        // Reports a version code one above the installed app, so the server offers an update.
        System.setProperty("shop.app_version_code", String.valueOf(AppUtil.getAppVersionCode(app) + 1));
        main(0);
        TestShop.await(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("发现新版本,是否更新", dialog.getTitleView().getText().toString());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("新版本开始下载", ShadowToast.getTextOfLatestToast());

        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        // The download id is stored in preferences under reference, and the completion broadcast
        // must carry that id to trigger the install.
        long id = (Long) PrefsUtils.get(app, "reference", 0L);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        shadowOf(Looper.getMainLooper()).idle();
        // The install intent is a VIEW intent typed as an Android package archive.
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    /** Tags (city, store) and the logged-in user's alias go to the push service; a timeout retries after 60 s. */
    @Test
    public void pushTagsAndAliasAreSetAndRetried() {
        AppPreferences.setFirst(app, false);
        TestShop.login("13800006202");
        MainActivity main = main(0).get();
        shadowOf(Looper.getMainLooper()).idle();
        // After the first idle, both the tags and the alias are registered and flagged as set.
        assertTrue(AppPreferences.isJpushTagSet(app));
        assertTrue(AppPreferences.isJpushAliasSet(app));

        AppPreferences.setJpushTagSet(app, false);
        // Feeds the tags callback a 6002 result for the store tag with the flag cleared. The flag
        // is still unset at 59 seconds and set again by 61, so the retry fires about 60 seconds
        // later.
        MainActivity.getTagsCallback(main).gotResult(6002, null, Collections.singleton("store_id_101"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertFalse(AppPreferences.isJpushTagSet(app));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(AppPreferences.isJpushTagSet(app));
    }

    /**
     * Sends the broadcast for an opened notification with the given JSON extras, idles so the
     * receiver runs, and returns the activity it started, or null if none.
     */
    private Intent openPush(String extras) {
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).putExtra(JPushInterface.EXTRA_EXTRA, extras));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    /** An opened notification leads to what it names (an order: OrderDetailActivityTest), else to the main screen. */
    @Test
    public void anOpenedPushLeadsToWhatItNames() {
        Intent web = openPush("{\"url\":\"http://example.org/a\"}");
        assertEquals(WebWithMenuActivity.class.getName(), web.getComponent().getClassName());
        // A notification with only a coupon extra starts nothing.
        assertNull(openPush("{\"coupon\":\"1\"}"));
        Intent other = openPush("{}");
        assertEquals(MainActivity.class.getName(), other.getComponent().getClassName());
        // Empty extras open the main screen, with FLAG_ACTIVITY_NEW_TASK since the start comes
        // from the application context.
        assertTrue((other.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(shadowOf(app).hasReceiverForIntent(new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP")));
    }

    /** A push opened after a city was picked but before a store was: the main screen opens, with no tags sent yet. */
    @Test
    public void aPushBeforeAStoreIsChosenOpensTheMainScreen() {
        AppPreferences.setFirst(app, false);
        AppPreferences.clearStore(app);
        // Builds the main screen from the very intent the opened notification produced, after the
        // store was cleared.
        Robolectric.buildActivity(MainActivity.class, openPush("{}")).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // With no store chosen, no tags are registered with the push service.
        assertFalse(AppPreferences.isJpushTagSet(app));
    }
}
