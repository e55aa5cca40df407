/*
 * Drives the city and store pickers under Robolectric, with the location fix read from the
 * "stub.location" system property: setUp sets a Shanghai fix and tearDown clears it. Each test
 * builds CityListActivity or StoreListActivity and waits for its list, which arrives
 * asynchronously from the TestShop server. It then taps rows and checks the started intents, the
 * result codes, the saved preferences and the shared ShoppingCart. Tests combine the helpers in a
 * fixed order: savedShanghaiStore101 stands for an earlier run and fillCart puts a product in the
 * cart, both before the activity is built. loaded waits for store rows, and clickStore lays the
 * recycler out before searching it by store name.
 */
package com.quatedor.customer.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.quatedor.customer.R;
import com.quatedor.customer.TestShop;
import com.quatedor.customer.bean.City;
import com.quatedor.customer.bean.Product;
import com.quatedor.customer.bean.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import unnamed.ApiMethods;
import unnamed.AppPreferences;
import unnamed.AppUtil;
import unnamed.ShoppingCart;
import unnamed.UserApi;

/** City and store choice: CityListActivity and StoreListActivity. */
@RunWith(RobolectricTestRunner.class)
public class StoreListActivityTest {

    /**
     * Application context shared by every helper for preferences, the cart and the
     * started-activity shadows.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Called before any activity is built, since every screen in this class requests its lists
        // from the TestShop server.
        TestShop.server();
        // Three comma-separated fields, the last one the city name; aFixWithoutACityReadsAsFailed
        // overwrites it with an empty last field.
        System.setProperty("stub.location", "121.47,31.23,上海市");
        // ShoppingCart.getInstance hands out one cart per context, so clearing it here keeps one
        // test's fillCart from reaching the next test.
        ShoppingCart.getInstance(app).clearCart();
    }

    @After
    public void tearDown() {
        // Clearing the property stops the fix from reaching other test classes that run in the
        // same JVM.
        System.clearProperty("stub.location");
    }

    /** The state after a first run: the version recorded, a city and a store saved. */
    private void savedShanghaiStore101() {
        // Recording the running version code, together with the saved city and store, makes the
        // screens treat this as a later launch rather than a first run.
        AppPreferences.setVersionCode(app, AppUtil.getAppVersionCode(app));
        // The JSON carries only the fields the tests read back: city 1 named 上海, and store "101"
        // with status "open".
        AppPreferences.saveCity(app, new Gson().fromJson("{\"city_id\":1,\"city_name\":\"上海\"}", City.class));
        AppPreferences.saveStore(app, new Gson().fromJson("{\"store_id\":\"101\",\"status\":\"open\"}", Store.class));
    }

    /**
     * One product, "1001" at price 10, so the cart is not empty and a store change has something
     * to confirm or clear.
     */
    private static void fillCart(Context context) {
        Product product = new Product();
        product.setProduct_id("1001");
        product.setPrice(10);
        ShoppingCart.getInstance(context).addToCart(product);
    }

    private static StoreListActivity loaded(Intent intent) {
        // setup() takes the activity through create, start, resume and visible; the store rows are
        // still loading when it returns.
        StoreListActivity stores = Robolectric.buildActivity(StoreListActivity.class, intent).setup().get();
        final RecyclerView list = (RecyclerView) stores.findViewById(R.id.store_list_recyclerview);
        // The adapter is checked for null first, so getItemCount is never called before the list
        // has been bound.
        TestShop.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return stores;
    }

    private static void clickStore(Activity activity, String name) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.store_list_recyclerview);
        // RecyclerView creates row views only during layout, so the list is measured and laid out
        // at a fixed 480 by 2000 before its children are searched; the height must fit every row a
        // test looks for.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        // Only the rows laid out above are searched, matched by the text of their store-name view;
        // the first match is clicked.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.store_list_item_tv_store_name)).getText().toString())) {
                row.performClick();
                return;
            }
        }
        // Throws rather than returning quietly, so a missing row fails the test with the store
        // name in the message.
        throw new AssertionError("no store " + name);
    }

    /** First run: the located city, then the nearest stores of that city, a store, the main screen. */
    @Test
    public void firstRunPicksTheLocatedCityThenAStore() {
        // No version is saved here, so the city list starts as on a first run and shows the city
        // taken from the fix.
        final CityListActivity cities = Robolectric.buildActivity(CityListActivity.class).setup().get();
        final ListView list = (ListView) cities.findViewById(R.id.city_lv);
        // The server lists three cities; requiring exactly that count also shows the load has
        // finished.
        TestShop.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        assertEquals("当前城市：上海", ((TextView) cities.findViewById(R.id.city_textview)).getText().toString());
        // Tapping the current-city row starts the store list with the located City in its "city"
        // extra.
        cities.findViewById(R.id.city_current_layout).performClick();
        Intent toStores = shadowOf(cities).getNextStartedActivity();
        assertEquals("上海", ((City) toStores.getSerializableExtra("city")).getCity_name());

        // The store list is built from that very intent, so it receives the same city extra.
        StoreListActivity stores = loaded(toStores);
        assertEquals("选择自提点", ((TextView) stores.findViewById(R.id.store_list_tv_title)).getText().toString());
        // On a first run, picking 人民广场店 (store "101") saves both city and store and starts
        // MainActivity instead of returning a result.
        clickStore(stores, "人民广场店");
        Intent main = shadowOf(stores).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("101", AppPreferences.getStore(app).getStore_id());
        assertEquals(1, AppPreferences.getCity(app).getCity_id());
    }

    /** Later: a paused store is refused; another store, with a full cart, asks first, then clears the
     *  cart, tells the server for the logged-in user and returns the store. */
    @Test
    public void changingTheStoreClearsTheCartAfterAConfirmAndTellsTheServer() {
        savedShanghaiStore101();
        // The logged-in user's id is kept to read back, later in the test, the store the server
        // holds for that user.
        final String userId = TestShop.login("13800006101").getUser_id();
        fillCart(app);
        StoreListActivity stores = loaded(new Intent(app, StoreListActivity.class));
        assertEquals("上海", ((TextView) stores.findViewById(R.id.store_list_tv_city)).getText().toString());

        // 陆家嘴店 is paused, so tapping it only shows a toast; no dialog opens and the saved store
        // stays the same.
        clickStore(stores, "陆家嘴店");
        assertEquals("当前提货点已暂停营业", ShadowToast.getTextOfLatestToast());
        // With a full cart a different store opens a MaterialDialog first; only its positive
        // button clears the cart and switches.
        clickStore(stores, "徐家汇店");
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        confirm.getActionButton(DialogAction.POSITIVE).performClick();

        assertTrue(ShoppingCart.getInstance(app).isCartEmpty());
        // Result 1000, with the chosen Store in "store", is what the caller receives;
        // HomeFragmentTest feeds MainActivity the same code.
        assertEquals(1000, shadowOf(stores).getResultCode());
        assertEquals("102", ((Store) shadowOf(stores).getResultIntent().getSerializableExtra("store")).getStore_id());
        assertEquals("102", AppPreferences.getStore(app).getStore_id());
        // the change goes to the server on its own request, which may be answered after this one
        TestShop.await(() -> "102".equals(((Map<?, ?>) TestShop.call(cb -> new UserApi().getUserDetail(app, userId, cb)))
                .get("store_id")));
        // The parameters of the last "c.store.change" request must hold no "secret" entry.
        assertFalse(TestShop.server().lastParams("c.store.change").containsKey("secret"));
    }

    /** The city label opens the city list; a city picked from the list (result 100) reloads its stores. */
    @Test
    public void aCityPickedFromTheListReloadsTheStores() {
        savedShanghaiStore101();
        StoreListActivity stores = loaded(new Intent(app, StoreListActivity.class));
        // Tapping the city label starts CityListActivity for a result rather than as a plain
        // start.
        stores.findViewById(R.id.store_list_tv_city).performClick();
        Intent toCities = shadowOf(stores).getNextStartedActivityForResult().intent;
        // The city list is built from the exact intent the store list sent, so the result can be
        // matched back to that request.
        final CityListActivity cities = Robolectric.buildActivity(CityListActivity.class, toCities).setup().get();
        final ListView list = (ListView) cities.findViewById(R.id.city_lv);
        TestShop.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        // Choosing position 1 of the three cities finishes the list with result 100 and the picked
        // city.
        list.performItemClick(null, 1, 1);
        assertEquals(100, shadowOf(cities).getResultCode());

        // receiveResult passes the city list's code and intent to the store list's
        // onActivityResult, the same path Android takes.
        shadowOf(stores).receiveResult(toCities, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
        assertEquals("北京", ((TextView) stores.findViewById(R.id.store_list_tv_city)).getText().toString());
        final RecyclerView storeList = (RecyclerView) stores.findViewById(R.id.store_list_recyclerview);
        // The stores of the new city come from a later answer, so the test waits for the list to
        // show before laying it out.
        TestShop.await(() -> storeList.getVisibility() == View.VISIBLE);
        // 王府井店 is store "201", so the saved id proves the picked store came from the reloaded
        // list.
        clickStore(stores, "王府井店");
        assertEquals("201", AppPreferences.getStore(app).getStore_id());
    }

    /** From the order dialogs ("take_order"): the cart is cleared and the main screen told the store changed. */
    @Test
    public void takeOrderSwitchesTheStoreAndTellsTheMainScreen() {
        savedShanghaiStore101();
        fillCart(app);
        StoreListActivity stores = loaded(new Intent(app, StoreListActivity.class)
                .putExtra("com.quatedor.to.storelist.extra", "take_order"));
        // With "take_order" there is no confirm dialog: the click itself clears the cart and
        // starts MainActivity with "store_changed".
        clickStore(stores, "徐家汇店");
        Intent main = shadowOf(stores).getNextStartedActivity();
        assertEquals("store_changed", main.getStringExtra("com.quatedor.intent.main.extra"));
        assertTrue(ShoppingCart.getInstance(app).isCartEmpty());
        assertEquals("102", AppPreferences.getStore(app).getStore_id());
    }

    /** Offline: the error view; its retry button loads the list once the network is back. */
    @Test
    public void theCityListRetriesAfterANetworkError() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The connected NetworkInfo is kept so it can be restored before the retry.
        NetworkInfo connected = cm.getActiveNetworkInfo();
        // A null active network reads as offline, so the city list shows its error view and never
        // binds an adapter.
        shadowOf(cm).setActiveNetworkInfo(null);
        final CityListActivity cities = Robolectric.buildActivity(CityListActivity.class).setup().get();
        assertEquals(View.GONE, cities.findViewById(R.id.city_layout_body).getVisibility());
        assertNull(((ListView) cities.findViewById(R.id.city_lv)).getAdapter());

        // The network is restored first, then the retry button, id net_eroor_btn, loads the list
        // and shows the body again.
        shadowOf(cm).setActiveNetworkInfo(connected);
        cities.findViewById(R.id.net_eroor_btn).performClick();
        final ListView list = (ListView) cities.findViewById(R.id.city_lv);
        TestShop.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        assertEquals(View.VISIBLE, cities.findViewById(R.id.city_layout_body).getVisibility());
    }

    /** A fix without a city name: the city list says the location failed and offers no current city. */
    @Test
    public void aFixWithoutACityReadsAsFailed() {
        // Replaces setUp's fix with one whose last field is empty.
        System.setProperty("stub.location", "121.47,31.23,");
        CityListActivity cities = Robolectric.buildActivity(CityListActivity.class).setup().get();
        // Idling the main looper delivers the posted fix before the label is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("定位失败", ((TextView) cities.findViewById(R.id.city_textview)).getText().toString());
    }

    /** Back before the fix arrives (the screens not yet drawn): the closed city list and store list drop the fix. */
    @Test
    public void aFixAfterLeavingIsDropped() {
        savedShanghaiStore101();
        // Built with create, start and resume but never made visible, so neither screen is drawn
        // when it is left.
        ActivityController<CityListActivity> cities = Robolectric.buildActivity(CityListActivity.class).create().start().resume();
        cities.get().onBackPressed();
        cities.pause().stop().destroy();
        ActivityController<StoreListActivity> stores = Robolectric.buildActivity(StoreListActivity.class).create().start().resume();
        stores.get().findViewById(R.id.store_list_btn_back).performClick();
        stores.pause().stop().destroy();
        // The looper runs only now, so the fix arrives after both screens are destroyed.
        shadowOf(Looper.getMainLooper()).idle();

        // The label still shows the locating text, so the fix never reached the closed city list.
        assertEquals("正在定位当前城市......", ((TextView) cities.get().findViewById(R.id.city_textview)).getText().toString());
        // None of the logged "get_request" entries may end with the store-list method; this shows
        // the closed store list never requested stores for the late fix.
        for (ShadowLog.LogItem request : ShadowLog.getLogsForTag("get_request")) {
            assertFalse(request.msg.endsWith(ApiMethods.STORE_LIST));
        }
    }
}
