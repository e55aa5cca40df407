/*
 * Shows a grid of product cards for one column, filled either from a JSON list in the launching
 * intent's bundle or from a network request for the saved store and city. onCreate looks up the
 * views and shared objects, binds listeners, and then reads the intent. A fetch first checks
 * connectivity and then shows either a network-error stub or a loading stub. The loading, empty
 * and network-error screens are ViewStubs that are inflated on first use and only made visible
 * again after that. Tapping a card opens its detail screen, and adding a card flies a copy of its
 * image to the cart icon. Static accessors expose fields and private steps to helper objects in
 * another package that are built with this activity.
 */
package com.quatedor.customer.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quatedor.customer.R;
import com.quatedor.customer.bean.City;
import com.quatedor.customer.bean.Product;
import com.quatedor.customer.bean.Store;
import com.quatedor.customer.ui.widget.TopBar;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppPreferences;
import unnamed.ProductsFlyToCartListener;
import unnamed.NetworkUtil;
import unnamed.ProductApi;
import unnamed.ProductCardAdapter;
import unnamed.ProductListTypeToken;
import unnamed.ProductsBackClickListener;
import unnamed.ProductsLoadCallback;
import unnamed.ProductsRefreshClickListener;
import unnamed.ShoppingCart;

public class ProductsActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, TopBar.OnTopBarClickListener, ProductCardAdapter.ProductImageListener {

    /**
     * Full-screen frame that showLoading and showNetError hide whenever it is visible.
     */
    private FrameLayout loadingMask;
    private TopBar topBar;
    private GridView gridView;

    private ViewGroup overlayContainer;

    private ImageView cartButton;
    private TextView cartCountView;

    /**
     * Null until showLoading first inflates it. ViewStub.setVisibility on an inflated stub
     * forwards to the inflated view, so later calls only re-show the layout.
     */
    private ViewStub loadingStub;
    private ViewStub emptyStub;
    private ViewStub netErrorStub;

    /**
     * Backs the grid and is indexed by onItemClick. It is replaced as a whole by the JSON parse or
     * setProducts, so updateAdapter must run after each replacement to keep the adapter on the
     * same list.
     */
    private List<Product> products = new ArrayList<>();
    /**
     * Comes from the "column_id" key of the intent bundle; Bundle.getInt yields 0 when the key is
     * missing.
     */
    private int columnId;
    private City city;
    private Store store;

    private ProductCardAdapter adapter;
    private ProductApi productRepository;
    private LocalBroadcastManager broadcastManager;

    // Accessors used by the listener and callback classes outside this package.
    public static ViewStub getLoadingStub(ProductsActivity activity) {
        return activity.loadingStub;
    }

    /**
     * Returns the list it stores, so a caller can assign it and use it in one expression.
     */
    public static List<Product> setProducts(ProductsActivity activity, List<Product> products) {
        activity.products = products;
        return products;
    }

    public static void callLoadProducts(ProductsActivity activity, String storeId, int cityId, int columnId) {
        activity.loadProducts(storeId, cityId, columnId);
    }

    public static List<Product> getProducts(ProductsActivity activity) {
        return activity.products;
    }

    public static void callShowEmptyView(ProductsActivity activity) {
        activity.showEmptyView();
    }

    public static FrameLayout getLoadingMask(ProductsActivity activity) {
        return activity.loadingMask;
    }

    public static void callUpdateAdapter(ProductsActivity activity) {
        activity.updateAdapter();
    }

    public static void callShowNetError(ProductsActivity activity) {
        activity.showNetError();
    }

    public static ViewStub getNetErrorStub(ProductsActivity activity) {
        return activity.netErrorStub;
    }

    public static void callShowLoading(ProductsActivity activity) {
        activity.showLoading();
    }

    public static Store getStore(ProductsActivity activity) {
        return activity.store;
    }

    public static City getCity(ProductsActivity activity) {
        return activity.city;
    }

    public static int getColumnId(ProductsActivity activity) {
        return activity.columnId;
    }

    public static void callUpdateCartCount(ProductsActivity activity) {
        activity.updateCartCount();
    }

    public static ProductCardAdapter getAdapter(ProductsActivity activity) {
        return activity.adapter;
    }

    public static LocalBroadcastManager getBroadcastManager(ProductsActivity activity) {
        return activity.broadcastManager;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_products);
        initViews();
        bindListeners();
        readIntentData();
    }

    private void bindListeners() {
        topBar.setOnTopBarClickListener(this);
        gridView.setOnItemClickListener(this);
        cartButton.setOnClickListener(this);
    }

    /**
     * With no "extra_data" bundle, nothing happens here: the grid stays empty and no loading
     * screen is shown.
     */
    private void readIntentData() {
        Intent intent = getIntent();
        Bundle data = intent.getBundleExtra("extra_data");
        if (data != null) {
            String title = data.getString("title");
            String productsJson = data.getString("products_list");
            columnId = data.getInt("column_id");
            if (!TextUtils.isEmpty(title)) {
                topBar.setTitleText(title);
            }
            if (!TextUtils.isEmpty(productsJson)) {
                Gson gson = new Gson();
                // fromJson needs a Type for the generic list, and the token's getType supplies it.
                products = gson.fromJson(productsJson, new ProductListTypeToken(this).getType());
                updateAdapter();
            } else {
                // The store and city come from initViews, which onCreate runs before this method
                // for that reason.
                loadProducts(store.getStore_id(), city.getCity_id(), columnId);
            }
        }
    }

    /**
     * The bundle is forwarded unchanged and read back by readIntentData under the keys "title",
     * "products_list" and "column_id".
     */
    public static void start(Context context, Bundle data) {
        Intent intent = new Intent(context, ProductsActivity.class);
        intent.putExtra("extra_data", data);
        context.startActivity(intent);
    }

    /**
     * When there is no network, only the error view is shown and no request is sent; otherwise the
     * loading view comes up before the request.
     */
    private void loadProducts(String storeId, int cityId, int columnId) {
        Context context = getApplicationContext();
        if (!NetworkUtil.isNetworkAvailable(context)) {
            showNetError();
        } else {
            showLoading();
            requestProducts(storeId, cityId, columnId);
        }
    }

    private void showLoading() {
        if (loadingMask.getVisibility() == View.VISIBLE) {
            loadingMask.setVisibility(View.GONE);
        }
        if (loadingStub == null) {
            loadingStub = (ViewStub) findViewById(R.id.products_loading_layout);
            loadingStub.inflate();
        } else {
            loadingStub.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each request gets a fresh callback built with this activity.
     */
    private void requestProducts(String storeId, int cityId, int columnId) {
        ProductsLoadCallback callback = new ProductsLoadCallback(ProductsActivity.this);
        productRepository.getProductList(storeId, cityId, columnId, callback);
    }

    /**
     * The image, text and back button are set only on the first inflation; later calls reuse that
     * inflated view as it was.
     */
    private void showEmptyView() {
        if (emptyStub == null) {
            emptyStub = (ViewStub) findViewById(R.id.products_empty);
            View inflate = emptyStub.inflate();
            ImageView retryImg = (ImageView) inflate.findViewById(R.id.data_empty_img);
            TextView retryTxt = (TextView) inflate.findViewById(R.id.data_empty_textview);
            Button retryBtn = (Button) inflate.findViewById(R.id.data_empty_btn);
            retryImg.setBackgroundResource(R.mipmap.ic_product_empty);
            retryTxt.setText("暂无商品");
            retryBtn.setVisibility(View.VISIBLE);
            retryBtn.setBackgroundResource(R.drawable.rectangle_white_with_conner);
            retryBtn.setText("返回首页");

            retryBtn.setOnClickListener(new ProductsBackClickListener(this));
        } else {
            emptyStub.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The retry button's listener is attached once, when the layout is first inflated.
     */
    private void showNetError() {
        if (loadingMask.getVisibility() == View.VISIBLE) {
            loadingMask.setVisibility(View.GONE);
        }
        if (netErrorStub == null) {
            netErrorStub = (ViewStub) findViewById(R.id.products_net_error);
            View inflated = netErrorStub.inflate();
            Button button = (Button) inflated.findViewById(R.id.net_eroor_btn);
            button.setOnClickListener(new ProductsRefreshClickListener(this));
        } else {
            netErrorStub.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The first call creates the adapter, attaches it to the grid and registers this activity so
     * onProductAdded fires. Later calls only hand over the current list.
     */
    private void updateAdapter() {
        if (adapter == null) {
            adapter = new ProductCardAdapter(this, products);
            gridView.setAdapter(adapter);
            adapter.setAddListener(this);
        } else {
            adapter.setProducts(products);
        }
    }

    /**
     * Fills the shared fields that readIntentData relies on and sets the cart badge to match the
     * cart when the screen opens.
     */
    private void initViews() {
        broadcastManager = LocalBroadcastManager.getInstance(getApplicationContext());
        city = AppPreferences.getCity(getApplicationContext());
        store = AppPreferences.getStore(getApplicationContext());
        productRepository = new ProductApi();
        topBar = (TopBar) findViewById(R.id.products_top);
        gridView = (GridView) findViewById(R.id.products_grideview);
        loadingMask = (FrameLayout) findViewById(R.id.products_framelayout);
        cartButton = (ImageView) findViewById(R.id.products_img_shoppingcart);
        cartCountView = (TextView) findViewById(R.id.products_shopping_cart_count);
        updateCartCount();
    }

    /**
     * The badge is hidden for an empty cart. Otherwise it shows whatever getCartCount returns, so
     * a count of 3 displays "3".
     */
    private void updateCartCount() {
        if (ShoppingCart.getInstance(this).isCartEmpty()) {
            cartCountView.setVisibility(View.GONE);
        } else {
            int count = ShoppingCart.getInstance(this).getCartCount();
            cartCountView.setVisibility(View.VISIBLE);
            cartCountView.setText(String.valueOf(count));
        }

    }

    @Override
    public void onBackClick() {
        finish();
    }


    @Override
    public void onRightClick() {

    }

    /**
     * The position indexes products directly, which relies on the adapter holding the same list in
     * the same order.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        openProductDetail(products.get(position));
    }

    private void openProductDetail(Product product) {
        Intent intent = new Intent(this, ProductDetailActivity.class);
        intent.putExtra("product", product);
        startActivity(intent);
    }

    /**
     * A new ImageView with the card's drawable does the flying, so the card inside the grid is
     * never moved. Its start point is in window coordinates.
     */
    @Override
    public void onProductAdded(View productView, Drawable productImage) {
        int[] srcLocation = new int[2];
        productView.getLocationInWindow(srcLocation);
        ImageView imageView = new ImageView(this);
        imageView.setImageDrawable(productImage);
        animateToCart(imageView, srcLocation);
    }

    /**
     * Each call builds a new overlay and replaces overlayContainer. Example: a card at (100, 600)
     * and a cart at (900, 1700) with width 80 give xDelta = 900 - (100 - 80) = 880 and yDelta =
     * 1100. The image shrinks to 2% around its top-left corner while it moves linearly for 800 ms.
     * Because fillAfter is false, it does not stay at the end position.
     */
    private void animateToCart(View productView, int[] srcLocation) {
        overlayContainer = createOverlayLayout();
        overlayContainer.addView(productView);
        View view = positionView(overlayContainer, productView, srcLocation);
        int[] destLocation = new int[2];
        cartButton.getLocationInWindow(destLocation);
        int xDelta = destLocation[0] - (srcLocation[0] - cartButton.getWidth());
        int yDelta = destLocation[1] - srcLocation[1];
        TranslateAnimation translateAnimation = new TranslateAnimation(0.0f, xDelta, 0.0f, yDelta);
        translateAnimation.setInterpolator(new LinearInterpolator());
        translateAnimation.setRepeatCount(0);
        translateAnimation.setFillAfter(false);
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.02f, 1.0f, 0.02f, ScaleAnimation.RELATIVE_TO_SELF, 0.0f, ScaleAnimation.RELATIVE_TO_SELF, 0.0f);
        scaleAnimation.setRepeatCount(0);
        // With false, each child keeps its own interpolator, so only the translation is linear.
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.setFillAfter(false);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(translateAnimation);
        animationSet.setDuration(800L);
        view.startAnimation(animationSet);
        animationSet.setAnimationListener(new ProductsFlyToCartListener(this, productView));
    }

    /**
     * A transparent full-size LinearLayout is added to the window's decor view, so the image can
     * fly above all content, including the top bar.
     */
    private ViewGroup createOverlayLayout() {
        ViewGroup container = (ViewGroup) getWindow().getDecorView();
        LinearLayout containerLayout = new LinearLayout(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        containerLayout.setLayoutParams(layoutParams);
        containerLayout.setBackgroundResource(android.R.color.transparent);
        container.addView(containerLayout);
        return containerLayout;
    }

    /**
     * Setting the margins to the window coordinates puts the image where the card was, because the
     * overlay sits in the decor view at the window's origin. It returns the same view it was
     * given.
     */
    private View positionView(ViewGroup container, View view, int[] startLocation) {
        int srcLeft = startLocation[0];
        int srcTop = startLocation[1];
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = srcLeft;
        layoutParams.topMargin = srcTop;
        view.setLayoutParams(layoutParams);
        return view;
    }

    /**
     * Only the cart icon is handled; other ids fall through.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.products_img_shoppingcart:
                openMainTab(2);
                break;
        }

    }

    /**
     * MainActivity reads the tab index from "item_position"; the cart icon passes 2.
     */
    private void openMainTab(int tabId) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("item_position", tabId);
        startActivity(intent);
    }

}
