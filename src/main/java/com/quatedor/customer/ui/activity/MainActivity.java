/*
 * Runs the app's main screen: four bottom tabs, each backed by a fragment that is created once and
 * afterwards only hidden or shown inside R.id.main_content. onCreate registers a local broadcast
 * receiver and builds the views. It then picks the starting tab from the launch intent and starts
 * a version check, a user-detail refresh and push tag and alias messages through a Handler. Cart,
 * login, payment and profile broadcasts, plus callbacks from the home and My fragments, update the
 * cart badge, the order and My badges and the fragments' content. Static getters expose private
 * fields to the helper handler and callback classes built with this activity.
 */
package com.quatedor.customer.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.TagAliasCallback;

import com.umeng.analytics.MobclickAgent;
import com.quatedor.customer.R;
import com.quatedor.customer.bean.City;
import com.quatedor.customer.bean.Store;
import com.quatedor.customer.bean.User;
import com.quatedor.customer.ui.widget.BadgeView;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import unnamed.AliasResultCallback;
import unnamed.AppPreferences;
import unnamed.AppUtil;
import unnamed.HomeFragment;
import unnamed.MyFragment;
import unnamed.OrderFragment;
import unnamed.RemoveViewClickListener;
import unnamed.ShoppingCart;
import unnamed.ShoppingCartFragment;
import unnamed.TagAliasHandler;
import unnamed.TagsResultCallback;
import unnamed.UserApi;
import unnamed.UserInfoCallback;
import unnamed.VersionCheckCallback;

/**
 * 首页
 */
public class MainActivity extends BaseActivity implements
        View.OnClickListener, HomeFragment.OnProductListener,
        MyFragment.MyFragmentListener {
    private static final String TAG = MainActivity.class.getSimpleName();

    /**
     * Message what codes posted to handler: TAGS_WHAT carries a Set of tag strings, ALIAS_WHAT
     * carries the user id String.
     */
    public static final int TAGS_WHAT = 1001;
    public static final int ALIAS_WHAT = 1002;

    /**
     * 当前显示的tab
     */
    private int currentTab;

    /**
     * 底部菜单图片
     */
    private List<ImageView> tabIcons = new ArrayList<>();
    /**
     * 底部菜单标题
     */
    private List<TextView> tabTitles = new ArrayList<>();

    /**
     * Clickable containers of the four bottom tabs; onClick maps their ids to tab indexes 0 to 3.
     */
    private View homeLayout;
    private View orderLayout;
    private View cartLayout;
    private View moreLayout;

    // 订单角标
    private ImageView orderBadgeImg;
    // 我的角标
    private ImageView myBadgeImg;

    /**
     * Each stays null until its tab is first selected or onAttachFragment picks up an instance the
     * fragment manager attached; hideFragments skips null ones.
     */
    private HomeFragment homeFragment; //首页
    private OrderFragment orderFragment; // 订单列表
    private ShoppingCartFragment cartFragment; // 购物车
    private MyFragment moreFragment; // 我的

    // 广播接收者
    private LocalBroadcastManager broadcastManager;
    private ActionReceiver receiver;
    // 购物车数量角标
    private BadgeView badgeView;
    // 数据接口
    private UserApi dataService;

    /**
     * Time in ms of the last back press that showed the exit toast; starting at 0 makes the first
     * press always show the toast rather than exit.
     */
    private long lastBackPressTime = 0;

    // 门店引导弹窗
    private View guideView;

    /**
     * Built with this activity and read back by those helper classes through the static getters at
     * the end of the class.
     */
    private final Handler handler = new TagAliasHandler(this);
    private final TagAliasCallback tagsCallback = new TagsResultCallback(this);
    private final TagAliasCallback aliasCallback = new AliasResultCallback(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Order matters here. initViews creates dataService and the tab lists. bindClickListeners,
        // selectTabFromIntent (which indexes tabs 0..3), checkNewVersion and refreshUserInfo
        // all rely on it having run first.
        registerReceiver();
        initViews();
        bindClickListeners();

        selectTabFromIntent();
        checkNewVersion();
        refreshUserInfo();
        sendTagsAndAlias();
    }

    // 刷新用户信息
    private void refreshUserInfo() {
        // User detail is requested only when logged in and a stored user exists, with the result
        // going to UserInfoCallback; order_pay and refresh_user_info broadcasts rerun this.
        if (AppPreferences.isUserLogined(getApplicationContext()) && AppPreferences.getUserInfo(getApplicationContext()) != null) {
            String user_id = AppPreferences.getUserInfo(getApplicationContext())
                    .getUser_id();
            dataService.getUserDetail(getApplicationContext(), user_id, new UserInfoCallback(this));
        }
    }

    // 发送标签和别名
    private void sendTagsAndAlias() {
        // 发送标签
        if (!AppPreferences.isJpushTagSet(getApplicationContext())) {
            // Tags are sent only while isJpushTagSet reports false, and only when a city and a
            // store are stored.
            City currentCity = AppPreferences.getCity(getApplicationContext());
            Store currentStore = AppPreferences.getStore(getApplicationContext());
            if (currentCity != null && currentStore != null) {
                // Example: city id 5 and store id 12 give the tags city_id_5 and store_id_12;
                // LinkedHashSet keeps the city tag first.
                String cityTag = "city_id_"
                        + currentCity.getCity_id();
                String storeTag = "store_id_"
                        + currentStore.getStore_id();
                Set<String> tagSet = new LinkedHashSet<>();
                tagSet.add(cityTag);
                tagSet.add(storeTag);
                handler.sendMessage(handler.obtainMessage(TAGS_WHAT, tagSet));
            }
        }
        // 发送用户别名
        if (AppPreferences.isUserLogined(getApplicationContext())
                && AppPreferences.getUserInfo(getApplicationContext()) != null
                && !AppPreferences.isJpushAliasSet(getApplicationContext())) {
            // The alias is the stored user's id, posted only while isJpushAliasSet reports false.
            User user = AppPreferences.getUserInfo(getApplicationContext());
            handler.sendMessage(handler.obtainMessage(ALIAS_WHAT,
                    user.getUser_id()));
        }
    }

    /**
     * 根据启动Intent选中tab
     */
    public void selectTabFromIntent() {
        if (getIntent() != null) {
            // A missing item_position extra gives 0, the home tab; a value outside 0..3 hides
            // every fragment, leaves every tab in its normal style and still becomes currentTab.
            selectTab(getIntent().getIntExtra("item_position", 0));
        } else {
            selectTab(0);
        }
    }

    /**
     * 检查新版本
     */
    private void checkNewVersion() {
        // 检查是否有新版本
        dataService.getNewVersion(new VersionCheckCallback(this));
    }

    /**
     * 注册广播接收者
     */
    private void registerReceiver() {
        // The receiver is registered before any view exists; onDestroy unregisters it with this
        // same manager.
        broadcastManager = LocalBroadcastManager.getInstance(this);
        receiver = new ActionReceiver();
        IntentFilter filter = new IntentFilter();
        // 购物车发生变化
        filter.addAction("shopping_cart_changed");
        // 购物车清空
        filter.addAction("shopping_cart_clear");
        // 登录成功
        filter.addAction("login_success");
        // 订单付款
        filter.addAction("order_pay");
        // 刷新用户信息
        filter.addAction("refresh_user_info");
        broadcastManager.registerReceiver(receiver, filter);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Each new intent first reselects its tab, defaulting to 0, then checks the string extra.
        if (intent != null) {
            // 指定即将显示的tab
            selectTab(intent.getIntExtra("item_position", 0));

            String extra = intent.getStringExtra("com.quatedor.intent.main.extra");
            // store_changed makes an existing home fragment reload its location; user_logined
            // posts the alias without checking isJpushAliasSet, unlike sendTagsAndAlias.
            if (extra != null && extra.equals("store_changed")) {
                if (homeFragment != null) {
                    homeFragment.reloadLocation();
                }
            } else if (extra != null && extra.equals("user_logined")) {
                User user = AppPreferences.getUserInfo(getApplicationContext());
                handler.sendMessage(handler.obtainMessage(ALIAS_WHAT,
                        user.getUser_id()));
            }
        }
    }

    @Override
    protected void onDestroy() {
        // getParent() is null once the guide overlay has been detached, so removeView runs only
        // for an overlay still in the window.
        super.onDestroy();
        // 侦听器注销
        broadcastManager.unregisterReceiver(receiver);
        // 门店引导弹窗仍在时随界面移除
        if (guideView != null && guideView.getParent() != null) {
            ((WindowManager) getSystemService(WINDOW_SERVICE)).removeView(guideView);
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // Catches fragments the fragment manager attaches itself, such as ones restored after the
        // activity is recreated, so showTabFragment shows or hides them instead of adding another
        // copy. Fragments created in showTabFragment are assigned before attaching, so the null
        // checks leave the fields unchanged for them.
        if (homeFragment == null && fragment instanceof HomeFragment) {
            homeFragment = (HomeFragment) fragment;
        } else if (orderFragment == null
                && fragment instanceof OrderFragment) {
            orderFragment = (OrderFragment) fragment;
        } else if (cartFragment == null
                && fragment instanceof ShoppingCartFragment) {
            cartFragment = (ShoppingCartFragment) fragment;
        } else if (moreFragment == null && fragment instanceof MyFragment) {
            moreFragment = (MyFragment) fragment;
        }
    }

    /**
     * 绑定按钮点击事件
     */
    private void bindClickListeners() {
        homeLayout.setOnClickListener(this);
        orderLayout.setOnClickListener(this);
        cartLayout.setOnClickListener(this);
        moreLayout.setOnClickListener(this);
    }

    /**
     * 初始化主界面视图
     */
    private void initViews() {

        // 版本升级，保存版本号
        if (AppUtil.getAppVersionCode(getApplicationContext()) > AppPreferences.getVersionCode(getApplicationContext())) {
            // The stored version code only moves forward: it is saved when the installed code is
            // higher and never lowered.
            AppPreferences.setVersionCode(getApplicationContext(),
                    AppUtil.getAppVersionCode(getApplicationContext()));
        }

        // 数据接口
        dataService = new UserApi();

        homeLayout = findViewById(R.id.main_layout_home);
        orderLayout = findViewById(R.id.main_layout_order);
        cartLayout = findViewById(R.id.main_layout_shopping_cart);
        moreLayout = findViewById(R.id.main_layout_more);

        orderBadgeImg = (ImageView) findViewById(R.id.main_order_badge_img);
        myBadgeImg = (ImageView) findViewById(R.id.main_my_badge_img);

        // 初始化底部菜单图标列表
        tabIcons.add((ImageView) findViewById(R.id.main_iv_home));
        // Insertion order fixes each index: 0 home, 1 order, 2 cart, 3 more, matching the numbers
        // used by onClick, highlightTab and resetTabStyles.
        tabIcons.add((ImageView) findViewById(R.id.main_iv_order));
        tabIcons.add((ImageView) findViewById(R.id.main_iv_shopping_cart));
        tabIcons.add((ImageView) findViewById(R.id.main_iv_more));

        // 初始化底部菜单标题列表
        tabTitles.add((TextView) findViewById(R.id.main_tv_home));
        tabTitles.add((TextView) findViewById(R.id.main_tv_order));
        tabTitles.add((TextView) findViewById(R.id.main_tv_shopping_cart));
        tabTitles.add((TextView) findViewById(R.id.main_tv_more));

        // 初始化购物车角标
        initBadgeView();
        // Needs badgeView from initBadgeView first; sets the cart badge once at startup, before
        // any broadcast arrives.
        refreshBadge();

        // 是否首次安装
        if (AppPreferences.isFirst(getApplicationContext())) {
            // On first install both timestamps start at the current time, before the guide overlay
            // is shown.
            AppPreferences.setLastMessageTime(getApplicationContext(),
                    System.currentTimeMillis());
            AppPreferences.setLastMenuClickTime(getApplicationContext(), System.currentTimeMillis());
            // 弹出门店引导提示
            showGuidePopup();
        }
        // Cleared on every launch, so the guide overlay appears only on a run where isFirst still
        // reported true.
        AppPreferences.setFirst(getApplicationContext(), false);

    }

    /**
     * 显示门店引导弹窗
     */
    private void showGuidePopup() {
        WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.pop_guide_layout, null);
        // Full-screen translucent overlay added straight to the WindowManager. FLAG_NOT_FOCUSABLE
        // keeps key input, including back, going to the activity. The overlay is removed by
        // RemoveViewClickListener on the store button, or in onDestroy if still shown.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        // Anchored top-left with zero offset; together with MATCH_PARENT in both directions the
        // overlay covers the whole window.
        params.gravity = Gravity.TOP | Gravity.LEFT;
        params.x = 0;
        params.y = 0;

        windowManager.addView(layout, params);
        // Kept so onDestroy can remove the overlay if it is still attached.
        guideView = layout;
        ImageButton storeBtn = (ImageButton) layout
                .findViewById(R.id.pop_guide_store_btn);

        TextView cityNameTv = (TextView) layout
                .findViewById(R.id.pop_guide_store_tv_city_name);
        TextView storeNameTv = (TextView) layout
                .findViewById(R.id.pop_guide_store_tv_store_name);
        // The city and store texts keep their layout values when nothing is stored.
        City city = AppPreferences.getCity(getApplicationContext());
        Store store = AppPreferences.getStore(getApplicationContext());
        if (city != null) {
            cityNameTv.setText(city.getCity_name());
        }
        if (store != null) {
            storeNameTv.setText(store.getStore_name());
        }

        // The listener gets the same WindowManager and layout that were used in addView.
        storeBtn.setOnClickListener(new RemoveViewClickListener(this,
                windowManager, layout));
    }

    /**
     * 初始化购物车角标
     */
    private void initBadgeView() {
        badgeView = new BadgeView(this);
        // The badge is attached to the home_badge_layout view and drawn at its top right with the
        // red colour.
        badgeView.setTargetView(findViewById(R.id.home_badge_layout));
        badgeView.setHideOnNull(true);
        badgeView.setBadgeGravity(Gravity.RIGHT | Gravity.TOP);
        badgeView.setBadgeBackground(8, getResources().getColor(R.color.red));
    }

    /**
     * 刷新购物车角标数字
     */
    private void refreshBadge() {
        // Passes 0 for an empty cart, otherwise getCartCount; broadcasts and onProductListChanged
        // call this again on each cart change.
        if (ShoppingCart.getInstance(this).isCartEmpty()) {
            badgeView.setBadgeCount(0);
        } else {
            int badgeCount = ShoppingCart.getInstance(this).getCartCount();
            badgeView.setBadgeCount(badgeCount);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Returning true makes the inflated menu display.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * 按钮点击监听器
     */
    @Override
    public void onClick(View v) {
        // Switches on the clicked view's id; any id not bound in bindClickListeners falls through
        // to default and does nothing.
        switch (v.getId()) {
            case R.id.main_layout_home:
                selectTab(0);
                break;
            case R.id.main_layout_order:
                selectTab(1);
                break;
            case R.id.main_layout_shopping_cart:
                selectTab(2);
                break;
            case R.id.main_layout_more:
                // 保存我的访问时间
                AppPreferences.setLastMenuClickTime(getApplicationContext(), System.currentTimeMillis());
                // Opening My records the visit time and hides its badge before the tab switch.
                if (myBadgeImg.getVisibility() == View.VISIBLE) {
                    myBadgeImg.setVisibility(View.GONE);
                }
                selectTab(3);
                break;
            default:
                break;
        }
    }

    /**
     * 选中指定tab
     */
    public void selectTab(int tab) {
        // 管理fragment
        showTabFragment(tab);
        // 改变tab显示的样式
        highlightTab(tab);
    }

    /**
     * 显示tab位置的fragment
     */
    private void showTabFragment(int tab) {

        // One transaction hides every existing fragment, then adds or shows only the chosen one,
        // so for tabs 0..3 exactly one tab fragment is visible after commit.
        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();
        // resetTabStyles runs here, before selectTab calls highlightTab; the reverse order would
        // wipe out the new highlight.
        hideFragments(transaction);
        // 重置tab样式
        resetTabStyles();
        // A first visit adds a new fragment; later visits only show the kept instance, so its
        // state survives tab switches.
        switch (tab) {
            case 0:
                if (homeFragment == null) {
                    homeFragment = new HomeFragment();
                    transaction.add(R.id.main_content, homeFragment);
                } else {
                    transaction.show(homeFragment);
                }
                break;
            case 1:
                if (orderFragment == null) {
                    orderFragment = new OrderFragment();
                    transaction.add(R.id.main_content, orderFragment);
                } else {
                    transaction.show(orderFragment);
                }
                break;
            case 2:
                if (cartFragment == null) {
                    cartFragment = new ShoppingCartFragment();
                    transaction.add(R.id.main_content, cartFragment);
                } else {
                    transaction.show(cartFragment);
                    // Refreshes only when coming from another tab: from currentTab 0 to tab 2 it
                    // refreshes, while tapping the cart tab again as it shows does not; a newly
                    // added cart fragment is not refreshed here.
                    if (tab != currentTab) {
                        cartFragment.onRefresh();
                    }
                }
                break;
            case 3:
                if (moreFragment == null) {
                    moreFragment = new MyFragment();
                    transaction.add(R.id.main_content, moreFragment);
                } else {
                    transaction.show(moreFragment);
                }
                break;
            default:
                break;

        }

        transaction.commit();
        // Set after the switch, so the cart check above compares against the previously shown tab.
        currentTab = tab;
    }

    /**
     * Only fragments already created are hidden; null fields are skipped.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (homeFragment != null) {
            transaction.hide(homeFragment);
        }
        if (orderFragment != null) {
            transaction.hide(orderFragment);
        }
        if (cartFragment != null) {
            transaction.hide(cartFragment);
        }
        if (moreFragment != null) {
            transaction.hide(moreFragment);
        }
    }

    /**
     * 选中显示的tab高亮
     */
    private void highlightTab(int tab) {
        // Only the chosen index is recoloured; it relies on resetTabStyles having set all four
        // tabs to normal first.
        switch (tab) {
            case 0:
                tabIcons.get(0).setImageResource(R.mipmap.ic_main_btn_home_pressed);
                tabTitles.get(0).setTextColor(Color.parseColor("#ff8c00"));
                break;
            case 1:
                tabIcons.get(1).setImageResource(R.mipmap.ic_main_btn_order_pressed);
                tabTitles.get(1).setTextColor(Color.parseColor("#ff8c00"));
                break;
            case 2:
                tabIcons.get(2).setImageResource(R.mipmap.ic_main_btn_shopping_cart_pressed);
                tabTitles.get(2).setTextColor(Color.parseColor("#ff8c00"));
                break;
            case 3:
                tabIcons.get(3).setImageResource(R.mipmap.ic_main_btn_my_pressed);
                tabTitles.get(3).setTextColor(Color.parseColor("#ff8c00"));
                break;
            default:
                break;
        }
    }

    /**
     * 重置所有tab的选中状态
     */
    private void resetTabStyles() {
        // Uses indexes 0 to 3, so initViews must have filled both lists; called earlier, get(0)
        // throws IndexOutOfBoundsException.
        tabIcons.get(0).setImageResource(R.mipmap.ic_main_btn_home_normal);
        tabTitles.get(0).setTextColor(Color.parseColor("#666666"));

        tabIcons.get(1).setImageResource(R.mipmap.ic_main_btn_order_normal);
        tabTitles.get(1).setTextColor(Color.parseColor("#666666"));

        tabIcons.get(2).setImageResource(R.mipmap.ic_main_btn_shopping_cart_normal);
        tabTitles.get(2).setTextColor(Color.parseColor("#666666"));

        tabIcons.get(3).setImageResource(R.mipmap.ic_main_btn_my_normal);
        tabTitles.get(3).setTextColor(Color.parseColor("#666666"));
    }

    /**
     * 自定义广播接收者
     */
    class ActionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the five actions in the registerReceiver filter reach here; a cart change
            // updates the badge and the home product list.
            if (intent.getAction().equals("shopping_cart_changed")) {// 购物车数量发生变化
                refreshBadge();
                if (homeFragment != null) {
                    homeFragment.refreshProductList();
                }
            } else if (intent.getAction().equals(
                    "shopping_cart_clear")) {// 购物车清空
                // Clearing the cart also refreshes an existing cart fragment, unlike a plain cart
                // change.
                refreshBadge();
                if (cartFragment != null) {
                    cartFragment.onRefresh();
                }
                if (homeFragment != null) {
                    homeFragment.refreshProductList();
                }
            } else if (intent.getAction().equals(
                    "order_pay")) {// 订单刷新状态
                // Payment refreshes the order pages and reloads user detail, which can change what
                // the My tab shows.
                if (orderFragment != null) {
                    orderFragment.refreshPages();
                }
                refreshUserInfo();
            } else if (intent.getAction().equals(
                    "login_success")) {
                // Login refreshes the My fragment, if created, through its static getter, then the
                // order pages.
                if (getMoreFragment(MainActivity.this) != null) {
                    getMoreFragment(MainActivity.this).refresh();
                }
                // 刷新订单状态
                if (orderFragment != null) {
                    orderFragment.refreshPages();
                }
            } else if (intent.getAction().equals(
                    "refresh_user_info")) {
                refreshUserInfo();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics page "main" starts here and ends in onPause, so each visible period is counted
        // once.
        MobclickAgent.onPageStart("main");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("main");
        MobclickAgent.onPause(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first, non-repeated back key event counts; returning true consumes it, so the
        // default back handling never finishes the activity directly.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            handleBackPress();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * 双击退出应用
     */
    private void handleBackPress() {
        // Example: a press at 10000 ms shows the toast and stores 10000; a press at 11500 is 1500
        // ms later, within 2000, so the activity finishes; a press at 12500 would show the toast
        // again.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            Toast.makeText(this, "连续点击退出应用", Toast.LENGTH_SHORT).show();
            lastBackPressTime = System.currentTimeMillis();
        } else {
            // 退出App
            finish();
        }
    }

    @Override
    public void onProductListChanged() {
        // Called by HomeFragment when its product list changes the cart, keeping the badge count
        // in step.
        refreshBadge();
    }

    @Override
    public void updateOrderBadge(int unpaidOrderCount) {
        // Any count above 0 shows the order badge; 0 or a negative value hides it.
        if (unpaidOrderCount > 0) {
            // 显示订单角标
            orderBadgeImg.setVisibility(View.VISIBLE);
        } else {
            // 隐藏订单角标
            orderBadgeImg.setVisibility(View.GONE);
        }
    }

    @Override
    public void onMessagesRead() {
        // Called by MyFragment once messages are read; it hides the My badge like opening the My
        // tab does.
        if (myBadgeImg.getVisibility() == View.VISIBLE) {
            myBadgeImg.setVisibility(View.GONE);
        }
    }

    /**
     * Static getters give the handler and callback classes access to this activity's private
     * fields and TAG.
     */
    public static TagAliasCallback getTagsCallback(MainActivity activity) {
        return activity.tagsCallback;
    }

    public static TagAliasCallback getAliasCallback(MainActivity activity) {
        return activity.aliasCallback;
    }

    public static Handler getHandler(MainActivity activity) {
        return activity.handler;
    }

    public static String getTag() {
        return TAG;
    }

    public static ImageView getOrderBadge(MainActivity activity) {
        return activity.orderBadgeImg;
    }

    public static ImageView getMyBadge(MainActivity activity) {
        return activity.myBadgeImg;
    }

    public static MyFragment getMoreFragment(MainActivity activity) {
        return activity.moreFragment;
    }

}
