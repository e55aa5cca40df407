/*
 * Checks the product detail screen against fixture products sold by store 101, which
 * ProductsFixture.shanghai selects before each test. open builds the activity with a Product that
 * has only its id, the way a card tap opens it, then waits until the product the activity holds
 * has a name, which marks its detail as loaded. The tests cover the promotion countdown, the
 * pull-up pictures part, the add-to-cart limits with the count, total and MainActivity badge they
 * update, WeChat sharing, and a product the chosen store does not sell.
 */
package com.quatedor.customer.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quatedor.customer.ProductsFixture;
import com.quatedor.customer.R;
import com.quatedor.customer.TestShop;
import com.quatedor.customer.bean.Product;
import com.quatedor.customer.ui.widget.BadgeView;
import com.quatedor.customer.ui.widget.ScrollViewContainer;
import com.quatedor.customer.ui.widget.TopBar;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.StandInWXAPI;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import unnamed.ShoppingCart;

@RunWith(RobolectricTestRunner.class)
public class ProductDetailActivityTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Each test starts in store 101; the last test switches to store 102 before opening a
        // product.
        ProductsFixture.shanghai(app, "101", "人民广场店");
    }

    /** The detail screen the way a home card or list tap opens it, once the product has loaded. */
    private ProductDetailActivity open(String productId) {
        Product product = new Product();
        product.setProduct_id(productId);
        ProductDetailActivity activity = Robolectric.buildActivity(ProductDetailActivity.class,
                new Intent(app, ProductDetailActivity.class).putExtra("product", product)).setup().get();
        // The name stays null until the loaded detail replaces the id-only product, so this poll
        // waits for the load.
        TestShop.await(() -> ProductDetailActivity.getProduct(activity).getProduct_name() != null);
        return activity;
    }

    private static String text(ProductDetailActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void detailShowsTheProductWithItsCountdownAndPullsUpItsPictures() {
        ProductDetailActivity activity = open("1002");
        assertEquals("赣南脐橙 买二赠一", text(activity, R.id.product_detail_tv_product_title));
        assertEquals("买二送一", text(activity, R.id.product_detail_tv_promotion_present));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.product_detail_count_down_layout).getVisibility());
        // Idling one second lets the countdown timer tick at least once so its text has been
        // written.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(text(activity, R.id.product_detail_tv_count_down).startsWith("距买赠结束"));

        // drag the page up past half way from the bottom of its first part: the pictures part opens
        ScrollViewContainer container = (ScrollViewContainer) activity.findViewById(R.id.product_detail_container);
        ScrollView top = (ScrollView) container.getChildAt(0);
        // The first part is scrolled to its bottom, because an upward drag only switches to the
        // pictures once that part is at its end.
        top.scrollTo(0, top.getChildAt(0).getHeight());
        float height = container.getHeight();
        long t = SystemClock.uptimeMillis();
        // The finger goes down at 90% of the container height and moves up to 30%, a drag of 60%
        // of the height, which is past the half-way point needed to open the second part.
        container.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, height * 0.9f, 0));
        container.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 100, height * 0.3f, 0));
        container.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 100, height * 0.3f, 0));
        LinearLayout pictures = (LinearLayout) activity.findViewById(R.id.product_detail_layout_desc);
        // The pictures load after the second part opens and arrive as a single child of the
        // layout.
        TestShop.await(() -> pictures.getChildCount() == 1);
        assertEquals("下拉收起图文详情", text(activity, R.id.product_detail_tv_product_pull_tips));
    }

    @Test
    public void addingStopsAtTheQuotaAndUpdatesTheCountTotalAndBadge() {
        // MainActivity is built first so its badge exists and can show the cart count the detail
        // screen changes.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ProductDetailActivity activity = open("1004");
        View add = activity.findViewById(R.id.product_detail_bottom_btn_add);
        add.performClick();
        add.performClick();
        // The product's quota is two, so the third click is refused with the quota toast and the
        // cart count stays at 2.
        add.performClick();
        assertEquals("该商品限购2份", ShadowToast.getTextOfLatestToast());
        assertEquals(2, ShoppingCart.getInstance(app).getCartCount());
        assertEquals("2", text(activity, R.id.product_detail_shopping_cart_count));
        // Two units make the total 118.0, so each unit is 59.0.
        assertEquals("¥ 118.0", text(activity, R.id.product_detail_bottom_tv_total_price));
        // The badge update reaches MainActivity through the main looper, so the looper is idled
        // before the badge is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2", ProductsFixture.find(main.getWindow().getDecorView(), BadgeView.class).getText().toString());

        ProductDetailActivity soldOut = open("1007");
        assertEquals("已售罄", text(soldOut, R.id.product_detail_bottom_btn_add));
        // A sold-out product shows the sold-out text on the add button and disables it.
        assertFalse(soldOut.findViewById(R.id.product_detail_bottom_btn_add).isEnabled());
    }

    @Test
    public void sharesToAWeChatFriendOrTheTimeline() {
        ProductDetailActivity activity = open("1001");
        TopBar bar = (TopBar) activity.findViewById(R.id.product_detail_top);
        bar.getChildAt(1).performClick();
        // The top bar's second child opens the share dialog, and its rows are found by their text,
        // not their position.
        ProductsFixture.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "发送给微信好友").performClick();
        SendMessageToWX.Req req = StandInWXAPI.getLastSentReq();
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals("红富士苹果", req.message.title);
        assertEquals("1001", req.transaction);
        // The product id appears percent-encoded (= as %3D) because it is a query parameter inside
        // another url's parameter.
        assertTrue(req.message.mediaObject.webpageUrl.contains("product_id%3D1001&"));

        bar.getChildAt(1).performClick();
        ProductsFixture.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "发送到微信朋友圈").performClick();
        // Each tap on the share button opens a new dialog, so the newest dialog is looked up again
        // for the second share.
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, StandInWXAPI.getLastSentReq().scene);
    }

    @Test
    public void aProductTheStoreDoesNotSellCannotBeAdded() {
        // Store 102 does not sell product 1007, so loading its detail fails.
        ProductsFixture.shanghai(app, "102", "徐家汇店");
        Product product = new Product();
        product.setProduct_id("1007");
        ProductDetailActivity activity = Robolectric.buildActivity(ProductDetailActivity.class,
                new Intent(app, ProductDetailActivity.class).putExtra("product", product)).setup().get();
        // The product never loads, so the test waits for the failure toast, and the add button
        // stays disabled.
        TestShop.await(() -> "系统异常，商品详情获取失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.findViewById(R.id.product_detail_bottom_btn_add).isEnabled());
    }
}
