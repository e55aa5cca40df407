/*
 * Shows one product's details and lets the user add it to the shopping cart, browse a countdown
 * for time-limited offers, and share the product to WeChat. onCreate wires the views, then
 * resolves a product id from a deep-link URI or from intent extras, requests the product from
 * ProductApi with a ProductDetailCallback, and takes a partial wake lock that onDestroy releases.
 * The static accessors expose private state (product, add button, countdown seconds, handler,
 * countdown task, description layout) to the callback, the countdown runnable and the share and
 * expand listeners. The countdown runnable is posted on the activity's Handler and is removed in
 * onDestroy. Cart changes go to the ShoppingCart singleton and are announced with a local
 * "shopping_cart_changed" broadcast.
 */
package com.quatedor.customer.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;
import com.quatedor.customer.R;
import com.quatedor.customer.bean.PresentPromotion;
import com.quatedor.customer.bean.Product;
import com.quatedor.customer.ui.widget.BadgeView;
import com.quatedor.customer.ui.widget.ScrollViewContainer;
import com.quatedor.customer.ui.widget.TopBar;

import unnamed.AppPreferences;
import unnamed.BitmapLoadTask;
import unnamed.ChoiceDialog;
import unnamed.NetworkUtil;
import unnamed.NumberUtils;
import unnamed.ProductApi;
import unnamed.ProductCountdownRunnable;
import unnamed.ProductDetailCallback;
import unnamed.ProductDetailExpandListener;
import unnamed.ProductShareToFriendListener;
import unnamed.ProductShareToMomentsListener;
import unnamed.ShoppingCart;
import unnamed.StringUtils;
import unnamed.WechatShare;

public class ProductDetailActivity extends BaseActivity implements View.OnClickListener, TopBar.OnTopBarClickListener,
  BitmapLoadTask.BitmapLoadCallback {
  private static final String TAG = ProductDetailActivity.class.getSimpleName();
  private static final int LEFT_MODE = 0;
  private static final int RIGHT_MODE = 1;

  /**
   * Created lazily by acquireWakeLock and nulled by releaseWakeLock, so a null value means no lock
   * is held.
   */
  private PowerManager.WakeLock wakeLock;

  private TopBar topBar;

  private TextView marketPriceText;

  private SimpleDraweeView productImage;

  private LinearLayout descLayout;

  private TextView titleText;

  private TextView birthPlaceText;

  private TextView priceText;

  private TextView sizeText;

  private TextView productNameText;

  private TextView storageMethodText;

  private TextView eatMethodText;

  private Button addButton;

  private BadgeView cartBadge;

  private ImageView cartImage;

  private TextView cartCountText;

  private TextView totalPriceText;

  private Button pickButton;

  private LocalBroadcastManager broadcastManager;

  public static TextView getCountDownText(ProductDetailActivity activity) {
    return activity.countDownText;
  }

  private TextView countDownText;

  /**
   * The Handler is bound to the main thread's looper because the field initializer runs on that
   * thread. Countdown ticks posted here therefore run on the UI thread.
   */
  private Handler handler = new Handler();

  /**
   * The runnable receives this activity and reaches its state only through the static accessors
   * such as getCountDownText and tickCountDown.
   */
  private Runnable countDownTask = new ProductCountdownRunnable(this);

  public static long getCountDownSeconds(ProductDetailActivity activity) {
    return activity.countDownSeconds;
  }

  public static long tickCountDown(ProductDetailActivity activity) {
    // This is a post-decrement, so the value from before the tick is returned. For example, with 5
    // seconds left it returns 5 and leaves 4.
    return activity.countDownSeconds--;
  }

  /**
   * Seconds left in a time-limited offer, set in showProduct from the product's end time.
   */
  private long countDownSeconds;

  private View countDownLayout;

  private ScrollViewContainer scrollContainer;

  public static TextView getPullTipsText(ProductDetailActivity activity) {
    return activity.pullTipsText;
  }

  private TextView pullTipsText;

  public static Bitmap getShareBitmap(ProductDetailActivity activity) {
    return activity.shareBitmap;
  }

  private Bitmap shareBitmap;

  public static Product getProduct(ProductDetailActivity activity) {
    return activity.product;
  }

  /**
   * This is how a fetched product replaces the one taken from the intent. onClick and onRightClick
   * read whichever product was stored last.
   */
  public static Product setProduct(ProductDetailActivity activity, Product product) {
    activity.product = product;
    return product;
  }

  public static void displayProduct(ProductDetailActivity activity, Product product) {
    activity.showProduct(product);
  }

  public static void applyAddEnabled(ProductDetailActivity activity, boolean enabled) {
    activity.setAddEnabled(enabled);
  }

  private Product product;

  public static Button getAddButton(ProductDetailActivity activity) {
    return activity.addButton;
  }

  public static Handler getHandler(ProductDetailActivity activity) {
    return activity.handler;
  }

  public static Runnable getCountDownTask(ProductDetailActivity activity) {
    return activity.countDownTask;
  }

  public static LinearLayout getDescLayout(ProductDetailActivity activity) {
    return activity.descLayout;
  }

  private ProductApi productRequester;

  /**
   * Starts false, so Add taps do nothing until something calls setCanAddToCart with true. In the
   * shown code, only that accessor sets it.
   */
  private boolean canAddToCart;

  public static boolean setCanAddToCart(ProductDetailActivity activity, boolean canAddToCart) {
    activity.canAddToCart = canAddToCart;
    return canAddToCart;
  }

  /**
   * Set from the extras bundle's "from" entry. goBack treats "from_push" specially.
   */
  private String fromSource;
  private String productId;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_product_detail);
    WechatShare.register(this);
    initViews();
    bindListeners();
    loadIntentData();
    // The wake lock is taken after the request is sent and is paired with releaseWakeLock in
    // onDestroy.
    acquireWakeLock();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    releaseWakeLock();
    // Removing the pending tick stops the countdown runnable from touching views after the screen
    // is destroyed.
    handler.removeCallbacks(countDownTask);
  }

  private void releaseWakeLock() {
    if (wakeLock != null) {
      wakeLock.release();
      wakeLock = null;
    }
  }

  private void acquireWakeLock() {
    if (wakeLock == null) {
      PowerManager pm = (PowerManager)this.getSystemService(Context.POWER_SERVICE);
      // A partial lock keeps the CPU running while the screen may turn off. ON_AFTER_RELEASE asks
      // the system to keep the screen on a little longer after release.
      wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE,
        "");
      wakeLock.acquire();
    } else {
      wakeLock.acquire();
    }
  }

  private void loadIntentData() {
    if (NetworkUtil.isNetworkAvailable(ProductDetailActivity.this)) {
      // A VIEW intent is treated as a deep link, and only the product_id query parameter is read.
      // Any other launch reads the Serializable "product" extra and the "extra_data" bundle that
      // start() builds.
      if (getIntent().getAction() != null && getIntent().getAction().equals(Intent.ACTION_VIEW)) {
        Uri uri = getIntent().getData();
        if (uri != null) {
          productId = uri.getQueryParameter("product_id");
        }
      } else {
        product = (Product)getIntent().getSerializableExtra("product");
        Bundle bundle = getIntent().getBundleExtra("extra_data");
        if (bundle != null) {
          fromSource = bundle.getString("from");
          productId = bundle.getString("product_id");
        }
        // An id in the bundle wins. The serialized product's id is used only when the bundle gives
        // none, which requires the "product" extra to be present.
        if (StringUtils.isEmpty(productId)) {
          productId = product.getProduct_id();
        }
      }
      requestProduct(AppPreferences.getStore(getApplicationContext()).getStore_id(), productId);
    } else {
      Toast.makeText(
        ProductDetailActivity.this, "网络连接不可用，请检查您的网络", Toast.LENGTH_SHORT
      )
        .show();
      // When offline, no request is made and the Add button is greyed out. The cart summary below
      // is still refreshed in both cases.
      setAddEnabled(false);
    }
    refreshCartInfo();
  }

  /**
   * Switches enabled state, background and text colour together, so the button's look always
   * matches whether it accepts taps.
   */
  private void setAddEnabled(boolean enabled) {
    if (enabled) {
      addButton.setEnabled(true);
      addButton.setBackgroundResource(R.drawable.rectangle_red_with_corner);
      addButton.setTextColor(getResources().getColor(R.color.white));
    } else {
      addButton.setEnabled(false);
      addButton.setBackgroundResource(R.drawable.rectangle_darkgray_with_corner);
      addButton.setTextColor(getResources().getColor(R.color.app_text_gray));
    }
  }

  /**
   * Packs the caller's bundle under "extra_data" for loadIntentData. NEW_TASK allows launching
   * from a non-activity context. CLEAR_TOP clears any activities above an existing instance of
   * this screen.
   */
  public static void start(Context context, Bundle bundle) {
    Intent intent = new Intent(context, ProductDetailActivity.class);
    intent.putExtra("extra_data", bundle);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
      | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    context.startActivity(intent);
  }

  private void refreshCartInfo() {
    // An empty cart hides the count and shows "¥ 0". Otherwise the count and the total rounded by
    // NumberUtils.roundTwoDecimals are shown.
    if (ShoppingCart.getInstance(this).isCartEmpty()) {
      cartCountText.setVisibility(View.GONE);
      totalPriceText.setText(String.format("¥ %d",
        0));
    } else {
      int count = ShoppingCart.getInstance(this).getCartCount();
      double totalPrice = ShoppingCart.getInstance(this).getCartTotal();
      cartCountText.setVisibility(View.VISIBLE);
      cartCountText.setText(String.valueOf(count));
      totalPriceText.setText(String.format("¥ %s",
        NumberUtils.roundTwoDecimals(totalPrice)));
    }
  }

  private void requestProduct(String storeId, String productId) {
    // The request is asynchronous. The product is shown later, when ProductDetailCallback calls
    // displayProduct.
    productRequester.getProductDetail(
      storeId, productId, new ProductDetailCallback(this)
    );
  }

  private void showProduct(Product product) {
    // The share action on the right of the top bar is revealed only once a product can be shown.
    topBar.setRightVisible(View.VISIBLE);
    titleText.setText(product.getProduct_title());
    marketPriceText.setText(String.format("市场价：¥ %s",
      product.getOriginal_price()));
    sizeText.setText(
      String.format("规格：%s", product.getSize())
    );
    priceText.setText(String.format("¥ %s/份",
      product.getPrice()));
    topBar.setTitleText(product.getProduct_name());
    // Each optional field is filled only when non-empty. An empty value keeps whatever text the
    // layout already had.
    if (!StringUtils.isEmpty(product.getBirthplace())) {
      birthPlaceText.setText(String.format("产地：%s",
        product.getBirthplace()));
    }
    if (!StringUtils.isEmpty(product.getEat_method())) {
      eatMethodText.setText(String.format("食用方法：%s",
        product.getEat_method()));
    }
    if (!StringUtils.isEmpty(product.getStorage_method())) {
      storageMethodText.setText(String.format("储存方法：%s",
        product.getStorage_method()));
    }
    if (!StringUtils.isEmpty(product.getProduct_name())) {
      productNameText.setText(String.format("品名：%s",
        product.getProduct_name()));
    }

    PresentPromotion presentPromotion = product.getBuy_giving();
    // A giving count of 0 hides the promotion line. Otherwise both counts are converted by
    // NumberUtils.toChineseNumeral into the "buy X get Y" template.
    if (presentPromotion.getGiving_num() == 0) {
      giftText.setVisibility(View.GONE);
    } else {
      giftText.setVisibility(View.VISIBLE);
      String giftOffer = String.format("买%s送%s",
        NumberUtils.toChineseNumeral(presentPromotion.getBuy_num()),
        NumberUtils.toChineseNumeral(presentPromotion.getGiving_num()));
      giftText.setText(giftOffer);
    }

    if (product.getIs_time_limit().equals("yes")) {
      countDownLayout.setVisibility(View.VISIBLE);
      // end_time is compared against the clock in whole seconds. For example, an end 90 s from now
      // gives 90 and schedules the first tick one second later. If the result is 0 or less, the
      // layout stays visible but no tick is posted.
      countDownSeconds = product.getEnd_time() - System.currentTimeMillis() / 1000;
      if (countDownSeconds > 0) {
        handler.postDelayed(countDownTask, 1000);
      }
    } else {
      countDownLayout.setVisibility(View.GONE);
    }

    // The sold-out check comes first, so a sold-out new-user item shows the sold-out label. A user
    // counts as not new when a last order time greater than 0 is stored. Neither branch re-enables
    // the button; enabling is left to setAddEnabled.
    if (product.getStock_num() <= 0) {
      addButton.setText("已售罄");
      addButton.setEnabled(false);
      addButton.setBackgroundResource(R.drawable.rectangle_gray_with_corner);
      addButton.setTextColor(getResources().getColor(R.color.app_text_color));
    } else if (product.getIs_new_user_exclusive().equals("yes")
      && AppPreferences.getLastOrderCreateTime(getApplicationContext()) > 0) {
      addButton.setText("新用户专享");
      addButton.setEnabled(false);
      addButton.setBackgroundResource(R.drawable.rectangle_gray_with_corner);
      addButton.setTextColor(getResources().getColor(R.color.app_text_color));
    }

    // The ratio 1.33 sets the drawee's width-to-height ratio, roughly 4:3, before the image URI is
    // assigned.
    productImage.setAspectRatio(1.33f);
    productImage.setImageURI(
      Uri.parse(product.getPic())
    );
  }

  private TextView giftText;

  private void bindListeners() {
    addButton.setOnClickListener(this);
    topBar.setOnTopBarClickListener(this);
    pickButton.setOnClickListener(this);
    cartImage.setOnClickListener(this);
    // Reaching the lower content of the container is handled by ProductDetailExpandListener, which
    // can use getDescLayout and getPullTipsText.
    scrollContainer.setOnContentVisibleListener(new ProductDetailExpandListener(this));
  }

  private void initViews() {
    // The requester and broadcast manager are created here because loadIntentData and addToCart
    // depend on them after initViews has run.
    productRequester = new ProductApi();
    broadcastManager = LocalBroadcastManager.getInstance(this);
    scrollContainer = (ScrollViewContainer)findViewById(R.id.product_detail_container);
    topBar = (TopBar)findViewById(R.id.product_detail_top);
    titleText = (TextView)findViewById(R.id.product_detail_tv_product_title);
    productNameText = (TextView)findViewById(R.id.product_detail_tv_product_name);
    storageMethodText = (TextView)findViewById(R.id.product_detail_tv_storage_method);
    eatMethodText = (TextView)findViewById(R.id.product_detail_tv_eat_method);
    birthPlaceText = (TextView)findViewById(R.id.product_detail_tv_birth_place);
    countDownText = (TextView)findViewById(R.id.product_detail_tv_count_down);
    priceText = (TextView)findViewById(R.id.product_detail_tv_price);
    giftText = (TextView)findViewById(R.id.product_detail_tv_promotion_present);
    sizeText = (TextView)findViewById(R.id.product_detail_tv_size);
    marketPriceText = (TextView)findViewById(R.id.product_detail_tv_market_price);
    productImage = (SimpleDraweeView)findViewById(R.id.product_detail_draweeview);
    countDownLayout = findViewById(R.id.product_detail_count_down_layout);

    descLayout = (LinearLayout)findViewById(R.id.product_detail_layout_desc);
    addButton = (Button)findViewById(R.id.product_detail_bottom_btn_add);
    pickButton = (Button)findViewById(R.id.product_detail_bottom_btn_pick);
    totalPriceText = (TextView)findViewById(R.id.product_detail_bottom_tv_total_price);
    cartImage = (ImageView)findViewById(R.id.product_detail_shopping_cart_img);
    cartCountText = (TextView)findViewById(R.id.product_detail_shopping_cart_count);

    pullTipsText = (TextView)findViewById(R.id.product_detail_tv_product_pull_tips);

    // The badge attaches to cartImage, so cartImage must be looked up before this call.
    initBadge();
  }

  private void initBadge() {
    cartBadge = new BadgeView(ProductDetailActivity.this);
    cartBadge.setTargetView(cartImage);
    cartBadge.setHideOnNull(true);
    cartBadge.setBadgeGravity(Gravity.RIGHT | Gravity.TOP);
    cartBadge.setBadgeMargin(10, 10, 10, 10);
    cartBadge.setBadgeBackground(8, getResources().getColor(R.color.red));
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.product_detail_bottom_btn_pick:
        // The indices 0 and 2 are passed to MainActivity as "item_position" and select its tab.
        openMainTab(0);
        break;
      case R.id.product_detail_bottom_btn_add:
        if (canAddToCart) {
          addToCart(product);
        }
        break;
      case R.id.product_detail_shopping_cart_img:
        openMainTab(2);
        break;
    }
  }

  private void openMainTab(int index) {
    Intent intent = new Intent(ProductDetailActivity.this, MainActivity.class);
    intent.putExtra("item_position", index);
    startActivity(intent);
  }

  private void addToCart(Product product) {
    // Stock exactly 0 is refused here. A quota of 0 means no per-user limit. Otherwise the cart's
    // existing count is checked; for example, with a quota of 2, a cart holding 2 refuses and a
    // cart holding 1 adds one more.
    if (product.getStock_num() == 0) {
      Toast.makeText(this, "该商品已售罄" + product.getQuota_num() + "份", Toast.LENGTH_SHORT)
        .show();
    } else {
      if (product.getQuota_num() == 0) {
        playCartAnimation();
        ShoppingCart.getInstance(this).addToCart(product);
      } else {
        int existCount = ShoppingCart.getInstance(this).getProductCount(product);
        if (existCount >= product.getQuota_num()) {
          Toast.makeText(this, "该商品限购" + product.getQuota_num() + "份", Toast.LENGTH_SHORT)
            .show();
        } else {
          ShoppingCart.getInstance(this).addToCart(product);
          playCartAnimation();
        }
      }
      // The broadcast and the refresh run even when the quota check refused the add.
      broadcastManager.sendBroadcast(new Intent("shopping_cart_changed"));
      refreshCartInfo();
    }
  }

  private void playCartAnimation() {
    // Scales from 60% to 120% about the view's centre over 500 ms. The same Animation instance
    // drives both the badge and the count text, so they pulse together.
    ScaleAnimation anim = new ScaleAnimation(0.6f, 1.2f, 0.6f, 1.2f, ScaleAnimation.RELATIVE_TO_SELF,
      0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
    anim.setDuration(500);
    anim.setFillBefore(true);
    cartBadge.startAnimation(anim);
    cartCountText.startAnimation(anim);
  }

  @Override
  public void onBackClick() {
    goBack();
  }

  private void goBack() {
    // When opened from a push, Back opens MainActivity, and this screen finishes either way.
    if (!StringUtils.isEmpty(fromSource) && fromSource.equals("from_push")) {
      startActivity(new Intent(ProductDetailActivity.this, MainActivity.class));
      finish();
    } else {
      finish();
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    boolean result = false;

    switch (keyCode) {
      case KeyEvent.KEYCODE_BACK:
        // Only the first press of Back navigates. Auto-repeat events from a held key go to the
        // default handling.
        if (event.getRepeatCount() == 0) {
          goBack();
          result = true;
        } else {
          result = super.onKeyDown(keyCode, event);
        }
        break;
      default:
        result = super.onKeyDown(keyCode, event);
        break;
    }

    return result;
  }

  @Override
  public void onRightClick() {
    String title = product.getProduct_name();
    String description = product.getProduct_title();
    // The share link is a WeChat authorization URL whose URL-encoded redirect carries this
    // product's id.
    String url = "https://open.weixin.qq.com/connect/oauth2/authorize?appid=YOUR_WECHAT_APP_ID&redirect_uri=fruitshop%3A%2F%2Fm.fruitshop.example%2Findex.php%3Fa%3Dproductdetail%26product_id%3D"
      + product.getProduct_id() + "&response_type=code&scope=snsapi_base&state=WX_LOGIN#wechat_redirect";
    String productId = product.getProduct_id();
    ChoiceDialog choiceDialog = new ChoiceDialog(this);
    // Both menu items get the same URL, title, id and description. Only the listener class, friend
    // chat or Moments, differs.
    choiceDialog.build().addItem("发送给微信好友", ChoiceDialog.ItemColor.Blue, new ProductShareToFriendListener(
      this, url, title, productId, description
    )).addItem("发送到微信朋友圈", ChoiceDialog.ItemColor.Blue, new ProductShareToMomentsListener(
      this, url, title, productId, description)).setCancelable(true).setCanceledOnTouchOutside(true).show();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Page start and end are paired under the same "product_detail" name across onResume and
    // onPause.
    MobclickAgent.onPageStart("product_detail");
    MobclickAgent.onResume(this);
  }

  @Override
  protected void onPause() {
    super.onPause();
    MobclickAgent.onPageEnd("product_detail");
    MobclickAgent.onPause(this);
  }

  @Override
  public void onBitmapReady(Bitmap bitmap) {
    // The stored bitmap is exposed only through getShareBitmap.
    shareBitmap = bitmap;
  }
}
