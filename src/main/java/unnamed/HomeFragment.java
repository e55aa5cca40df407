/*
 * Builds the home screen. On view creation it finds the views, binds listeners and requests home
 * data for the city and store stored in preferences; HomeDataCallback then fills the product grid,
 * groupon list, columns and banner through the setup methods here. The banner runs on a background
 * thread that posts currentPage to pageHandler, advances it and sleeps five seconds, and the
 * handler moves the pager; touches on the pager toggle autoScrollEnabled. It also shows the
 * loading and network-error layouts, a star-rating popup for an order awaiting review, and a
 * fly-to-cart animation when a product image is added.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;
import com.quatedor.customer.R;
import com.quatedor.customer.bean.Advertisement;
import com.quatedor.customer.bean.City;
import com.quatedor.customer.bean.Column;
import com.quatedor.customer.bean.GrouponProduct;
import com.quatedor.customer.bean.Product;
import com.quatedor.customer.bean.Store;
import com.quatedor.customer.bean.User;
import com.quatedor.customer.ui.activity.InviteFriendsActivity;
import com.quatedor.customer.ui.activity.LoginActivity;
import com.quatedor.customer.ui.activity.ProductDetailActivity;
import com.quatedor.customer.ui.activity.ProductsActivity;
import com.quatedor.customer.ui.activity.StoreListActivity;
import com.quatedor.customer.ui.activity.WebWithMenuActivity;
import com.quatedor.customer.ui.widget.GridViewForScrollView;
import com.quatedor.customer.ui.widget.ListViewForScrollView;
import com.quatedor.customer.ui.widget.TopBar;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class HomeFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, TopBar.OnTopBarClickListener, ProductCardAdapter.ProductImageListener {

    /**
     * Product list that HomeDataCallback replaces on each successful load; the grid adapter is
     * handed this same reference.
     */
    List<Product> products = new ArrayList<>();
    private ProductCardAdapter productAdapter;

    private ProductApi homeApi;
    /**
     * Created for the first banner with more than one image and reused afterwards; it is started
     * only while it is not alive.
     */
    private Thread bannerThread;
    private View storeLayout;
    private TextView storeNameView;

    /**
     * Banner ads from the last load; setupBanner builds one banner view per entry, and image i
     * loads from ads.get(i).
     */
    List<Advertisement> ads = new ArrayList<>();
    Store store;
    private OrderApi evaluateApi;
    private View rootView;
    ViewStub loadingStub;
    ViewStub netErrorStub;
    HomeFragment.OnProductListener listener;
    SwipeRefreshLayout refreshLayout;
    private View inviteView;
    GridViewForScrollView productsGrid;

    FrameLayout bannerLayout; // 图片轮播
    private List<View> bannerViews;  //轮播图集合
    private LinearLayout pointLayout; // 轮播图标指示器
    private ImageView[] pointViews; // 轮播图标

    private ViewGroup overlayLayout;

    ViewPager bannerPager;
    /**
     * Shared between the scrolling thread, which advances it, and the handler, which receives its
     * value as the message code, hence atomic.
     */
    AtomicInteger currentPage = new AtomicInteger(0); // 当前轮播到哪页
    /**
     * Written by BannerTouchListener on touch and read by the scrolling thread, so it is volatile
     * to make the change visible across threads.
     */
    volatile boolean autoScrollEnabled = true; // 控制轮播线程的标志量

    /**
     * Built with the fragment, so its messages run on the looper of the thread that constructs the
     * fragment, and setCurrentItem runs there.
     */
    Handler pageHandler = new BannerHandler(this);

    private TextView cityNameView;
    private ImageView starOne;
    private ImageView starTwo;
    private ImageView starThree;
    private ImageView starFour;
    private ImageView starFive;
    private final static int MIN_STARS = 0;
    private final static int MAX_STARS = 5;

    List<Column> columns = new ArrayList<>();
    RelativeLayout columnLayout;
    private GridViewForScrollView columnsGrid;
    private ColumnAdapter columnAdapter;
    ListViewForScrollView grouponList;
    List<GrouponProduct> grouponProducts = new ArrayList<>();
    private GroupbuyingAdapter grouponAdapter;
    PopupWindow evaluatePopup;
    /**
     * Set from the loaded data's comment order number and sent with the chosen rating.
     */
    String orderId;
    City city;
    LinearLayout productsLayout;
    ScrollView scrollView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initViews must run first, because bindListeners and loadHomeData dereference the views
        // and the city and store it assigns.
        rootView = inflater.inflate(R.layout.fragment_home, container, false);
        initViews();
        bindListeners();
        loadHomeData();
        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity must implement OnProductListener; otherwise the cast failure is
            // rethrown with the activity's string form in the message.
            listener = (HomeFragment.OnProductListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + "must implement OnProductListener");
        }
    }

    private void loadHomeData() {
        // 显示加载进度
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            // Without a network only the error layout is shown and no request is made.
            showNetError();
        } else {
            showLoading();
            // 加载首页数据
            if (city == null || store == null) {
                // With city or store missing it returns after showLoading, so the loading layout
                // stays up and refreshLayout stays hidden.
                return;
            }
            requestHomeData(city.getCity_id(), store.getStore_id());
        }
    }

    /**
     * 当定位信息发生变化时，重新定位
     */
    public void reloadLocation() {
        // Re-reads the stored city and store before reloading, so a change made elsewhere reaches
        // the request.
        city = AppPreferences.getCity(getActivity());
        store = AppPreferences.getStore(getActivity());
        updateStoreCityText();
        loadHomeData();
    }

    /**
     * 刷新商品列表
     */
    public void refreshProductList() {
        // Does nothing until the first successful load has created the grid adapter.
        if (productAdapter == null) {
            return;
        }
        productAdapter.setProducts(products);
    }

    /**
     * 请求首页初始化数据
     *
     * @param cityId 城市id
     * @param storeId 门店id
     */
    void requestHomeData(int cityId, String storeId) {
        // Drops page switches still queued by the banner thread, so none reaches the pager before
        // setupBanner replaces it.
        pageHandler.removeCallbacksAndMessages(null);
        // 获取登录使用的用户ID
        User user = AppPreferences.getUserInfo(getActivity().getApplicationContext());
        // 得到设备标识
        String imei = AppUtil.getDeviceId(getActivity().getApplicationContext());
        // Stays null when no user is stored, so the request then carries a null user id alongside
        // the device id.
        String userId = null;
        if (user != null) {
            userId = user.getUser_id();
        }
        homeApi.getAppIndex(storeId, cityId, userId, imei, new HomeDataCallback(this));
    }

    /**
     * 创建 团购商品列表适配器
     */
    final void setupGrouponList() {
        // The adapter is built once on first data and bound to the list with its click listener;
        // later loads only hand it the new list.
        if (grouponAdapter == null) {
            grouponAdapter = new GroupbuyingAdapter(getActivity(), grouponProducts);
            grouponList.setAdapter(grouponAdapter);
            grouponAdapter.setOnItemClickListener(new GroupBuyItemListener(this));
        } else {
            grouponAdapter.setProducts(grouponProducts);
        }

    }

    /**
     * 创建 首页专栏适配器
     */

    final void setupColumns() {
        // Same pattern as the other lists: create and bind once, then push new columns into the
        // existing adapter.
        if (columnAdapter == null) {
            columnAdapter = new ColumnAdapter(getActivity(), columns);
            columnsGrid.setAdapter(columnAdapter);
        } else {
            columnAdapter.updateColumns(columns);
        }
    }

    void showEvaluatePopup() {
        // A new popup and view are inflated on every call, and the star fields are rebound to this
        // popup's images, which setEvaluateStars later changes.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.pop_evaluate_order, null);
        // Full-screen and focusable, so it takes key and touch input until it is dismissed.
        evaluatePopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        Button submitBtn = (Button) view.findViewById(R.id.pop_evaluate_order_btn);
        starOne = (ImageView) view.findViewById(R.id.pop_evaluate_order_star_one);
        starTwo = (ImageView) view.findViewById(R.id.pop_evaluate_order_star_two);
        starThree = (ImageView) view.findViewById(R.id.pop_evaluate_order_star_three);
        starFour = (ImageView) view.findViewById(R.id.pop_evaluate_order_star_four);
        starFive = (ImageView) view.findViewById(R.id.pop_evaluate_order_star_five);

        starOne.setOnClickListener(new StarOneClickListener(this));
        starTwo.setOnClickListener(new StarTwoClickListener(this));
        starThree.setOnClickListener(new StarThreeClickListener(this));
        starFour.setOnClickListener(new StarFourClickListener(this));
        starFive.setOnClickListener(new StarFiveClickListener(this));

        evaluatePopup.setFocusable(true);
        evaluatePopup.setOutsideTouchable(true);
        ColorDrawable cd = new ColorDrawable(Color.parseColor("#00000000"));
        evaluatePopup.setBackgroundDrawable(cd);
        // The home layout serves only as the anchor for the window; Gravity.CENTER with zero
        // offsets centers the popup on it.
        evaluatePopup.showAtLocation((View) rootView.findViewById(R.id.home_layout), Gravity.CENTER, 0, 0);
        submitBtn.setOnClickListener(new EvaluateOrderClickListener(this));
    }

    /**
     * 设置首页轮播图
     */
    final void setupBanner() {
        // Removes the old dots and views before rebuilding, since each load creates a new pager
        // and dot row.
        if (pointLayout != null) {
            pointLayout.removeAllViews(); //清空原有画点
        }
        bannerLayout.removeAllViews(); // 清空原有轮播图和画点
        bannerViews = new ArrayList<>(); // 初始化轮播图集合
        // One image view per ad, each clicking through with its own ad; the images themselves are
        // loaded in the loop at the end.
        for (final Advertisement ad : ads) {
            SimpleDraweeView imgView = (SimpleDraweeView) getActivity().getLayoutInflater().inflate(R.layout.banner_img, null);
            bannerViews.add(imgView);
            // 设置图片点击的监听事件
            imgView.setOnClickListener(new AdvertisementClickListener(this, ad));
        }
        // 初始化轮播滚动
        bannerPager = new ViewPager(getActivity());
        // The pager is sized from the screen width: height is width / 2.66, so a 1080 px wide
        // screen gives (int)(1080 / 2.66) = 406 px.
        DisplayMetrics dm = new DisplayMetrics();
        // 得到屏幕的宽度和高度
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // 按16:6的比例设置图片显示的大小
        bannerPager.setLayoutParams(new FrameLayout.LayoutParams(dm.widthPixels, (int) (dm.widthPixels / 2.66)));
        bannerLayout.addView(bannerPager);
        // A fresh pager is built on every call; its adapter and page listener are separate
        // HomePagerAdapter instances that both read the current bannerViews.
        bannerPager.setAdapter(new HomePagerAdapter());
        bannerPager.addOnPageChangeListener(new HomePagerAdapter());
        bannerPager.setOnTouchListener(new BannerTouchListener(this));
        // Dots and auto scrolling apply only when there are at least two images; a single image
        // stays static.
        if (bannerViews.size() > 1) {
            createPointIndicator();
            bannerLayout.addView(pointLayout);
            // The thread loops forever, so after its first start it stays alive and later reloads
            // reuse it, with advanceBannerPage reading the new pointViews.
            bannerThread = bannerThread == null ? new Thread(new BannerAutoScroll(this)) : bannerThread;
            if (bannerThread != null && !bannerThread.isAlive()) {
                bannerThread.start();// 开启轮播图滚动线程
            }
        }
        // 显示图片
        for (int i = 0; i < bannerViews.size(); i++) {
            SimpleDraweeView simpleDraweeView = (SimpleDraweeView) bannerViews.get(i);
            // The aspect ratio matches the pager's 2.66 width-to-height, so each image fills its
            // page.
            simpleDraweeView.setAspectRatio(2.66f);
            simpleDraweeView.setImageURI(Uri.parse(ads.get(i).getPic()));
        }
    }

    /**
     * 滚动到下一个图片
     */
    final void advanceBannerPage() {
        // 如果currentPage == bannerViews.size()，重新将currentPage归零
        currentPage.incrementAndGet();
        // Wraps by subtracting the length: with 3 dots, page 2 goes to 3, which exceeds 2, so 3 -
        // 3 = 0.
        if (currentPage.get() > pointViews.length - 1) {
            currentPage.getAndAdd(-pointViews.length);
        }
        // Runs on the banner thread, so the sleep sets the five-second gap between page switches
        // without blocking the UI; an interrupt just ends the wait early.
        try {
            // 需要先暂停5s，为轮播图开启的线程
            Thread.sleep(5000);
        } catch (InterruptedException e) {
            //ignore this;
        }
    }

    /**
     * 创建轮播图标指示器
     */
    private void createPointIndicator() {
        pointLayout = new LinearLayout(getActivity());
        pointLayout.setOrientation(LinearLayout.HORIZONTAL);
        pointLayout.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtils.dpToPx(getActivity(), 20));
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        pointLayout.setLayoutParams(params);
        // One dot per banner view, kept in pointViews for onPageSelected and for the wrap bound in
        // advanceBannerPage.
        pointViews = new ImageView[bannerViews.size()];
        for (int i = 0; i < bannerViews.size(); i++) {
            ImageView imgView = new ImageView(getActivity());
            LinearLayout.LayoutParams pParams = new LinearLayout.LayoutParams(DensityUtils.dpToPx(getActivity(), 5), DensityUtils.dpToPx(getActivity(), 5));
            pParams.gravity = Gravity.CENTER_VERTICAL;
            // Every dot but the last gets an 8 dp gap on its right, so the row has no trailing
            // space.
            if (i != bannerViews.size() - 1) {
                pParams.setMargins(0, 0, DensityUtils.dpToPx(getActivity(), 8), 0);
            }
            imgView.setLayoutParams(pParams);
            pointViews[i] = imgView;
            // The first dot starts selected, matching the new pager's initial page 0.
            if (i == 0) {
                pointViews[i].setBackgroundResource(R.drawable.banner_shape_point_select);
            } else {
                pointViews[i].setBackgroundResource(R.drawable.banner_shape_point_normal);
            }
            pointLayout.addView(pointViews[i]);
        }

    }

    /**
     * 创建 首页 8类商品列表适配器
     */
    final void setupProductGrid() {
        // Created once and given this fragment as its image listener, which receives
        // onProductAdded; later loads only replace its list.
        if (productAdapter == null) {
            productAdapter = new ProductCardAdapter(getActivity(), products);
            productsGrid.setAdapter(productAdapter);
            // 设置 移动商品实现布局的监听器
            productAdapter.setAddListener(this);
        } else {
            productAdapter.setProducts(products);
        }
    }

    /**
     * 显示加载布局
     */
    final void showLoading() {
        // Hides the content while loading, together with any error layout left from a previous
        // attempt.
        if (refreshLayout.getVisibility() == View.VISIBLE) {
            refreshLayout.setVisibility(View.GONE);
        }
        if (netErrorStub != null) {
            netErrorStub.setVisibility(View.GONE);
        }
        // A ViewStub can inflate only once; after that, setVisibility on the stub applies to the
        // inflated view, so the stub field serves as the handle.
        if (loadingStub == null) {
            loadingStub = (ViewStub) rootView.findViewById(R.id.home_loading);
            loadingStub.inflate();
        } else {
            loadingStub.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示网络异常布局
     */
    final void showNetError() {
        // 隐藏显示信息布局
        refreshLayout.setVisibility(View.GONE);
        // Inflated on the first error with its retry button wired; later errors just show it
        // again.
        if (netErrorStub == null) {
            netErrorStub = (ViewStub) rootView.findViewById(R.id.home_net_error);
            View view = netErrorStub.inflate();
            Button button = (Button) view.findViewById(R.id.net_eroor_btn);
            button.setOnClickListener(new HomeNetErrorRetryListener(this));
        } else {
            netErrorStub.setVisibility(View.VISIBLE);
        }
    }

    private void bindListeners() {
        refreshLayout.setOnRefreshListener(this);
        storeLayout.setOnClickListener(this);
        inviteView.setOnClickListener(this);
        productsGrid.setOnItemClickListener(new ProductItemClickListener(this));
        columnsGrid.setOnItemClickListener(new ColumnItemClickListener(this));
        grouponList.setOnItemClickListener(new GrouponItemClickListener(this));
    }

    /**
     * 打开专栏详细信息页面(如果是网页,打开网页;否则跳到专栏商品列表)
     *
     * @param column 专栏对象
     */
    void openColumn(Column column) {
        Bundle bd = new Bundle();
        if (!TextUtils.isEmpty(column.getUrl())) {
            bd.putString("url", column.getUrl());
            WebWithMenuActivity.start(getActivity(), bd, true);
        } else {
            bd.putString("title", column.getColumn_name());
            bd.putInt("column_id", column.getColumn_id());
            ProductsActivity.start(getActivity(), bd);
        }
    }

    /**
     * 打开商品详情页面
     *
     * @param product 商品对象
     */
    void openProduct(Product product) {
        Intent intent = new Intent(getActivity(), ProductDetailActivity.class);
        // The product travels as an intent extra, so Product must be Serializable or Parcelable
        // for this overload to compile.
        intent.putExtra("product", product);
        startActivity(intent);
    }

    /**
     * 创建一个透明图层覆盖在首页之上，用于展现加入购物车时的商品实现跟踪
     *
     * @return 图层容器布局
     */
    private ViewGroup createOverlayLayer() {
        // The layer goes into the window's decor view so the flying image can cross the whole
        // screen above the fragment; a new layer is added on each call.
        ViewGroup decorView = (ViewGroup) getActivity().getWindow().getDecorView();
        LinearLayout containerLayout = new LinearLayout(getActivity());
        containerLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        containerLayout.setBackgroundResource(android.R.color.transparent);
        decorView.addView(containerLayout);

        return containerLayout;
    }

    /**
     * 设定商品实现在容器布局中的初始位置
     *
     * @param container 容器布局
     * @param view 商品实现
     * @param location 商品实现所在的坐标
     * @return 商品实现视图
     */
    private View positionView(ViewGroup container, View view, int[] location) {
        // Window coordinates from getLocationInWindow become left and top margins inside the
        // full-window layer, placing the copy over the original image.
        int x = location[0];
        int y = location[1];
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = x;
        layoutParams.topMargin = y;
        view.setLayoutParams(layoutParams);
        return view;
    }

    private void animateToCart(View view, int[] location) {
        // get animation
        overlayLayout = createOverlayLayer();
        overlayLayout.addView(view);
        positionView(overlayLayout, view, location);

        int[] loc = new int[2];
        ImageView imageView = (ImageView) getActivity().findViewById(R.id.main_iv_shopping_cart);
        imageView.getLocationInWindow(loc);

        // Targets the cart icon's right edge: with the cart at x = 900 and 60 px wide and the
        // image at x = 300, desX = 900 - (300 - 60) = 660, ending at 960.
        int desX = loc[0] - (location[0] - imageView.getWidth());
        int desY = loc[1] - location[1];

        TranslateAnimation translateAnimation = new TranslateAnimation(0, desX, 0, desY);
        translateAnimation.setInterpolator(new LinearInterpolator());
        translateAnimation.setRepeatCount(0);
        translateAnimation.setFillAfter(false);

        // Shrinks to 2% around the view's top-left corner while moving, so the image seems to drop
        // into the cart.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.02f, 1.0f, 0.02f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        scaleAnimation.setRepeatCount(0);

        // Passing false keeps each child's own interpolator, so the translate stays linear;
        // setDuration on the set applies 800 ms to both children.
        AnimationSet childAnimationSet = new AnimationSet(false);
        childAnimationSet.setFillAfter(false);
        childAnimationSet.addAnimation(scaleAnimation);
        childAnimationSet.addAnimation(translateAnimation);
        childAnimationSet.setDuration(800);

        view.startAnimation(childAnimationSet);
        childAnimationSet.setAnimationListener(new HomeFlyToCartListener(this, view));
    }

    private void initViews() {
        homeApi = new ProductApi();
        evaluateApi = new OrderApi();
        storeLayout = rootView.findViewById(R.id.home_layout_store);
        storeNameView = (TextView) rootView.findViewById(R.id.home_top_tv_store_name);
        cityNameView = (TextView) rootView.findViewById(R.id.home_top_tv_city_name);
        inviteView = rootView.findViewById(R.id.home_top_layout_invite);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.home_swiprefreshlayout);
        columnLayout = (RelativeLayout) rootView.findViewById(R.id.home_column_layout);
        refreshLayout.setColorSchemeColors(Color.parseColor("#63ac5b"), Color.parseColor("#ee2424"), Color.parseColor("#ff8c00"));
        productsGrid = (GridViewForScrollView) rootView.findViewById(R.id.home_products_grid);
        productsGrid.setExpanded(true);
        columnsGrid = (GridViewForScrollView) rootView.findViewById(R.id.home_column_items);
        columnsGrid.setExpanded(true);
        grouponList = (ListViewForScrollView) rootView.findViewById(R.id.home_group_lv);
        bannerLayout = (FrameLayout) rootView.findViewById(R.id.home_layout_banner);
        scrollView = (ScrollView) rootView.findViewById(R.id.home_scrollview);
        productsLayout = (LinearLayout) rootView.findViewById(R.id.home_layout_products);
        // City and store come from preferences here, before loadHomeData reads them.
        city = AppPreferences.getCity(getActivity());
        store = AppPreferences.getStore(getActivity());
        updateStoreCityText();
    }

    private void updateStoreCityText() {
        // A missing store or city leaves its label as laid out.
        if (store != null) {
            storeNameView.setText(store.getStore_name());
        }
        if (city != null) {
            cityNameView.setText(city.getCity_name());
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh re-reads city and store, and returns without a request if either is
        // missing.
        city = AppPreferences.getCity(getActivity().getApplicationContext());
        store = AppPreferences.getStore(getActivity().getApplicationContext());
        if (city == null || store == null) {
            return;
        }
        pageHandler.removeCallbacksAndMessages(null);
        requestHomeData(city.getCity_id(), store.getStore_id());
    }

    @Override
    public void onBackClick() {

    }

    @Override
    public void onRightClick() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 is the store picker started in onClick; result 1000 carries the chosen
        // store, while the city is read again from preferences.
        if (data != null && requestCode == 0 && resultCode == 1000) {
            store = (Store) data.getSerializableExtra("store");
            city = AppPreferences.getCity(getActivity());
            updateStoreCityText();
            loadHomeData();
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.home_layout_store:
                startActivityForResult(new Intent(getActivity(), StoreListActivity.class), 0); //选择门店
                break;
            case R.id.home_top_layout_invite:
                // Inviting friends needs a logged-in user; otherwise the login screen opens
                // instead.
                if (AppPreferences.isUserLogined(getActivity().getApplicationContext())) {
                    startActivity(new Intent(getActivity(), InviteFriendsActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            default:
                break;
        }
    }

    void setEvaluateStars(int number) {
        // The popup closes on the first star tap, then the stars are reset and the first number of
        // them filled, which also submits the rating.
        if (evaluatePopup != null && evaluatePopup.isShowing()) {
            evaluatePopup.dismiss();
        }
        resetStars();
        // Only 1 to 5 reach highlightStars; any other number resets the stars and submits nothing.
        switch (number) {
            case 1:
                highlightStars(1);
                break;
            case 2:
                highlightStars(2);
                break;
            case 3:
                highlightStars(3);
                break;
            case 4:
                highlightStars(4);
                break;
            case 5:
                highlightStars(5);
                break;
            default:
                break;

        }
    }

    /**
     * Fills stars one through number, so 3 fills the first three, then sends the rating, so each
     * valid tap submits once.
     */
    private void highlightStars(int number) {
        switch (number) {
            case 1:
                starOne.setBackgroundResource(R.mipmap.ic_evaluate_order_star_checkd);
                break;
            case 2:
                starOne.setBackgroundResource(R.mipmap.ic_evaluate_order_star_checkd);
                starTwo.setBackgroundResource(R.mipmap.ic_evaluate_order_star_checkd);
                break;
            case 3:
                starOne.setBackgroundResource(R.mipmap.ic_evaluate_order_star_checkd);
                starTwo.setBackgroundResource(R.mipmap.ic_evaluate_order_star_checkd);
                starThree.setBackgroundResource(R.mipmap.ic_evaluate_order_star_checkd);
                break;
            case 4:
                starOne.setBackgroundResource(R.mipmap.ic_evaluate_order_star_checkd);
                starTwo.setBackgroundResource(R.mipmap.ic_evaluate_order_star_checkd);
                starThree.setBackgroundResource(R.mipmap.ic_evaluate_order_star_checkd);
                starFour.setBackgroundResource(R.mipmap.ic_evaluate_order_star_checkd);
                break;
            case 5:
                starOne.setBackgroundResource(R.mipmap.ic_evaluate_order_star_checkd);
                starTwo.setBackgroundResource(R.mipmap.ic_evaluate_order_star_checkd);
                starThree.setBackgroundResource(R.mipmap.ic_evaluate_order_star_checkd);
                starFour.setBackgroundResource(R.mipmap.ic_evaluate_order_star_checkd);
                starFive.setBackgroundResource(R.mipmap.ic_evaluate_order_star_checkd);
                break;
            default:
                break;
        }
        submitEvaluation(number);
    }

    private void submitEvaluation(int number) {
        User user = AppPreferences.getUserInfo(getActivity().getApplicationContext());
        // Expects a stored user: the id is read from it directly and sent with orderId and the
        // star count.
        String user_id = user.getUser_id();
        evaluateApi.addOrderComment(getActivity().getApplicationContext(), user_id, orderId, number, "", new NoOpApiCallback(this));
    }

    private void resetStars() {
        starOne.setBackgroundResource(R.mipmap.ic_evaluate_order_star_normal);
        starTwo.setBackgroundResource(R.mipmap.ic_evaluate_order_star_normal);
        starThree.setBackgroundResource(R.mipmap.ic_evaluate_order_star_normal);
        starFour.setBackgroundResource(R.mipmap.ic_evaluate_order_star_normal);
        starFive.setBackgroundResource(R.mipmap.ic_evaluate_order_star_normal);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the page-view record under main_home; onPause ends it with the same key, so the
        // two must stay paired.
        MobclickAgent.onPageStart("main_home"); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("main_home");
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onProductAdded(View imgView, Drawable image) {
        int[] location = new int[2];
        // A copy of the tapped image is built at its window position, so the animation never moves
        // the grid's own view.
        imgView.getLocationInWindow(location);
        ImageView newView = new ImageView(getActivity());
        newView.setImageDrawable(image);
        animateToCart(newView, location);
    }

    /**
     * Implemented by the host activity, as onAttach requires.
     */
    public interface OnProductListener {
        void onProductListChanged();
    }

    class HomePagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {

        @Override
        public int getCount() {
            // Reads the field on each call, so it sees the bannerViews built by the latest
            // setupBanner.
            return bannerViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so an identity comparison
            // matches page to view.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(bannerViews.get(position));
            return bannerViews.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(bannerViews.get(position));
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            super.finishUpdate(container);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Marks only the dot at the selected position and resets the rest.
            for (int i = 0; i < pointViews.length; i++) {
                if (position == i) {
                    pointViews[i].setImageResource(R.drawable.banner_shape_point_select);
                } else {
                    pointViews[i].setImageResource(R.drawable.banner_shape_point_normal);
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

    }

}
