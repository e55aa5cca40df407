/*
 * Lists the user's coupons in a RecyclerView and switches among a loading view, a network-error
 * view, an empty view and the coupon layout, inflating each ViewStub the first time it is needed.
 * onCreate reads the source flag, finds the views, binds the listeners, and then either shows the
 * error view or requests the first page of coupons. Each request sends the current offset to
 * UserApi.searchCoupons with a CouponListCallback that carries the load type. Coupons are
 * exchanged through a full-screen popup: its confirm listener leads to exchangeCoupon, which shows
 * a ProgressDialog and calls the API with a CouponExchangeCallback. The scroll listener, callbacks
 * and click listeners live in other classes and read or change this activity's private state
 * through the public static methods.
 */
package com.quatedor.customer.ui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.quatedor.customer.R;
import com.quatedor.customer.bean.Coupon;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppPreferences;
import unnamed.CouponExchangeCallback;
import unnamed.CouponExchangeConfirmListener;
import unnamed.CouponListCallback;
import unnamed.CouponListInviteClickListener;
import unnamed.CouponListRefreshClickListener;
import unnamed.CouponListScrollListener;
import unnamed.CouponPopupDismissListener;
import unnamed.CouponRecyclerAdapter;
import unnamed.NetworkUtil;
import unnamed.StringUtils;
import unnamed.UserApi;

/**
 * 优惠券列表
 */
public class CouponListActivity extends BaseActivity implements View.OnClickListener, CouponRecyclerAdapter.OnItemClickListener {
    /**
     * Created in initViews and used for both the coupon search and the coupon exchange requests.
     */
    private UserApi couponApi;
    /**
     * This reference is swapped whole by setCoupons. A new list reaches the adapter only when
     * refreshAdapter passes it on.
     */
    private List<Coupon> coupons = new ArrayList<>();
    private CouponRecyclerAdapter adapter;
    /**
     * Sent as the start argument of searchCoupons. It starts at 0 and is changed only through
     * setOffset.
     */
    private int offset = 0;
    /**
     * LOAD_FIRST makes loadCoupons show the loading view before the request. LOAD_MORE sends the
     * request while the list stays visible. Either value is passed on to CouponListCallback.
     */
    public static final int LOAD_FIRST = 1;
    public static final int LOAD_MORE = 2;

    /**
     * Starts true and changes only through setHasMore.
     */
    private boolean hasMore = true; // 是否还有更多数据
    private TextView tvExchange; // 兑换
    private RecyclerView recyclerView;
    /**
     * Each stub field stays null until its view is first shown. After that, ViewStub.setVisibility
     * is forwarded to the inflated view, so later hides and shows can go through the same field.
     */
    private ViewStub loadingStub;
    private ViewStub netErrorStub; // 网络出错
    private ViewStub emptyStub;
    private View couponLayout;
    private View inviteLayout;
    private ImageButton backButton;
    private String sourceFlag;

    /**
     * Set by the scroll listener through the static accessors below.
     */
    private int lastVisiblePosition;
    private LinearLayoutManager layoutManager;

    // Accessors used by the listener and callback classes
    public static int getLastVisiblePosition(CouponListActivity activity) {
        return activity.lastVisiblePosition;
    }

    /**
     * Stores the given reference without copying it and returns the same value, as the other
     * static setters do.
     */
    public static List<Coupon> setCoupons(CouponListActivity activity, List<Coupon> coupons) {
        activity.coupons = coupons;
        return coupons;
    }

    public static void loadCoupons(CouponListActivity activity, int loadType) {
        activity.loadCoupons(loadType);
    }

    public static void exchangeCoupon(CouponListActivity activity, String code) {
        activity.exchangeCoupon(code);
    }

    public static boolean setHasMore(CouponListActivity activity, boolean hasMore) {
        activity.hasMore = hasMore;
        return hasMore;
    }

    public static int setLastVisiblePosition(CouponListActivity activity, int lastVisiblePosition) {
        activity.lastVisiblePosition = lastVisiblePosition;
        return lastVisiblePosition;
    }

    public static CouponRecyclerAdapter getAdapter(CouponListActivity activity) {
        return activity.adapter;
    }

    public static boolean checkUsable(CouponListActivity activity, List<String> usableList) {
        return activity.checkUsable(usableList);
    }

    public static int setOffset(CouponListActivity activity, int offset) {
        activity.offset = offset;
        return offset;
    }

    public static boolean isHasMore(CouponListActivity activity) {
        return activity.hasMore;
    }

    public static LinearLayoutManager getLayoutManager(CouponListActivity activity) {
        return activity.layoutManager;
    }

    public static ViewStub getLoadingStub(CouponListActivity activity) {
        return activity.loadingStub;
    }

    public static View getCouponLayout(CouponListActivity activity) {
        return activity.couponLayout;
    }

    public static void showEmptyView(CouponListActivity activity) {
        activity.showEmptyView();
    }

    public static int getOffset(CouponListActivity activity) {
        return activity.offset;
    }

    public static void refreshAdapter(CouponListActivity activity) {
        activity.refreshAdapter();
    }

    public static List<Coupon> getCoupons(CouponListActivity activity) {
        return activity.coupons;
    }

    public static void showNetError(CouponListActivity activity) {
        activity.showNetError();
    }

    public static ViewStub getNetErrorStub(CouponListActivity activity) {
        return activity.netErrorStub;
    }

    public static ViewStub getEmptyStub(CouponListActivity activity) {
        return activity.emptyStub;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViews must run before bindListeners, because the listeners attach to views found
        // there. loadData runs last, because showLoading and showNetError read couponLayout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_list);
        readSourceFlag();
        initViews();
        bindListeners();
        loadData();
    }

    private void readSourceFlag() {
        // Stays null when the intent has no "extra_flag"; goBack treats null and empty the same
        // way.
        sourceFlag = getIntent().getStringExtra("extra_flag");
    }

    private void bindListeners() {
        recyclerView.addOnScrollListener(new CouponListScrollListener(this));
        backButton.setOnClickListener(this);
        inviteLayout.setOnClickListener(this);
        tvExchange.setOnClickListener(this);
    }

    public static void start(Context context, String sourceFlag) {
        Intent intent = new Intent(context, CouponListActivity.class);
        intent.putExtra("extra_flag", sourceFlag);
        // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start this screen. CLEAR_TOP brings
        // back an existing instance in the task instead of stacking a second one.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    private void loadData() {
        // Without a network the error view is shown and no request is sent, so offset and coupons
        // keep their values.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            showNetError();
        } else {
            loadCoupons(LOAD_FIRST);
        }
    }

    private void showNetError() {
        // loadingStub is still null if the loading view was never shown, so the check skips the
        // hide.
        if (loadingStub != null) {
            loadingStub.setVisibility(View.GONE);
        }
        if (couponLayout.getVisibility() == View.VISIBLE) {
            couponLayout.setVisibility(View.GONE);
        }
        // The first call inflates the error layout and wires its retry button to
        // CouponListRefreshClickListener. Later calls only make it visible again.
        if (netErrorStub == null) {
            netErrorStub = (ViewStub) findViewById(R.id.coupon_list_neterror);
            View inflatedView = netErrorStub.inflate();
            Button button = (Button) inflatedView.findViewById(R.id.net_eroor_btn);
            button.setOnClickListener(new CouponListRefreshClickListener(this));
        } else {
            netErrorStub.setVisibility(View.VISIBLE);
        }
    }

    private void loadCoupons(int loadType) {
        // Only a first load covers the screen with the loading view. A LOAD_MORE call leaves the
        // current list on screen while the next page is fetched.
        if (loadType == LOAD_FIRST) {
            showLoading();
        }
        String userId = AppPreferences.getUserInfo(getApplicationContext()).getUser_id();
        // Sends offset exactly as it stands. Nothing in this method resets or advances it; that
        // happens only through setOffset.
        couponApi.searchCoupons(getApplicationContext(), userId, offset, new CouponListCallback(this,loadType));
    }

    private void showLoading() {
        // Hides the error view and the coupon layout before showing the loading view, in the same
        // way showNetError hides the loading view.
        if (netErrorStub != null) {
            netErrorStub.setVisibility(View.GONE);
        }
        if (couponLayout.getVisibility() == View.VISIBLE) {
            couponLayout.setVisibility(View.GONE);
        }
        if (loadingStub == null) {
            loadingStub = (ViewStub) findViewById(R.id.coupon_list_loading);
            loadingStub.inflate();
        } else {
            loadingStub.setVisibility(View.VISIBLE);
        }
    }

    private void refreshAdapter() {
        // The first call creates the adapter around the current coupons list and attaches it.
        // Later calls hand the adapter whatever list coupons points to now.
        if (adapter == null) {
            adapter = new CouponRecyclerAdapter(this, coupons);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.setCoupons(coupons);
        }
    }

    // 显示空白
    private void showEmptyView() {
        // Only the coupon layout is hidden here before the empty view appears. Its button is wired
        // to CouponListInviteClickListener when the view is first inflated.
        if (couponLayout.getVisibility() == View.VISIBLE) {
            couponLayout.setVisibility(View.GONE);
        }
        if (emptyStub == null) {
            emptyStub = (ViewStub) findViewById(R.id.coupon_list_empty);
            View inflatedView = emptyStub.inflate();
            Button button = (Button) inflatedView.findViewById(R.id.coupon_list_enpty_btn);
            button.setOnClickListener(new CouponListInviteClickListener(this));
        } else {
            emptyStub.setVisibility(View.VISIBLE);
        }
    }

    private void initViews() {
        couponApi = new UserApi();
        tvExchange = (TextView) findViewById(R.id.coupon_list_tv_exchange);
        backButton = (ImageButton) findViewById(R.id.coupon_list_btn_back);
        couponLayout = findViewById(R.id.coupon_list_layout_coupon);
        inviteLayout = findViewById(R.id.coupon_list_layout_invite);
        recyclerView = (RecyclerView) findViewById(R.id.coupon_list_recyclerview);
        // The layout manager is kept in a field so getLayoutManager can return it.
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void onClick(View v) {
        // Only the back button, the exchange text and the invite layout are registered with this
        // listener, so any other id falls through with no effect.
        switch (v.getId()) {
            case R.id.coupon_list_btn_back:
                goBack();
                break;
            case R.id.coupon_list_tv_exchange:
                showExchangeDialog();
                break;
            case R.id.coupon_list_layout_invite:
                startActivity(new Intent(this, InviteFriendsActivity.class));
                break;
        }
    }

    /**
     * Only the "from_push" flag opens MainActivity on back. Either way this screen finishes.
     */
    private void goBack() {
        // A null or empty flag, or any value other than "from_push", only finishes this screen.
        if (!StringUtils.isEmpty(sourceFlag)){
            if (sourceFlag.equals("from_push")){
                Intent intent = new Intent(this,MainActivity.class);
                startActivity(intent);
                finish();
            }else {
                finish();
            }
        }else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reacting only when the repeat count is 0 keeps a held-down back key from running goBack
        // again and again. Returning true consumes the event, so the default back handling does
        // not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showExchangeDialog() {
        View popView = LayoutInflater.from(this).inflate(R.layout.pop_exchange_coupon, null);
        // The popup fills the screen and is focusable, so the code EditText can receive keyboard
        // input.
        final PopupWindow popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        ImageButton cancel = (ImageButton) popView.findViewById(R.id.pop_exchange_coupon_cancel);
        Button submitButton = (Button) popView.findViewById(R.id.pop_exchange_coupon_btn_submit);
        final EditText codeInput = (EditText) popView.findViewById(R.id.pop_exchange_coupon_et);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // A fully transparent background drawable is set so the popup can respond to touches
        // outside its content.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        // Anchored to the root view R.id.coupon_list and centred, with no offset.
        popupWindow.showAtLocation((View) findViewById(R.id.coupon_list), Gravity.CENTER, 0, 0);
        // Both listeners get the popup so they can close it. The confirm listener also gets the
        // EditText to read the code from.
        cancel.setOnClickListener(new CouponPopupDismissListener(this, popupWindow));
        submitButton.setOnClickListener(new CouponExchangeConfirmListener(this, codeInput, popupWindow));
    }

    private void exchangeCoupon(String couponCode) {
        String userId = AppPreferences.getUserInfo(getApplicationContext()).getUser_id();
        // The dialog is shown before the request and handed to CouponExchangeCallback together
        // with the activity. Nothing in this method dismisses it.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在兑换......请稍后");
        progressDialog.show();
        couponApi.exchangeCoupon(getApplicationContext(), userId, couponCode, new CouponExchangeCallback(this,progressDialog));

    }

    // 检查用户是否可以使用
    private boolean checkUsable(List<String> usableList) {
        // "all" or "app" makes a coupon usable whatever else the list holds. For example,
        // ["weixin", "app"] returns true with no toast. ["weixin", "web"] returns false and shows
        // only the WeChat toast, because "weixin" is checked first. An empty list or one with only
        // unknown values returns false with no toast. A null list throws a NullPointerException.
        boolean can_usable = false;
        if (usableList.contains("all") || usableList.contains("app")) {
            can_usable = true;
        } else {
            if (usableList.contains("weixin")) {
                Toast.makeText(this, "该优惠券仅限微信公众账号使用", Toast.LENGTH_SHORT).show();
            } else if (usableList.contains("web")) {
                Toast.makeText(this, "该优惠券仅限PC使用", Toast.LENGTH_SHORT).show();
            }
        }
        return can_usable;
    }

    @Override
    public void onItemClick(View view, int position) {
    }


}
