/*
 * Shows one group-buy product. onCreate looks up the views, attaches the click listeners, then
 * reads the product id from the launch bundle and requests the detail through ProductApi while a
 * loading view covers the content. The request's GroupProductDetailCallback, the retry button's
 * GroupProductRetryListener and the container's ProductDetailScrollListener are each built with
 * this activity, and the public static methods let such outside classes reach its private fields
 * and methods. renderProduct fills the price, stock and description views from a GrouponProduct,
 * and the stored product decides what taps on the group-buy and single-buy areas do.
 */
package com.quatedor.customer.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quatedor.customer.R;
import com.quatedor.customer.bean.GrouponProduct;
import com.quatedor.customer.ui.widget.ScrollViewContainer;
import com.quatedor.customer.ui.widget.TopBar;
import com.quatedor.customer.wxapi.WXPayEntryActivity;

import unnamed.AppPreferences;
import unnamed.DensityUtils;
import unnamed.GroupProductRetryListener;
import unnamed.GroupProductDetailCallback;
import unnamed.NumberUtils;
import unnamed.ProductApi;
import unnamed.ProductDetailScrollListener;
import unnamed.StringUtils;

/**
 * 拼团商品详情页
 */
public class GroupProductDetailActivity extends BaseActivity implements
        View.OnClickListener, TopBar.OnTopBarClickListener {
    /* 顶部控件 */
    private TopBar topBar;
    private TextView titleText;
    /* 购买区域 */
    private LinearLayout groupBuyLayout;
    private TextView groupPriceText;
    private LinearLayout singleBuyLayout;
    private TextView singlePriceText;
    private TextView numberOfPeopleText;
    private TextView playMethodText;
    private SimpleDraweeView productImage;
    private ImageView soldOutImage;
    private Button backButton;
    private TextView sizeText;
    private TextView birthPlaceText;
    private TextView eatMethodText;
    private TextView storageMethodText;
    /* 提示 */
    private TextView pullTipsText;
    private ViewStub loadingStub;
    private ViewStub netErrorStub;
    /* 详情 */
    private LinearLayout descLayout;
    private TextView productNameText;
    private ScrollView contentScrollView;
    private ScrollViewContainer containerView;
    /* 拼团商品实体 */
    private GrouponProduct product;
    private ProductApi productRequester;
    private String productId;// 商品id
    /**
     * Passed as intent_login_flag when a group-buy tap needs a login first; what it means is up to
     * LoginActivity.
     */
    private static final int LOGIN_FLAG = LoginActivity.FLAG_BACK;

    /*以下静态方法供外部监听及回调类访问*/
    public static void hideLoadingStatic(GroupProductDetailActivity activity) {
        activity.hideLoading();
    }

    public static ScrollViewContainer getContainer(GroupProductDetailActivity activity) {
        return activity.containerView;
    }

    /**
     * Only stores the product that onClick reads later; it does not refresh the views, which
     * bindProduct does through renderProduct.
     */
    public static void setProduct(GroupProductDetailActivity activity, GrouponProduct product) {
        activity.product = product;
    }

    public static GrouponProduct getProduct(GroupProductDetailActivity activity) {
        return activity.product;
    }

    public static void bindProduct(GroupProductDetailActivity activity, GrouponProduct product) {
        activity.renderProduct(product);
    }

    public static void showNetErrorStatic(GroupProductDetailActivity activity) {
        activity.showNetError();
    }

    public static ViewStub getNetErrorStub(GroupProductDetailActivity activity) {
        return activity.netErrorStub;
    }

    public static void loadProductStatic(GroupProductDetailActivity activity) {
        activity.requestProduct();
    }

    public static TextView getPullTipsText(GroupProductDetailActivity activity) {
        return activity.pullTipsText;
    }

    public static LinearLayout getDescLayout(GroupProductDetailActivity activity) {
        return activity.descLayout;
    }

    /**
     * Callers put the product id under product_id in the bundle; the bundle travels under the
     * extra_data key that readExtras reads back.
     */
    public static void start(Context context, Bundle data) {
        Intent intent = new Intent(context, GroupProductDetailActivity.class);
        intent.putExtra("extra_data", data);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_groupbuying_product_detail);
        // Order matters: bindViews creates productRequester and finds containerView, and
        // readExtras needs both through requestProduct and showLoading; bindListeners needs the
        // views to exist.
        bindViews();
        bindListeners();
        readExtras();
    }

    /**
     * 读取传入的数据
     */
    private void readExtras() {
        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra("extra_data");
        // Without the bundle no request is made, productId stays null and the loading view is
        // never shown.
        if (bundle != null) {
            productId = bundle.getString("product_id");
            requestProduct();
        }
    }

    /**
     * 根据商品id请求数据
     */
    private void requestProduct() {
        // The loading view goes up first and hides the content; the result arrives later through
        // the callback, which is handed this activity so it can use the static methods above.
        showLoading();
        productRequester.getGrouponProductDetail(productId,
                new GroupProductDetailCallback(GroupProductDetailActivity.this));
    }

    /**
     * 展示网络异常
     */
    private void showNetError() {
        // The first call inflates the error layout and wires its reload button to a retry
        // listener. After inflation, setVisibility on the stub acts on the inflated layout, so
        // later calls just show it again without adding a second listener.
        if (netErrorStub == null) {
            netErrorStub = (ViewStub) findViewById(R.id.groupbuying_product_detail_neteroor);
            View inflatedView = netErrorStub.inflate();
            Button btn_reload = (Button) inflatedView
                    .findViewById(R.id.net_eroor_btn);
            btn_reload.setOnClickListener(new GroupProductRetryListener(
                    GroupProductDetailActivity.this));
        } else {
            netErrorStub.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 将数据绑定给视图
     */
    private void renderProduct(GrouponProduct product) {
        numberOfPeopleText.setText(String.format("%d人团",
                product.getSuccess_min_num()));
        titleText.setText(product.getGroupon_title());

        // Zero or negative stock shows the sold-out mark and the bottom back button and gives both
        // buy areas the same flat colour. With stock left, only the single-buy area gets that
        // colour, and only when is_support_single_buy is exactly no.
        if (product.getStock_num() <= 0) {
            soldOutImage.setVisibility(View.VISIBLE);
            backButton.setVisibility(View.VISIBLE);
            groupBuyLayout.setBackgroundColor(Color.parseColor("#cdcdcd"));
            singleBuyLayout.setBackgroundColor(Color.parseColor("#cdcdcd"));
        } else {
            if (product.getIs_support_single_buy().equals("no")) {
                singleBuyLayout.setBackgroundColor(Color.parseColor("#cdcdcd"));
            }
            soldOutImage.setVisibility(View.GONE);
            backButton.setVisibility(View.GONE);
        }

        // Keeps the product image 2.42 times as wide as it is high.
        productImage.setAspectRatio(242.0f / 100);
        productImage.setImageURI(Uri.parse(product.getGroupon_pic()));
        /* 拼团价格样式 */
        String priceStr = "¥"
                + NumberUtils.roundTwoDecimals(product.getGroupon_price())
                + "/份";
        SpannableString priceSpan = new SpannableString(priceStr);
        // Only the number between the leading ¥ and the trailing /份 is enlarged to 20dp and made
        // bold. If the rounded price were 12.50, the string is ¥12.50/份 with length 8, so the span
        // runs from index 1 up to 6 and covers exactly 12.50.
        priceSpan.setSpan(
                new AbsoluteSizeSpan(DensityUtils.dpToPx(this, 20.0F)), 1,
                priceStr.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        priceSpan.setSpan(new StyleSpan(Typeface.BOLD), 1,
                priceStr.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        /* 单独购买样式 */
        String singlePriceStr = "¥"
                + NumberUtils.roundTwoDecimals(product.getPrice()) + "/份";
        // The single-buy price gets the same styling, built from the product's regular price
        // instead of the group price.
        SpannableString singleSpan = new SpannableString(singlePriceStr);
        singleSpan.setSpan(
                new AbsoluteSizeSpan(DensityUtils.dpToPx(this, 20.0F)), 1,
                singlePriceStr.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        singleSpan.setSpan(new StyleSpan(Typeface.BOLD), 1,
                singlePriceStr.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        /* 设置到界面 */
        groupPriceText.setText(priceSpan);
        singlePriceText.setText(singleSpan);
        /* 商品详情 */
        sizeText.setText(String.format("规格：%s", product.getSize()));/* 规格 */
        // The spec line above is always set. Origin, eating method, storage method and product
        // name are written only when non-empty, so an empty field keeps whatever text the layout
        // already holds.
        if (!StringUtils.isEmpty(product.getBirthplace())) {/* 产地 */
            birthPlaceText.setText(String.format("产地：%s",
                    product.getBirthplace()));
        }
        if (!StringUtils.isEmpty(product.getEat_method())) {/* 食用方法 */
            eatMethodText.setText(String.format("食用方法：%s",
                    product.getEat_method()));
        }
        if (!StringUtils.isEmpty(product.getStorage_method())) {/* 储存方法 */
            storageMethodText.setText(String.format("储存方法：%s",
                    product.getStorage_method()));
        }
        if (!StringUtils.isEmpty(product.getProduct_name())) {/* 品名 */
            productNameText.setText(String.format("品名：%s",
                    product.getProduct_name()));
        }
    }

    /**
     * 展示加载视图
     */
    private void showLoading() {
        /* 隐藏已经显示的视图 */
        if (containerView.getVisibility() == View.VISIBLE) {
            // Hiding the content keeps unfilled or earlier fields out of sight while a request
            // runs.
            containerView.setVisibility(View.GONE);
        }
        // The loading layout is inflated on first use; after that, setVisibility on the stub shows
        // the already inflated layout again.
        if (loadingStub == null) {
            loadingStub = (ViewStub) findViewById(R.id.groupbuying_product_detail_loading);
            loadingStub.inflate();
        } else {
            loadingStub.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏加载视图
     */
    private void hideLoading() {
        // Does nothing if the loading view was never inflated.
        if (loadingStub != null) {
            loadingStub.setVisibility(View.GONE);
        }
    }

    /**
     * 监听
     */
    private void bindListeners() {
        topBar.setOnTopBarClickListener(this);
        backButton.setOnClickListener(this);
        playMethodText.setOnClickListener(this);
        groupBuyLayout.setOnClickListener(this);
        singleBuyLayout.setOnClickListener(this);
        // The container's content-visible listener is handed this activity, the same way the
        // request callback is.
        containerView
                .setOnContentVisibleListener(new ProductDetailScrollListener(
                        GroupProductDetailActivity.this));
    }

    /**
     * 初始化控件
     */
    private void bindViews() {
        /* 网络 */
        productRequester = new ProductApi();
        /* scrollview */
        contentScrollView = (ScrollView) findViewById(R.id.groupbuying_detail_content_scrollview);
        /* 详情页 */
        titleText = (TextView) findViewById(R.id.groupbuying_detail_tv_product_title);
        groupPriceText = (TextView) findViewById(R.id.groupbuying_detail_tv_group_buy_price);
        numberOfPeopleText = (TextView) findViewById(R.id.groupbuying_detail_tv_number_of_pepole);
        singlePriceText = (TextView) findViewById(R.id.groupbuying_detail_tv_single_buy_price);
        playMethodText = (TextView) findViewById(R.id.groupbuying_detail_tv_play_method);
        groupBuyLayout = (LinearLayout) findViewById(R.id.groupbuying_detail_groupbuying_layout);
        singleBuyLayout = (LinearLayout) findViewById(R.id.groupbuying_detail_singlebuy_layout);
        topBar = (TopBar) findViewById(R.id.groupbuying_detail_top);
        productImage = (SimpleDraweeView) findViewById(R.id.groupbuying_detail_draweeview);
        soldOutImage = (ImageView) findViewById(R.id.groupbuying_detail_img_sold_out);
        backButton = (Button) findViewById(R.id.groupbuying_detail_btn_back);
        /* 拼团商品详情 */
        productNameText = (TextView) findViewById(R.id.group_product_detail_tv_product_name);
        storageMethodText = (TextView) findViewById(R.id.group_product_detail_tv_storage_method);
        eatMethodText = (TextView) findViewById(R.id.group_product_detail_tv_eat_method);
        birthPlaceText = (TextView) findViewById(R.id.group_product_detail_tv_birth_place);
        sizeText = (TextView) findViewById(R.id.group_product_detail_tv_size);
        containerView = (ScrollViewContainer) findViewById(R.id.group_product_detail_container);
        descLayout = (LinearLayout) findViewById(R.id.group_product_detail_layout_desc);
        pullTipsText = (TextView) findViewById(R.id.group_product_detail_tv_product_pull_tips);
    }

    @Override
    public void onBackClick() {
        // The top bar's back arrow and the bottom back button both just close the screen.
        finish();
    }

    /**
     * The top bar's right button has no action on this screen.
     */
    @Override
    public void onRightClick() {
    }

    @Override
    public void onClick(View v) {
        Bundle bundle;
        switch (v.getId()) {
            case R.id.groupbuying_detail_btn_back: // 底部返回
                finish();
                break;
            // Opens the group-buy rules page in WebViewActivity, passing it a title and a url.
            case R.id.groupbuying_detail_tv_play_method:// 玩法说明
                bundle = new Bundle();
                bundle.putString("title", "拼团玩法");
                bundle.putString("url", "http://service.shop.example/help.php#groupon");
                WebViewActivity.start(GroupProductDetailActivity.this, bundle);
                break;
            case R.id.groupbuying_detail_groupbuying_layout:// 拼团购买，未登录时先登录
                // Taps are ignored while stock is zero or below, matching the look renderProduct
                // gives a sold-out product. A logged-in user goes to the payment screen with the
                // whole product serialized under group_product and the flag group_buy; anyone else
                // is sent to login first.
                if (product.getStock_num() > 0) {
                    if (AppPreferences.isUserLogined(getApplicationContext())) {
                        bundle = new Bundle();
                        bundle.putString("flag", "group_buy");
                        bundle.putSerializable("group_product", product);
                        WXPayEntryActivity.start(GroupProductDetailActivity.this,
                                bundle);
                    } else {
                        Intent intent = new Intent(
                                GroupProductDetailActivity.this,
                                LoginActivity.class);
                        intent.putExtra("intent_login_flag", LOGIN_FLAG);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.groupbuying_detail_singlebuy_layout:// 单独购买跳转到商品详情页
                // Opens the ordinary product page for the same product_id only when stock is
                // positive and is_support_single_buy is exactly yes. Any other value, including
                // one renderProduct does not dim, leaves the tap without effect.
                if (product.getStock_num() > 0
                        && product.getIs_support_single_buy().equals("yes")) {
                    bundle = new Bundle();
                    bundle.putString("product_id", product.getProduct_id());
                    ProductDetailActivity.start(
                            GroupProductDetailActivity.this, bundle);
                }
                break;
            default:
                break;
        }
    }

}
