/*
 * Robolectric tests of the cart tab that MainActivity opens at item_position 2, run against store
 * 101. setUp starts the test server and saves store 101 as the current store. openCart then saves
 * a cart through ShoppingCart, builds MainActivity and waits for the fragment's isCheckingCart
 * flag to turn false. Every assertion therefore sees the cart after the stock check. The tests
 * cover how that check clamps counts and drops sold-out products, the gift rows, the quota and the
 * last-unit confirm on the row buttons, the login hand-off, the priced order sent to the pay
 * screen, and a server error shown as a toast.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.quatedor.customer.R;
import com.quatedor.customer.TestShop;
import com.quatedor.customer.bean.Order;
import com.quatedor.customer.bean.Product;
import com.quatedor.customer.bean.Store;
import com.quatedor.customer.ui.activity.LoginActivity;
import com.quatedor.customer.ui.activity.MainActivity;
import com.quatedor.customer.wxapi.WXPayEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

/** The cart tab against store 101 of shop-data.json (stock 1003: 2, 1007: 0; 1004 quota 2; 1002 buy 2 give 1). */
@RunWith(RobolectricTestRunner.class)
public class ShoppingCartFragmentTest {

    /**
     * Set in setUp; main is replaced by every openCart call.
     */
    private Application app;
    private MainActivity main;

    @Before
    public void setUp() {
        TestShop.server();
        app = RuntimeEnvironment.getApplication();
        // Saved before any activity is built, so the cart reads store 101 and the store line shows
        // this name.
        AppPreferences.saveStore(app, new Gson().fromJson("{\"store_id\":\"101\",\"store_name\":\"人民广场店\"}", Store.class));
    }

    /** Saves a cart of (product id, count) pairs, as adding from the product screens leaves it. */
    private void openCart(Object... idsAndCounts) {
        // Keyed by product id, so a repeated id keeps only its last count.
        HashMap<String, Product> cart = new HashMap<>();
        // Arguments are read in pairs: an odd count throws ArrayIndexOutOfBoundsException, and a
        // non-String id or non-Integer count throws ClassCastException.
        for (int i = 0; i < idsAndCounts.length; i += 2) {
            Product product = new Product();
            product.setProduct_id((String) idsAndCounts[i]);
            product.setNum((Integer) idsAndCounts[i + 1]);
            cart.put(product.getProduct_id(), product);
        }
        ShoppingCart.getInstance(app).saveCart(cart);
        main = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("item_position", 2)).setup().get();
        // Until isCheckingCart is false, the cart and the views may still hold the unchecked
        // counts.
        TestShop.await(() -> !fragment().isCheckingCart);
    }

    private ShoppingCartFragment fragment() {
        // Searched on each call, so it always finds the fragment of the current main.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ShoppingCartFragment) {
                return (ShoppingCartFragment) f;
            }
        }
        throw new AssertionError("no cart fragment");
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private View row(int position) {
        RecyclerView list = (RecyclerView) main.findViewById(R.id.shopping_cart_recyclerview);
        // Scrolling and idling first lays the row out; otherwise findViewHolderForAdapterPosition
        // gives null for a row off screen.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void theStockCheckClampsAndPrunesTheCartAndAddsGiftRows() {
        // Saved as 5 + 5 + 3 + 1 = 14 units. The check keeps 1002 at 5, clamps 1003 to its stock
        // of 2 and 1004 to its quota of 2, and drops 1007 at stock 0: 5 + 2 + 2 = 9.
        openCart("1002", 5, "1003", 5, "1004", 3, "1007", 1);

        assertEquals("自提点：人民广场店", text(R.id.shopping_cart_tv_store));
        assertEquals("共9份", text(R.id.shopping_cart_tv_num));
        assertEquals("311.5", text(R.id.shopping_cart_tv_price)); // 5 x 29.9 + 2 x 22 + 2 x 59
        // Four rows: three products plus one gift row.
        assertEquals(4, ((RecyclerView) main.findViewById(R.id.shopping_cart_recyclerview)).getAdapter().getItemCount());
        // The gift row comes after the three product rows, at position 3.
        View gift = row(3);
        assertEquals("赣南脐橙 买二赠一", text(gift, R.id.shopping_cart_list_item_tv_name));
        // Buy two give one on 5 units gives 5 / 2 = 2 free units, rounded down.
        assertEquals("2", text(gift, R.id.shopping_cart_list_item_tv_product_count));
        assertEquals("¥ 0", text(gift, R.id.shopping_cart_list_item_tv_price));
        assertEquals(View.VISIBLE, gift.findViewById(R.id.shopping_cart_list_item_tv_present).getVisibility());

        ShoppingCart cart = ShoppingCart.getInstance(app);
        // The saved count is the clamped 9, not the 14 that was saved.
        assertEquals(9, cart.getCartCount());
        assertFalse(cart.loadCart().containsKey("1007"));
        assertTrue(cart.getPresentProductList().isEmpty()); // the gift rows are worked out, not saved

        // A tap on a row shows the product in a popup over the dimmed screen.
        gift.performClick();
        View popup = shadowOf(app).getLatestPopupWindow().getContentView();
        assertEquals("买二送一", text(popup, R.id.pop_product_detail_tv_promotion_present));
        // Dimming sets the window alpha to 0.4; the tolerance of 0.001 absorbs float error.
        assertEquals(0.4f, main.getWindow().getAttributes().alpha, 0.001);
    }

    @Test
    public void aCartWhoseProductsAreAllSoldOutShowsTheEmptyView() {
        // The only product has stock 0, so the check removes it and nothing is left.
        openCart("1007", 3);

        assertNotNull(main.findViewById(R.id.shopping_cart_empty_btn));
        assertTrue(ShoppingCart.getInstance(app).isCartEmpty());
    }

    @Test
    public void increaseStopsAtTheQuotaAndTheLastUnitGoesOnlyAfterAConfirm() {
        openCart("1004", 2);

        // 1004 is already at its quota of 2, so the add is refused with a toast and the count
        // stays 2.
        row(0).findViewById(R.id.shopping_cart_list_item_btn_add).performClick();
        assertEquals("该商品限购2份", ShadowToast.getTextOfLatestToast());
        assertEquals("共2份", text(R.id.shopping_cart_tv_num));

        row(0).findViewById(R.id.shopping_cart_list_item_btn_reduce).performClick();
        assertEquals("共1份", text(R.id.shopping_cart_tv_num));
        // From one unit, a reduce opens a confirm dialog instead of removing the product; the
        // count stays 1 until the positive button is pressed.
        row(0).findViewById(R.id.shopping_cart_list_item_btn_reduce).performClick();
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(1, ShoppingCart.getInstance(app).getCartCount());
        confirm.getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(ShoppingCart.getInstance(app).isCartEmpty());

        main.findViewById(R.id.shopping_cart_empty_btn).performClick();
        // The empty view's button hides the cart fragment, and idling lets that transaction run
        // before isHidden is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(fragment().isHidden());
    }

    @Test
    public void submitAsksForALoginThenHandsThePricedOrderToThePayScreen() {
        // 2 units of 1001; the total checked later is 39.8, which is 2 × 19.9.
        openCart("1001", 2);

        main.findViewById(R.id.shopping_cart_btn_submit).performClick();
        Intent loginIntent = shadowOf(main).getNextStartedActivity();
        // The cart passes login flag 2.
        assertEquals(2, loginIntent.getIntExtra("intent_login_flag", 0));
        LoginActivity login = TestShop.login(loginIntent, "13700000701");
        TestShop.await(login::isFinishing);
        // The login result is handed back to main by hand; the fragment then checks the cart
        // again, which is awaited below.
        shadowOf(main).receiveResult(loginIntent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        TestShop.await(() -> !fragment().isCheckingCart);

        main.findViewById(R.id.shopping_cart_btn_submit).performClick();
        // peekNextStartedActivity leaves the intent in place, so the getNextStartedActivity below
        // still returns it.
        TestShop.await(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent pay = shadowOf(main).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), pay.getComponent().getClassName());
        Bundle data = pay.getBundleExtra("extra_data");
        assertEquals("shopping_cart", data.getString("flag"));
        assertEquals(39.8, ((Order) data.getSerializable("order")).getProduct_total_money(), 0.001);
    }

    @Test
    public void theServersEmptyCartCodeIsShown() {
        // Logged in first, so submit goes to the server instead of the login screen.
        TestShop.login("13700000702");
        // The only product has a count of 0, and the server's empty-cart answer must appear as a
        // toast.
        openCart("1001", 0);

        main.findViewById(R.id.shopping_cart_btn_submit).performClick();
        TestShop.await(() -> "水果为空".equals(ShadowToast.getTextOfLatestToast()));
    }
}
