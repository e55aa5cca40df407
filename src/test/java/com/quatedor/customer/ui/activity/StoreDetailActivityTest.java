/*
 * Tests the store detail screen against fixture stores, with store 101 chosen as current in setUp.
 * open builds the activity with the store in the "store" extra and waits until the store the
 * activity holds has a name, which marks it as loaded. The field helper reads private fields of
 * the map objects by reflection to check the marker and info window. The tests cover calling and
 * mapping a store, switching to it after a confirm, a paused store, and a store the server no
 * longer returns.
 */
package com.quatedor.customer.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.baidu.mapapi.map.MapView;
import com.quatedor.customer.ProductsFixture;
import com.quatedor.customer.R;
import com.quatedor.customer.TestShop;
import com.quatedor.customer.bean.Product;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import unnamed.AppPreferences;
import unnamed.ShoppingCart;

@RunWith(RobolectricTestRunner.class)
public class StoreDetailActivityTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ProductsFixture.shanghai(app, "101", "人民广场店");
    }

    /** The detail screen the way a store list row opens it, once the store has loaded. */
    private StoreDetailActivity open(String storeId) {
        StoreDetailActivity activity = Robolectric.buildActivity(StoreDetailActivity.class,
                new Intent(app, StoreDetailActivity.class).putExtra("store", ProductsFixture.store(storeId))).setup().get();
        TestShop.await(() -> StoreDetailActivity.getStore(activity).getStore_name() != null);
        return activity;
    }

    /**
     * getDeclaredField looks only at the object's own class, not its superclasses, and throws if
     * the field is missing.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void callsTheStoreAndShowsItOnTheMap() throws Exception {
        StoreDetailActivity activity = open("102");
        assertEquals("上海市徐汇区漕溪北路200号", ((TextView) activity.findViewById(R.id.store_detail_tv_address)).getText().toString());

        activity.findViewById(R.id.store_detail_btn_call).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // Confirming the call dialog starts a dial intent with the store's number.
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:021-60000102", dial.getDataString());

        activity.findViewById(R.id.store_detail_btn_map).performClick();
        // The map screen is built from the intent the map button started, so it gets the same
        // store data.
        BaiduMapActivity map = Robolectric.buildActivity(BaiduMapActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        Object baiduMap = ((MapView) map.findViewById(R.id.map_mapView)).getMap();
        // One overlay and an info window holding the store's name, a newline, then its address
        // show the store's position.
        assertEquals(1, ((java.util.List<?>) field(baiduMap, "overlays")).size());
        Object window = field(baiduMap, "infoWindow");
        assertEquals("徐家汇店\n上海市徐汇区漕溪北路200号", ((TextView) field(window, "view")).getText().toString());
    }

    @Test
    public void changingToThisStoreClearsTheCartAfterAConfirmAndTellsTheMainScreen() {
        Product apple = new Product();
        apple.setProduct_id("1001");
        // An item is put in the cart before opening, so that the cart being cleared can be
        // observed.
        ShoppingCart.getInstance(app).addToCart(apple);
        StoreDetailActivity activity = open("102");
        activity.findViewById(R.id.store_detail_btn_change_store).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(ShoppingCart.getInstance(app).isCartEmpty());
        assertEquals("102", AppPreferences.getStore(app).getStore_id());
        // Confirming the change clears the cart, saves store 102 as the current store and finishes
        // the screen.
        assertTrue(activity.isFinishing());

        Intent back = shadowOf(activity).getNextStartedActivity();
        // MainActivity's onNewIntent reloads home for it (MainActivityTest)
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        // The started MainActivity intent carries store_changed in the main extra key, telling it
        // the store has changed.
        assertEquals("store_changed", back.getStringExtra("com.quatedor.intent.main.extra"));
    }

    @Test
    public void aPausedStoreCannotBeChosen() {
        StoreDetailActivity activity = open("103");
        // Store 103 is paused, so its change-store button is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.store_detail_btn_change_store).getVisibility());
    }

    @Test
    public void aStoreTheServerNoLongerHasShowsTheRetryView() {
        StoreDetailActivity activity = Robolectric.buildActivity(StoreDetailActivity.class,
                new Intent(app, StoreDetailActivity.class).putExtra("store", ProductsFixture.store("104"))).setup().get();
        // Store 104 is not returned by the server, so the screen shows the retry view instead of
        // loading; the test waits for it.
        TestShop.await(() -> activity.findViewById(R.id.net_eroor_btn) != null);
        assertTrue(activity.findViewById(R.id.net_eroor_btn).isShown());
    }
}
