/*
 * Tests the product grid a home column opens, using fixture products in store 101. open(int)
 * builds the activity with an extra_data bundle holding a title and the column id, and open(int,
 * int) also waits until the grid holds the expected number of products. The tests check that
 * adding from a card updates the screen's cart count, the card's own count and MainActivity's
 * badge; that the quota, new-user and sold-out rules stop an add; that a network error offers a
 * retry; and that an empty list leads back.
 */
package com.quatedor.customer.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.quatedor.customer.ProductsFixture;
import com.quatedor.customer.R;
import com.quatedor.customer.TestShop;
import com.quatedor.customer.ui.widget.BadgeView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppPreferences;
import unnamed.ShoppingCart;

@RunWith(RobolectricTestRunner.class)
public class ProductsActivityTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ProductsFixture.shanghai(app, "101", "人民广场店");
    }

    /** The products of a column (or category) the way the home column tap opens them. */
    private ProductsActivity open(int columnId) {
        Bundle data = new Bundle();
        data.putString("title", "当季鲜果");
        data.putInt("column_id", columnId);
        return Robolectric.buildActivity(ProductsActivity.class,
                new Intent(app, ProductsActivity.class).putExtra("extra_data", data)).setup().get();
    }

    private ProductsActivity open(int columnId, int expected) {
        ProductsActivity activity = open(columnId);
        GridView grid = (GridView) activity.findViewById(R.id.products_grideview);
        // Waiting for the exact count makes the card positions below refer to loaded products, not
        // an adapter that is still filling.
        TestShop.await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == expected);
        return activity;
    }

    private static View card(ProductsActivity activity, int position) {
        // getChildAt indexes the grid's visible children, which match adapter positions only while
        // the grid stays scrolled to the top.
        return ((GridView) activity.findViewById(R.id.products_grideview)).getChildAt(position);
    }

    @Test
    public void addingFromTheListFliesToTheCartAndUpdatesItsCountAndTheBadge() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ProductsActivity activity = open(11, 3);
        card(activity, 2).findViewById(R.id.product_list_item_btn_add).performClick();
        TextView count = (TextView) activity.findViewById(R.id.products_shopping_cart_count);
        // The count text changes after the add completes, not right after the click, so it is
        // polled for.
        TestShop.await(() -> "1".equals(count.getText().toString()));
        BadgeView badge = ProductsFixture.find(main.getWindow().getDecorView(), BadgeView.class);
        assertEquals("1", badge.getText().toString());
        assertEquals("1", ((TextView) card(activity, 2).findViewById(R.id.product_list_item_tv_count)).getText().toString());

        activity.findViewById(R.id.products_img_shoppingcart).performClick();
        // The cart icon starts a screen whose item_position extra is 2; the extra defaults to 0
        // when absent.
        assertEquals(2, shadowOf(activity).getNextStartedActivity().getIntExtra("item_position", 0));
    }

    @Test
    public void quotaNewUserAndSoldOutRulesHoldBackTheAdd() {
        // A recorded last-order time marks the user as having ordered before, so the new-user-only
        // product further down is refused.
        AppPreferences.setLastOrderCreateTime(app, 1000L);
        ProductsActivity activity = open(3, 4);
        View cherries = card(activity, 1).findViewById(R.id.product_list_item_btn_add);
        cherries.performClick();
        // Card 1 is limited to two units, so the third click gives the quota toast.
        cherries.performClick();
        cherries.performClick();
        assertEquals("该商品限购2份", ShadowToast.getTextOfLatestToast());
        card(activity, 2).findViewById(R.id.product_list_item_btn_add).performClick();
        assertEquals("该商品属于新用户专享商品", ShadowToast.getTextOfLatestToast());
        // Only the two quota-bound units made it into the cart; neither the third click nor the
        // new-user product was added.
        assertEquals(2, ShoppingCart.getInstance(app).getCartCount());

        ProductsActivity melons = open(4, 2);
        // In column 4 the second product is sold out, so its card hides the add button and shows
        // the sold-out label.
        assertEquals(View.GONE, card(melons, 1).findViewById(R.id.product_list_item_btn_add).getVisibility());
        assertEquals(View.VISIBLE, card(melons, 1).findViewById(R.id.product_list_item_tv_sold_out).getVisibility());
    }

    @Test
    public void aNetworkErrorOffersARetryAndAnEmptyListLeadsBack() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // With no active network the first load fails and shows the error view; the network is
        // restored before the retry button is pressed.
        shadowOf(cm).setActiveNetworkInfo(null);
        ProductsActivity activity = open(12);
        shadowOf(cm).setActiveNetworkInfo(network);
        activity.findViewById(R.id.net_eroor_btn).performClick();
        GridView grid = (GridView) activity.findViewById(R.id.products_grideview);
        // The retry button reloads the column, which then shows three products in a visible grid.
        TestShop.await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3);
        assertTrue(grid.isShown());

        // Store 103 has no products in column 3, so the screen shows the empty view.
        AppPreferences.saveStore(app, ProductsFixture.store("103"));
        ProductsActivity empty = open(3);
        TestShop.await(() -> empty.findViewById(R.id.data_empty_btn) != null);
        assertEquals("暂无商品", ((TextView) empty.findViewById(R.id.data_empty_textview)).getText().toString());
        // The empty view's button finishes the screen.
        empty.findViewById(R.id.data_empty_btn).performClick();
        assertTrue(empty.isFinishing());
    }
}
