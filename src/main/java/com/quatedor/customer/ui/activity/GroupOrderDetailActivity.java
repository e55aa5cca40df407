/*
 * Shows one group-buying order's details. onCreate reads the Order from the intent, finds the
 * views, then loadData either shows the error view (no network) or shows the loading view and
 * requests the order detail from the server by user id and order number. The request's callback
 * and the error view's retry listener each receive this activity, and the public static accessors
 * let outside code reach its private stubs, body, order and its bind, error and load steps. The
 * button opens GroupBuyingDetailActivity with the same order.
 */
package com.quatedor.customer.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.umeng.analytics.MobclickAgent;
import com.quatedor.customer.R;
import com.quatedor.customer.bean.Order;
import com.quatedor.customer.bean.Product;
import com.quatedor.customer.ui.widget.TopBar;

import unnamed.AppPreferences;
import unnamed.GroupOrderRetryListener;
import unnamed.GroupOrderDetailCallback;
import unnamed.NetworkUtil;
import unnamed.OrderApi;
import unnamed.ToastUtils;

public class GroupOrderDetailActivity extends BaseActivity implements View.OnClickListener,
    TopBar.OnTopBarClickListener {
    /**
     * api for requesting the order details
     */
    private OrderApi detailApi;
    /**
     * page root element
     */
    private RelativeLayout bodyLayout;
    /**
     * page bar
     */
    private TopBar topBar;
    /**
     * order check code
     */
    private TextView orderCodeText;
    /**
     * order status
     */
    private TextView orderStatusText;
    /**
     * value of field store
     */
    private TextView storeText;
    /**
     * the text of store label
     */
    private TextView storeLabelText;
    /**
     * order paid time
     */
    private TextView createdTimeText;
    /**
     * delivery receiver
     */
    private TextView consigneeText;
    /**
     * label of consignee
     */
    private TextView consigneeLabelText;
    /**
     * opens the group buying
     * the order is corresponding to.
     */
    private Button grouponDetailButton;
    /**
     * group buying product image
     */
    private ImageView productImage;
    /**
     * group buying price
     */
    private TextView priceText;
    /**
     * quantity of group buying product
     */
    private TextView numberText;
    /**
     * group buying porduct title
     */
    private TextView titleText;
    /**
     * delivery fees
     */
    private TextView freightText;
    /**
     * total price
     */
    private TextView totalPriceText;
    /**
     * the order passed in by the intent
     */
    private Order order;
    /**
     * loading view
     */
    private ViewStub loadingStub;
    /**
     * network error view
     */
    private ViewStub errorStub;

    /*
     * accessors used by the listeners and callbacks of this page
     */

    public static ViewStub getLoadingStub(GroupOrderDetailActivity activity) {
        return activity.loadingStub;
    }

    /**
     * Replaces the order that bindData reads, overwriting the one read from the intent, and
     * returns its argument so a caller can store and use it in one expression.
     */
    public static Order setOrder(GroupOrderDetailActivity activity, Order order) {
        activity.order = order;
        return order;
    }

    public static RelativeLayout getBodyLayout(GroupOrderDetailActivity activity) {
        return activity.bodyLayout;
    }

    /**
     * Runs bindData from outside the activity; bindData leaves every view unchanged while the
     * order is null.
     */
    public static void bindDataOf(GroupOrderDetailActivity activity) {
        activity.bindData();
    }

    public static void showNetErrorOf(GroupOrderDetailActivity activity) {
        activity.showNetError();
    }

    public static ViewStub getErrorStub(GroupOrderDetailActivity activity) {
        return activity.errorStub;
    }

    /**
     * Re-runs the network check and the request, the same path onCreate takes, so a retry behaves
     * like the first load.
     */
    public static void loadDataOf(GroupOrderDetailActivity activity) {
        activity.loadData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_order_detail);
        // Order matters: loadData reads order.getOrder_sn(), detailApi and bodyLayout, so the
        // order must be read and the views found before it runs.
        readOrderFromIntent();
        initViews();
        bindListeners();
        loadData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page name passed here matches the one passed to onPageEnd in onPause, so each
        // visible period of this page is reported as one span.
        MobclickAgent.onPageStart("group_order_detail");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("group_order_detail");
        MobclickAgent.onPause(this);
    }

    /**
     * load data from network
     */
    private void loadData() {
        // Without a connection no request is made; the user sees a toast and the error view, whose
        // reload button calls loadData again.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtils.showToast(this, "网络连接不可用");
            showNetError();
        } else {
            // The stored user's id together with the order number identifies the order on the
            // server; the result comes back through GroupOrderDetailCallback.
            String userId = AppPreferences.getUserInfo(this).getUser_id();
            bodyLayout.setVisibility(View.GONE);
            showLoading();
            detailApi.getGrouponOrderDetail(this, userId, order.getOrder_sn(), new GroupOrderDetailCallback(this));
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * bind data
     */
    private void bindData() {
        // A null order leaves all views showing their layout text.
        if (order != null) {
            if (!TextUtils.isEmpty(order.getCode_sn())) {
                orderCodeText.setText(String.format("验货码：%s", order.getCode_sn()));
            } else {
                orderCodeText.setText("验货码：暂无");
            }
            orderStatusText.setText(getStatusLabel(order.getStatus()));
            // Orders of type "to_store" show the pick-up store's address and hide both consignee
            // views; any other type shows the delivery address and a consignee line such as "Ann
            // 555" (contact, two spaces, phone). The freight text is set only in the delivery
            // branch.
            if (order.getOrder_type().equals("to_store")) {
                storeLabelText.setText("自提点");
                consigneeText.setVisibility(View.GONE);
                consigneeLabelText.setVisibility(View.GONE);
                storeText.setText(order.getStore().getAddress());
            } else {
                storeLabelText.setText("收货地址");
                consigneeText.setVisibility(View.VISIBLE);
                consigneeLabelText.setVisibility(View.VISIBLE);
                storeText.setText(order.getDelivery_info().getAddress());

                consigneeText.setText(String.format("%s  %s", order.getDelivery_info().getContact(),
                    order.getDelivery_info().getPhone()));
                freightText.setText(String.format("运费：%s", order.getFreight()));
            }
            // Only the first product is shown, so the order must carry at least one product.
            Product product = order.getProducts().get(0);

            Glide.with(this)
                .load(product.getPic())
                .asBitmap()
                .centerCrop()
                .into(productImage);

            titleText.setText(product.getProduct_title());
            priceText.setText(String.format("¥%s/份", product.getPrice()));
            numberText.setText(String.format("数量：%d", product.getNum()));
            createdTimeText.setText(order.getPaid_time());
            totalPriceText.setText(String.format("¥%s", order.getOrder_money()));
        }
    }

    /**
     * get status title
     *
     * @param orderStatus the order status
     * @return the title of the status of an order, or null for an unknown status.
     */
    private String getStatusLabel(String orderStatus) {
        // An unknown status yields null, which TextView.setText shows as empty text; a null status
        // makes the switch itself throw a NullPointerException.
        String statusLabel = null;
        switch (orderStatus) {
            case "groupon_ing":
                statusLabel = "拼团进行中";
                break;
            case "groupon_success":
                statusLabel = "拼团成功";
                break;
            case "groupon_fail":
                statusLabel = "拼团失败";
                break;
        }
        return statusLabel;
    }

    /**
     * show loading UI that notify user to waiting
     */
    private void showLoading() {
        // A ViewStub can be inflated once, after which it is replaced by its layout; so the first
        // call inflates it and later calls only set its visibility, which the stub forwards to the
        // inflated layout.
        if (bodyLayout.getVisibility() == View.VISIBLE) {
            bodyLayout.setVisibility(View.GONE);
        }
        if (loadingStub == null) {
            loadingStub = (ViewStub) findViewById(R.id.group_order_detail_loading_layout);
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
        // The reload button's listener is attached only when the stub is first inflated; later
        // calls just show the existing layout again.
        if (errorStub == null) {
            errorStub = (ViewStub) findViewById(R.id.group_order_detail_layout_net_error);
            View errorLayout = errorStub.inflate();
            Button reloadButton = (Button) errorLayout.findViewById(R.id.net_eroor_btn);
            reloadButton.setOnClickListener(new GroupOrderRetryListener(this));
        } else {
            errorStub.setVisibility(View.VISIBLE);
        }
    }

    /**
     * read the order from the bundle of the intent, if it exists
     */
    private void readOrderFromIntent() {
        Intent intent = getIntent();
        Bundle extras = intent.getBundleExtra("extra_data");
        if (extras != null) {
            order = (Order) extras.getSerializable("order");
        }
    }

    /**
     * show detail group buying
     */
    private void toGrouponDetail() {
        // The order goes under the key "order", and GroupBuyingDetailActivity.start wraps the
        // bundle under "extra_data", the same pair its readOrderFromIntent reads.
        Bundle bundle = new Bundle();
        bundle.putSerializable("order", order);
        GroupBuyingDetailActivity.start(GroupOrderDetailActivity.this, bundle);
    }

    /**
     * Open the {@link GroupOrderDetailActivity} activity
     *
     * @param context the context to start the activity from
     * @param bundle  the data will be passed to {@link GroupOrderDetailActivity}
     */
    public static void start(Context context, Bundle bundle) {
        // Callers must put a serializable Order under "order" in the bundle, because
        // readOrderFromIntent looks for it there inside the "extra_data" extra.
        Intent starter = new Intent(context, GroupOrderDetailActivity.class);
        starter.putExtra("extra_data", bundle);
        context.startActivity(starter);
    }

    /**
     * bind the listener with each item.
     */
    private void bindListeners() {
        topBar.setOnTopBarClickListener(this);
        grouponDetailButton.setOnClickListener(this);
    }

    /**
     * initialize the instance
     */
    private void initViews() {
        // The API object is created here, which is another reason initViews must run before
        // loadData.
        detailApi = new OrderApi();
        bodyLayout = (RelativeLayout) findViewById(R.id.group_order_detail_body);
        topBar = (TopBar) findViewById(R.id.group_order_detail_top);
        grouponDetailButton = (Button) findViewById(R.id.group_order_detail_btn_groupon_detail);
        orderCodeText = (TextView) findViewById(R.id.group_order_detail_conetnt_tv_order_code);
        orderStatusText = (TextView) findViewById(R.id.group_order_detail_conetnt_tv_order_status);
        storeText = (TextView) findViewById(R.id.group_order_detail_conetnt_tv_store);
        createdTimeText = (TextView) findViewById(R.id.group_order_detail_conetnt_tv_created_time);
        storeLabelText = (TextView) findViewById(R.id.group_order_detail_conetnt_tv_store_lable);
        consigneeLabelText = (TextView) findViewById(R.id.group_order_detail_conetnt_tv_consignee_lable);
        consigneeText = (TextView) findViewById(R.id.group_order_detail_conetnt_tv_consignee);
        titleText = (TextView) findViewById(R.id.group_order_detail_content_tv_title);
        numberText = (TextView) findViewById(R.id.group_order_detail_content_tv_number);
        priceText = (TextView) findViewById(R.id.group_order_detail_content_tv_price);
        totalPriceText = (TextView) findViewById(R.id.group_order_detail_total_price);
        freightText = (TextView) findViewById(R.id.group_order_detail_tv_delivery_fee);
        productImage = (ImageView) findViewById(R.id.group_order_detail_content_product_img);
    }

    @Override
    public void onBackClick() {
        finish();
    }

    @Override
    public void onClick(View v) {
        // The view id is compared with the button's own id, so only the group-buying button
        // triggers navigation; this listener is set on that button alone.
        if (v.getId() == grouponDetailButton.getId()) {
            toGrouponDetail();
        }
    }

    @Override
    public void onRightClick() {
    }
}
