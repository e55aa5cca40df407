/*
 * Exercises HomeFragment inside MainActivity, with ProductsFixture saving Shanghai and store "101"
 * before each test. It covers the banner and its dot row, columns, product cards and group buys.
 * It also covers reloads after the saved city or store changes, a retry after a network error,
 * cart adds and the badge, navigation from ads, columns and cards, card pictures, and the rating
 * popup for unrated orders. openHome builds MainActivity and finds the fragment in its fragment
 * manager. awaitCards waits for a given card count, which is how every test knows a load has
 * finished. The tests read the fragment's fields directly.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.google.gson.Gson;
import com.quatedor.customer.ProductsFixture;
import com.quatedor.customer.R;
import com.quatedor.customer.TestOrders;
import com.quatedor.customer.TestShop;
import com.quatedor.customer.bean.City;
import com.quatedor.customer.bean.Order;
import com.quatedor.customer.bean.Product;
import com.quatedor.customer.ui.activity.EvaluateOrderActivity;
import com.quatedor.customer.ui.activity.MainActivity;
import com.quatedor.customer.ui.activity.ProductsActivity;
import com.quatedor.customer.ui.activity.StoreListActivity;
import com.quatedor.customer.ui.activity.WebWithMenuActivity;
import com.quatedor.customer.ui.widget.BadgeView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    private Application app;
    /**
     * Set by openHome; the intents that MainActivity starts are read from its shadow.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Saved before any screen is built, so the home loads store "101", named 人民广场店.
        ProductsFixture.shanghai(app, "101", "人民广场店");
    }

    private HomeFragment openHome() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeFragment home = null;
        // Any HomeFragment among MainActivity's fragments is taken; assertNotNull fails if none
        // was added.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) {
                home = (HomeFragment) f;
            }
        }
        assertNotNull(home);
        return home;
    }

    private static void awaitCards(final HomeFragment home, final int count) {
        // The card count tells the stores apart in these tests: "101" gives 6, "102" gives 4 and
        // "301" gives 3.
        TestShop.await(() -> home.productsGrid.getAdapter() != null && home.productsGrid.getAdapter().getCount() == count);
    }

    @Test
    public void homeShowsStoreBannerWithDotsColumnsCardsAndGroupBuysAndRefreshes() {
        HomeFragment home = openHome();
        awaitCards(home, 6);
        assertNull(home.evaluatePopup);
        View root = home.getView();
        assertEquals("人民广场店", ((TextView) root.findViewById(R.id.home_top_tv_store_name)).getText().toString());
        assertEquals(3, home.bannerPager.getAdapter().getCount());
        // Child 1 of the banner layout is the dot row, one dot per banner page.
        LinearLayout dots = (LinearLayout) home.bannerLayout.getChildAt(1);
        assertEquals(3, dots.getChildCount());
        assertEquals(3, ((GridView) root.findViewById(R.id.home_column_items)).getAdapter().getCount());
        assertEquals(2, ((ListView) root.findViewById(R.id.home_group_lv)).getAdapter().getCount());
        // the banner thread moves to the next page after 5 s and lights its dot
        TestShop.await(() -> home.bannerPager.getCurrentItem() == 1);
        // The lit dot is recognised by the drawable resource it was created from.
        assertEquals(R.drawable.banner_shape_point_select,
                shadowOf(((ImageView) dots.getChildAt(1)).getDrawable()).getCreatedFromResId());

        // a pull re-reads the saved store
        AppPreferences.saveStore(app, ProductsFixture.store("102"));
        // onRefresh reads the store saved just before it, so the grid drops to the 4 cards of
        // store "102".
        home.onRefresh();
        awaitCards(home, 4);
        // the new banner replaces the old one: one pager and one dot row
        assertEquals(2, home.bannerLayout.getChildCount());
    }

    @Test
    public void aReloadWithoutGroupBuysHidesTheirRowsAndAnAnswerWithoutDataShowsAnEmptyHome() {
        HomeFragment home = openHome();
        awaitCards(home, 6);
        ListView groupBuys = (ListView) home.getView().findViewById(R.id.home_group_lv);
        assertEquals(View.VISIBLE, groupBuys.getVisibility());
        // 杭州 has no group buys
        AppPreferences.saveCity(app, new Gson().fromJson("{\"city_id\":3,\"city_name\":\"杭州\"}", City.class));
        AppPreferences.saveStore(app, ProductsFixture.store("301"));
        home.onRefresh();
        awaitCards(home, 3);
        // The group-buy list is hidden rather than left with rows from the previous load.
        assertEquals(View.GONE, groupBuys.getVisibility());

        // A HomeDataCallback given null hides the product and banner sections instead of keeping
        // the old ones.
        new HomeDataCallback(home).onSuccess(null);
        assertEquals(View.GONE, home.productsLayout.getVisibility());
        assertEquals(View.GONE, home.bannerLayout.getVisibility());
    }

    @Test
    public void homeRetriesAfterANetworkErrorAndReloadsAfterAStoreChange() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // The network is removed before the fragment is built, so its first load ends in the error
        // view.
        shadowOf(cm).setActiveNetworkInfo(null);
        HomeFragment home = openHome();
        View retry = home.getView().findViewById(R.id.net_eroor_btn);
        // isShown requires the retry button and every parent to be visible.
        assertTrue(retry.isShown());
        shadowOf(cm).setActiveNetworkInfo(network);
        retry.performClick();
        awaitCards(home, 6);

        // Tapping the store bar starts StoreListActivity.
        home.getView().findViewById(R.id.home_layout_store).performClick();
        Intent picker = shadowOf(main).getNextStartedActivity();
        assertEquals(StoreListActivity.class.getName(), picker.getComponent().getClassName());
        AppPreferences.saveStore(app, ProductsFixture.store("102"));
        // Result 1000, with the Store in "store", is what StoreListActivity returns; it makes the
        // home reload for store "102".
        shadowOf(main).receiveResult(picker, 1000, new Intent().putExtra("store", AppPreferences.getStore(app)));
        awaitCards(home, 4);
    }

    @Test
    public void cardsAddToTheCartAndTheBadge() {
        HomeFragment home = openHome();
        awaitCards(home, 6);
        View apple = home.productsGrid.getChildAt(0);
        View orange = home.productsGrid.getChildAt(1);
        // The first card is added twice and the second card once, so the cart holds 3 items.
        apple.findViewById(R.id.product_list_item_btn_add).performClick();
        apple.findViewById(R.id.product_list_item_btn_add).performClick();
        orange.findViewById(R.id.product_list_item_btn_add).performClick();
        assertEquals(3, ShoppingCart.getInstance(app).getCartCount());
        assertEquals(69.7, ShoppingCart.getInstance(app).getCartTotal(), 0.001);
        // The badge is searched on MainActivity's whole window, since it sits outside the
        // fragment's view.
        BadgeView badge = ProductsFixture.find(main.getWindow().getDecorView(), BadgeView.class);
        TestShop.await(() -> "3".equals(badge.getText().toString()));
        // The first card shows its own count of 2, while the badge shows all 3 items.
        assertEquals("2", ((TextView) home.productsGrid.getChildAt(0).findViewById(R.id.product_list_item_tv_count)).getText().toString());
    }

    @Test
    public void adsColumnsAndCardsOpenTheirScreens() {
        HomeFragment home = openHome();
        awaitCards(home, 6);
        // an ad with three products opens their list, one with a single product opens its detail
        home.bannerPager.getChildAt(0).performClick();
        Intent list = shadowOf(main).getNextStartedActivity();
        assertEquals(ProductsActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("秋季鲜果节", list.getBundleExtra("extra_data").getString("title"));
        ProductsActivity products = Robolectric.buildActivity(ProductsActivity.class, list).setup().get();
        assertEquals(3, ((GridView) products.findViewById(R.id.products_grideview)).getAdapter().getCount());
        // Banner page 1 carries a single product, so it opens that product, "1004", directly.
        home.bannerPager.getChildAt(1).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals("1004", ((Product) detail.getSerializableExtra("product")).getProduct_id());

        // a column without a page opens its products by id, one with a page opens the page
        GridView columns = (GridView) home.getView().findViewById(R.id.home_column_items);
        // Column 0 has no page, so it opens its products with column_id 11 in "extra_data".
        columns.performItemClick(columns.getChildAt(0), 0, 0);
        Intent column = shadowOf(main).getNextStartedActivity();
        assertEquals(11, column.getBundleExtra("extra_data").getInt("column_id"));
        // Column 2 has a page, so it opens WebWithMenuActivity on a URL ending in that column's
        // id, 13.
        columns.performItemClick(columns.getChildAt(2), 2, 2);
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(WebWithMenuActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getBundleExtra("extra_data").getString("url").endsWith("/column.php?column_id=13"));

        // Tapping the card at position 1 opens its product, "1002".
        home.productsGrid.performItemClick(home.productsGrid.getChildAt(1), 1, 1);
        Intent card = shadowOf(main).getNextStartedActivity();
        assertEquals("1002", ((Product) card.getSerializableExtra("product")).getProduct_id());
    }

    @Test
    public void aCardShowsItsProductPictureFromTheServer() {
        HomeFragment home = openHome();
        awaitCards(home, 6);
        ImageView picture = (ImageView) home.productsGrid.getChildAt(0).findViewById(R.id.product_list_item_img);
        // The adapter's first product has a picture URL ending in the server's image for "1001".
        assertTrue(((Product) home.productsGrid.getAdapter().getItem(0)).getPic().endsWith("/img/product-1001.png"));
        // Glide shows the picture it loaded (fading in from the placeholder); a failed load leaves the placeholder
        TestShop.await(() -> {
            Drawable shown = picture.getDrawable();
            // A fading load wraps the image in a TransitionDrawable whose layer 1 is the loaded
            // picture, so that layer is unwrapped before the GlideBitmapDrawable check.
            return (shown instanceof TransitionDrawable ? ((TransitionDrawable) shown).getDrawable(1) : shown)
                    instanceof GlideBitmapDrawable;
        });
    }

    @Test
    public void homeOffersTheNewestUnratedOrderToRateAndAStarTapRatesIt() {
        String userId = TestOrders.newUser().getUser_id();
        Order older = TestOrders.paid(TestOrders.add("1001*1"));
        // Two paid orders are made in order, so the newer one is offered first.
        Order newer = TestOrders.paid(TestOrders.add("1001*2"));
        HomeFragment home = openHome();
        // The popup appears only after the orders are read, and orderId then holds the newer
        // order's number.
        TestShop.await(() -> home.evaluatePopup != null && home.evaluatePopup.isShowing());
        assertEquals(newer.getOrder_sn(), home.orderId);
        // The third star rates the order 3 and closes the popup; the server check that follows
        // waits for star 3.
        home.evaluatePopup.getContentView().findViewById(R.id.pop_evaluate_order_star_three).performClick();
        assertFalse(home.evaluatePopup.isShowing());
        TestShop.await(() -> TestOrders.order(TestShop.call(cb -> new OrderApi().getOrderDetail(
                app, userId, newer.getOrder_sn(), "no", cb))).getStar() == 3);

        // the next load offers the older order, whose button opens the rating screen
        home.onRefresh();
        // With the newer order rated, the next load offers the older one instead.
        TestShop.await(() -> older.getOrder_sn().equals(home.orderId) && home.evaluatePopup.isShowing());
        // The popup's button opens EvaluateOrderActivity with the offered order's number in
        // "order_sn".
        home.evaluatePopup.getContentView().findViewById(R.id.pop_evaluate_order_btn).performClick();
        Intent evaluate = shadowOf(main).getNextStartedActivity();
        assertEquals(EvaluateOrderActivity.class.getName(), evaluate.getComponent().getClassName());
        assertEquals(older.getOrder_sn(), evaluate.getStringExtra("order_sn"));
    }
}
