/*
 * Robolectric tests of the category screen using the Shanghai product fixture for store "101". The
 * first test loads the categories into a list, and the second entry opens a product grid holding
 * only that category's products. The second test checks that the top bar's title text size holds
 * on an xhdpi screen.
 */
package com.quatedor.customer.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.TextView;

import com.quatedor.customer.ProductsFixture;
import com.quatedor.customer.R;
import com.quatedor.customer.TestShop;
import com.quatedor.customer.ui.widget.TopBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class CategoryActivityTest {

    @Test
    public void theCitysCategoriesOpenTheirProducts() {
        ProductsFixture.shanghai(RuntimeEnvironment.getApplication(), "101", "人民广场店");
        CategoryActivity activity = Robolectric.buildActivity(CategoryActivity.class).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.category_recyclerview);
        // Waits until the adapter is set and all four categories are laid out, because getChildAt
        // only sees views that are laid out.
        TestShop.await(() -> list.getAdapter() != null && list.getChildCount() == 4);
        assertEquals("柑橘类", ((TextView) list.getChildAt(1).findViewById(R.id.category_list_item_tv)).getText().toString());

        list.getChildAt(1).performClick();
        // The click starts ProductsActivity, and its intent is used to build that screen.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        ProductsActivity products = Robolectric.buildActivity(ProductsActivity.class, intent).setup().get();
        GridView grid = (GridView) products.findViewById(R.id.products_grideview);
        // Only one fixture product belongs to this category.
        TestShop.await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1);
        assertEquals("赣南脐橙 买二赠一", ((TextView) grid.getChildAt(0).findViewById(R.id.product_list_item_tv_title)).getText().toString());
        // The category's name must appear somewhere on the product screen.
        assertNotNull(ProductsFixture.text(products.getWindow().getDecorView(), "柑橘类"));
    }

    /** The layout's 18sp title is 36 px on an xhdpi screen, as any 18sp text there. */
    @Test
    @Config(qualifiers = "xhdpi")
    public void theTitleKeepsItsSizeOnADenseScreen() {
        ProductsFixture.shanghai(RuntimeEnvironment.getApplication(), "101", "人民广场店");
        CategoryActivity activity = Robolectric.buildActivity(CategoryActivity.class).setup().get();
        // The title is taken as the TopBar's third child, so this test depends on that child
        // order.
        TextView title = (TextView) ((TopBar) activity.findViewById(R.id.category_top)).getChildAt(2);
        // The 0.5 px tolerance absorbs float rounding in the scaled size.
        assertEquals(36f, title.getTextSize(), 0.5f);
    }
}
