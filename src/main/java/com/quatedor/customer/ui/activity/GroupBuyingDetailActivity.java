package com.quatedor.customer.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quatedor.customer.R;
import com.quatedor.customer.bean.GrouponMember;
import com.quatedor.customer.bean.GrouponOrder;
import com.quatedor.customer.bean.GrouponProduct;
import com.quatedor.customer.bean.GrouponShareInfo;
import com.quatedor.customer.bean.Order;
import com.quatedor.customer.ui.widget.GridViewForScrollView;
import com.quatedor.customer.ui.widget.ListViewForScrollView;
import com.quatedor.customer.ui.widget.TopBar;

import java.util.ArrayList;
import java.util.List;

import unnamed.AvatarListAdapter;
import unnamed.BitmapLoadTask;
import unnamed.CountdownTask;
import unnamed.GroupBuyingRetryListener;
import unnamed.GroupBuyingDetailCallback;
import unnamed.GroupBuyingShareSessionListener;
import unnamed.GroupBuyingMemberAdapter;
import unnamed.GroupBuyingShareTimelineListener;
import unnamed.ListUtils;
import unnamed.OrderApi;
import unnamed.WechatShare;

/**
 * Shows one group buying: its status, countdown, members, member heads and a share dialog. Open it
 * through start() with a bundle holding an Order under "order"; the groupon id of that order
 * drives both the detail request and sharing.
 */
public class GroupBuyingDetailActivity extends BaseActivity implements View.OnClickListener,
        TopBar.OnTopBarClickListener, BitmapLoadTask.BitmapLoadCallback {

    /**
     * Passed to MainActivity as "item_position" to pick the tab it opens on.
     */
    private static final int TAB_HOME = 0;
    private static final int TAB_ORDERS = 1;

    //surplus time of group buying
    private long surplusTime;

    /**
     * top bar
     */
    private TopBar topBar;
    /**
     * product image
     */
    private ImageView productImage;
    /**
     * status image
     */
    private ImageView statusImage;
    /**
     * icon corresponding to order status
     */
    private ImageView statusIcon;
    /**
     * status text
     */
    private TextView statusText;
    /**
     * status tips
     */
    private TextView statusTipsText;
    /**
     * product title
     */
    private TextView productTitleText;
    /**
     * group buying price
     */
    private TextView priceText;
    /**
     * number of persons required for group buying to complete successfully
     */
    private TextView personCountText;
    /**
     * members tips
     */
    private TextView membersTipsText;
    /**
     * hour time-down
     */
    private TextView hourText;
    /**
     * minute time-down
     */
    private TextView minuteText;
    /**
     * second time-down
     */
    private TextView secondText;
    /**
     * The buyers who joined the group buying
     */
    private ListViewForScrollView memberList;
    /**
     * The heads of the users who participate in the group buying
     */
    private GridViewForScrollView headGrid;
    /**
     * to home page
     */
    private ImageButton homeButton;
    /**
     * invite friends to group buying
     */
    private Button actionButton;
    /**
     * order of group buying
     */
    private GrouponOrder groupOrder;
    /**
     * the order passed in by the intent
     */
    private Order order;
    /**
     * Wake lock instance
     */
    private PowerManager.WakeLock wakeLock;
    /**
     * api for requesting the group buying details
     */
    private OrderApi detailApi;
    /**
     * handler to deal with time-down
     */
    private Handler handler = new Handler();
    /**
     * task of time-down
     */
    private Runnable countdownTask = new CountdownTask(this);
    /**
     * page root element
     */
    private RelativeLayout bodyLayout;
    /**
     * loading view
     */
    private ViewStub loadingStub;
    /**
     * network error view
     */
    private ViewStub errorStub;
    /**
     * The ListAdapter which bind buyers
     */
    private GroupBuyingMemberAdapter memberAdapter;
    /**
     * list for buyers
     */
    private List<GrouponMember> buyers = new ArrayList<>();
    /**
     * list for head urls
     */
    private List<String> headUrls = new ArrayList<>();
    /**
     * the ListAdapter which bind bitmap urls
     */
    private AvatarListAdapter headAdapter;
    /**
     * bottom layout, hidden once the group buying succeeded
     */
    private LinearLayout bottomLayout;
    /**
     * The information for displaying dialog
     */
    private GrouponShareInfo shareInfo;
    /**
     * The thumb of the share target
     */
    private android.graphics.Bitmap shareThumb;

    /*
     * accessors used by the listeners and callbacks of this page
     */

    public static long decrementSurplusTime(GroupBuyingDetailActivity activity) {
        // Post-decrement: returns the value before the change, so with surplusTime 5 the caller
        // gets 5 and the field becomes 4.
        return activity.surplusTime--;
    }

    /**
     * Returns its argument so a caller can store the order and use it in one expression.
     */
    public static GrouponOrder setGroupOrder(GroupBuyingDetailActivity activity, GrouponOrder groupOrder) {
        activity.groupOrder = groupOrder;
        return groupOrder;
    }

    public static void shareTo(GroupBuyingDetailActivity activity, int type) {
        activity.share(type);
    }

    public static long getSurplusTime(GroupBuyingDetailActivity activity) {
        return activity.surplusTime;
    }

    public static void releaseWakeLockOf(GroupBuyingDetailActivity activity) {
        activity.releaseWakeLock();
    }

    public static void loadDataOf(GroupBuyingDetailActivity activity) {
        activity.loadData();
    }

    public static TextView getHourText(GroupBuyingDetailActivity activity) {
        return activity.hourText;
    }

    public static TextView getMinuteText(GroupBuyingDetailActivity activity) {
        return activity.minuteText;
    }

    public static TextView getSecondText(GroupBuyingDetailActivity activity) {
        return activity.secondText;
    }

    public static Runnable getCountdownTask(GroupBuyingDetailActivity activity) {
        return activity.countdownTask;
    }

    public static Handler getHandler(GroupBuyingDetailActivity activity) {
        return activity.handler;
    }

    public static ViewStub getLoadingStub(GroupBuyingDetailActivity activity) {
        return activity.loadingStub;
    }

    public static RelativeLayout getBodyLayout(GroupBuyingDetailActivity activity) {
        return activity.bodyLayout;
    }

    public static void bindDataOf(GroupBuyingDetailActivity activity) {
        activity.bindData();
    }

    public static void showNetErrorOf(GroupBuyingDetailActivity activity) {
        activity.showNetError();
    }

    public static ViewStub getErrorStub(GroupBuyingDetailActivity activity) {
        return activity.errorStub;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: readOrderFromIntent must run before loadData because the request reads
        // order. initViews must also run first because showLoading reads bodyLayout and
        // fetchGroupDetail uses detailApi.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_groupbuying_record_details);
        WechatShare.register(this);
        readOrderFromIntent();
        initViews();
        bindListeners();
        loadData();

    }

    /**
     * Also reachable through the static loadDataOf accessor, so a retry shows the loading view and
     * requests again in the same way.
     */
    private void loadData() {
        showLoading();
        fetchGroupDetail();
    }

    /**
     * hold the cpu awake
     */
    private void acquireWakeLock() {
        // The lock is created once and reused. Later calls acquire the same instance again instead
        // of building a second lock.
        if (null == wakeLock) {
            PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
            // PARTIAL_WAKE_LOCK keeps the CPU running while the screen may turn off, so the posted
            // countdown can keep ticking.
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "");
            wakeLock.acquire();
        } else {
            wakeLock.acquire();
        }
    }

    /**
     * release the wake lock
     */

    private void releaseWakeLock() {
        // The null check makes repeated calls harmless, from onDestroy and from the accessor
        // alike. Clearing the field makes the next acquireWakeLock build a fresh lock.
        if (null != wakeLock) {
            wakeLock.release();
            wakeLock = null;
        }
    }

    /**
     * fetch the detail of the group buying from server
     */
    private void fetchGroupDetail() {
        // Needs order from the intent and detailApi from initViews.
        detailApi.getGrouponDetail(this, order.getGroupon_id(), new GroupBuyingDetailCallback(this));
    }

    /**
     * bind data
     */
    private void bindData() {

        // Needs groupOrder stored through setGroupOrder first. Only "start", "success" and "fail"
        // change the views; any other status keeps what the layout or an earlier bind set.
        switch (groupOrder.getStatus()) {
            case "start":
                statusText.setText("开团成功");
                statusTipsText.setText("快去邀请好友吧");
                statusImage.setImageResource(R.mipmap.ic_groupbuying_details_img_success);
                actionButton.setText("邀请好友来参团");
                break;
            case "success":
                // Hiding the bottom layout removes the action button. onClick therefore has no
                // "success" case.
                bottomLayout.setVisibility(View.GONE);
                statusText.setText("组团成功");
                statusTipsText.setText("我们会尽快为你备货，请耐心等待");
                membersTipsText.setText("多谢各位童鞋鼎力相助！");
                statusImage.setImageResource(R.mipmap.ic_groupbuying_details_img_success);
                statusIcon.setVisibility(View.VISIBLE);
                statusIcon.setBackgroundResource(R.mipmap.ic_groupbuying_details_iv_success);
                break;
            case "fail":
                statusText.setText("组团失败");
                statusTipsText.setText("团购人数未达到，重新去开团吧");
                statusImage.setImageResource(R.mipmap.ic_groupbuying_details_img_failed);
                statusIcon.setVisibility(View.VISIBLE);
                statusIcon.setBackgroundResource(R.mipmap.ic_groupbuying_details_iv_failed);
                homeButton.setVisibility(View.GONE);
                actionButton.setText("我也开个团，点此返回首页");
                break;
        }

        // The field is what the countdown task counts down through the accessors. A value of zero
        // or less shows 00:00:00 and takes no wake lock.
        surplusTime = groupOrder.getSurplus_success_time();
        if (groupOrder.getSurplus_success_time() > 0) {
            //time down
            acquireWakeLock();
            // The first tick comes after one second. The wake lock is taken only when a countdown
            // actually starts.
            handler.postDelayed(countdownTask, 1000);
        } else {
            secondText.setText("00");
            minuteText.setText("00");
            hourText.setText("00");
        }

        GrouponProduct product = groupOrder.getProduct();
        Glide.with(this)
                .load(product.getGroupon_pic())
                .asBitmap()
                .centerCrop()
                .into(productImage);

        productTitleText.setText(product.getGroupon_title());
        personCountText.setText(String.format("%d人团：", groupOrder.getSuccess_min_num()));
        priceText.setText(String.format("¥%s/份", product.getGroupon_price()));

        // The server list replaces the field. The head loop below calls buyers.size() outside the
        // empty check, so it relies on a non-null list.
        buyers = groupOrder.getBuy_list();
        if (!ListUtils.isEmpty(buyers)) {
            bindMemberList();
        }

        // bindData can run again after a reload. Clearing first keeps old heads from piling up in
        // the list the grid adapter holds.
        headUrls.clear();
        // show the heads of the buyers in list
        for (int i = 0; i < buyers.size(); i++) {
            headUrls.add(i, buyers.get(i).getHeadimgurl());
        }
        // Open seats are padded with empty URLs. With a minimum of 5 and 2 buyers, 3 empty entries
        // follow the 2 heads, giving 5 cells. With enough buyers nothing is added, and the members
        // tip keeps the text set above.
        int nullItemsCount = groupOrder.getSuccess_min_num() - buyers.size();
        if (nullItemsCount > 0) {
            membersTipsText.setText(String.format("还差%d人，盼你如南方人盼暖气",
                    groupOrder.getSuccess_min_num() - buyers.size()));
            int start = headUrls.size();
            //complete the null head items in list
            for (int i = 0; i < nullItemsCount; i++) {
                //There is no head at the moment.
                headUrls.add(start + i, "");
            }
        }

        // Sets one column per head up to 4. With 3 heads there are 3 columns; with 6 heads there
        // are 4 columns over two rows.
        if (headUrls.size() <= 4) {
            headGrid.setNumColumns(headUrls.size());
        } else {
            headGrid.setNumColumns(4);
        }
        bindHeadGrid();

        shareInfo = groupOrder.getGroupon_share_info();
        // The share thumb loads in the background. shareThumb stays null until onBitmapReady runs,
        // so an early share goes out without it.
        new BitmapLoadTask(this, this).execute(shareInfo.getGroupon_share_icon());
    }

    /**
     * bind users from server to list
     */
    private void bindHeadGrid() {
        // The adapter is built once. Later binds pass the refreshed list to the existing adapter
        // instead of replacing it.
        if (headAdapter == null) {
            headAdapter = new AvatarListAdapter(this, headUrls);
            headGrid.setAdapter(headAdapter);
        } else {
            headAdapter.updateAvatars(headUrls);
        }
    }

    /**
     * bind buyers from server to list
     */
    private void bindMemberList() {
        // buyers points to a new list after each bind, so the existing adapter is handed that list
        // rather than relying on the old reference.
        if (null == memberAdapter) {
            memberAdapter = new GroupBuyingMemberAdapter(this, buyers);
            memberList.setAdapter(memberAdapter);
        } else {
            memberAdapter.updateMembers(buyers);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the CPU lock so it cannot outlive the page.
        releaseWakeLock();
    }

    /**
     * show loading UI that notify user to waiting
     */
    private void showLoading() {
        if (bodyLayout.getVisibility() == View.VISIBLE) {
            bodyLayout.setVisibility(View.GONE);
        }
        // The stub is cached because a ViewStub leaves the hierarchy once inflated, so
        // findViewById would no longer find it. After inflation, its setVisibility applies to the
        // inflated view.
        if (loadingStub == null) {
            loadingStub = (ViewStub) findViewById(R.id.group_record_detail_loading_layout);
            loadingStub.inflate();
        } else {
            loadingStub.setVisibility(View.VISIBLE);
        }
    }

    /**
     * show error UI that notify user to load data failed
     */
    private void showNetError() {
        if (bodyLayout.getVisibility() == View.VISIBLE) {
            bodyLayout.setVisibility(View.GONE);
        }
        if (errorStub == null) {
            // The reload listener is attached only on the first inflate; later errors reuse the
            // same layout.
            errorStub = (ViewStub) findViewById(R.id.group_record_detail_layout_net_error);
            View errorLayout = errorStub.inflate();
            Button reloadButton = (Button) errorLayout.findViewById(R.id.net_eroor_btn);
            reloadButton.setOnClickListener(new GroupBuyingRetryListener(this));
        } else {
            errorStub.setVisibility(View.VISIBLE);
        }
    }

    /**
     * read the order from the bundle of the intent, if it exists
     */
    private void readOrderFromIntent() {
        Intent intent = getIntent();
        // The key must match the one used in start().
        Bundle extras = intent.getBundleExtra("extra_data");
        if (extras != null) {
            order = (Order) extras.getSerializable("order");
        }
    }

    /**
     * bind the listener with each item.
     */
    private void bindListeners() {
        topBar.setOnTopBarClickListener(this);
        homeButton.setOnClickListener(this);
        actionButton.setOnClickListener(this);
    }

    /**
     * initialize the instance
     */

    private void initViews() {
        detailApi = new OrderApi();

        //top bar
        topBar = (TopBar) findViewById(R.id.groupbuying_record_details_top);
        //status image
        statusImage = (ImageView) findViewById(R.id.groupbuying_record_details_img_status);
        //status icon
        statusIcon = (ImageView) findViewById(R.id.groupbuying_record_details_iv_status);
        //product image
        productImage = (ImageView) findViewById(R.id.groupbuying_record_details_img_product);
        //status text and tips
        statusText = (TextView) findViewById(R.id.groupbuying_record_details_tv_status);
        statusTipsText = (TextView) findViewById(R.id.groupbuying_record_details_tv_status_tips);
        //product title
        productTitleText = (TextView) findViewById(R.id.groupbuying_record_details_tv_product_title);
        //group buying price
        priceText = (TextView) findViewById(R.id.groupbuying_record_details_tv_price);
        //number of persons required for group buying to complete successfully
        personCountText = (TextView) findViewById(R.id.groupbuying_record_details_numbers_of_person);
        //members tips
        membersTipsText = (TextView) findViewById(R.id.groupbuying_record_details_tv_members_tips);

        //hour time-down
        hourText = (TextView) findViewById(R.id.groupbuying_record_details_time_down_hour);
        //minute time-down
        minuteText = (TextView) findViewById(R.id.groupbuying_record_details_time_down_minute);
        //second time-down
        secondText = (TextView) findViewById(R.id.groupbuying_record_details_time_down_second);
        //invite friends to group buying
        actionButton = (Button) findViewById(R.id.groupbuying_record_details_btn_action);

        //to home page
        homeButton = (ImageButton) findViewById(R.id.groupbuying_record_details_btn_home);

        //members of group
        memberList = (ListViewForScrollView) findViewById(R.id.groupbuying_record_details_person_lv);
        //heads of members of group
        headGrid = (GridViewForScrollView) findViewById(R.id.groupbuying_record_details_person_gridview);
        //root view of body
        bodyLayout = (RelativeLayout) findViewById(R.id.groupbuying_record_details_body);
        //the status icon corresponding to status
        statusIcon = (ImageView) findViewById(R.id.groupbuying_record_details_iv_status);
        bottomLayout = (LinearLayout) findViewById(R.id.groupbuying_record_details_bottom_layout);
    }

    /**
     * Open the {@link GroupBuyingDetailActivity} activity
     *
     * @param context the context to start the activity from
     * @param bundle  the data transfer to {@link GroupBuyingDetailActivity}
     */
    public static void start(Context context, Bundle bundle) {
        // Wraps the caller's bundle under "extra_data", which readOrderFromIntent reads back.
        Intent starter = new Intent(context, GroupBuyingDetailActivity.class);
        starter.putExtra("extra_data", bundle);
        context.startActivity(starter);
    }

    @Override
    public void onBackClick() {
        // Finishing the page also leads to onDestroy, which releases the wake lock.
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.groupbuying_record_details_btn_home:
                goToMain(TAB_HOME);
                break;

            case R.id.groupbuying_record_details_btn_action:
                // Only "start" and "fail" react. For "success" the button is hidden together with
                // the bottom layout.
                switch (groupOrder.getStatus()) {
                    case "start":
                        showShareDialog();
                        break;

                    case "fail":
                        goToMain(TAB_HOME);
                        break;
                }
                break;
        }
    }

    /**
     * show the dialog of share
     */

    private void showShareDialog() {
        // A null root means the layout params of the dialog layout's root are not applied. The
        // dialog sizes the view itself.
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_share_layout, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);
        final AlertDialog dialog = builder.show();

        ImageButton wxBtn = (ImageButton) dialogView.findViewById(R.id.dialog_share_btn_wx);
        ImageButton wxCircleBtn = (ImageButton) dialogView.findViewById(R.id.dialog_share_btn_wx_circle);

        // Both options receive the shown dialog along with this page.
        wxBtn.setOnClickListener(new GroupBuyingShareSessionListener(this, dialog));
        wxCircleBtn.setOnClickListener(new GroupBuyingShareTimelineListener(this, dialog));
    }

    /**
     * share the joining group buying link
     *
     * @param type the type of share API.
     */

    private void share(int type) {
        // Reads shareInfo stored by bindData. The share dialog opens only from the "start" state,
        // which bindData has already set. shareThumb may still be null here.
        String URL = shareInfo.getGroupon_share_url();
        String description = shareInfo.getGroupon_share_desc();

        WechatShare.shareWebpage(this, type, URL, shareInfo.getGroupon_share_title(),
                order.getGroupon_id(), description, shareThumb);
    }

    /**
     * to go to the {@link MainActivity}
     *
     * @param tabPosition the tab position in which activity switch to
     */

    private void goToMain(int tabPosition) {
        // This page is not finished, so it stays on the back stack below MainActivity.
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("item_position", tabPosition);
        startActivity(intent);
    }

    @Override
    public void onRightClick() {
        //ignore it
    }

    @Override
    public void onBitmapReady(Bitmap bitmap) {
        // Stored for later share calls; an earlier share used whatever shareThumb held then.
        shareThumb = bitmap;
    }
}
