/*
 * Screen where a customer confirms an order and pays for it with Alipay or WeChat; under this name
 * in the wxapi package it is also the activity that the WeChat SDK opens with a payment result.
 * onCreate reads the caller's bundle and binds the views and listeners, and then loadOrder fills
 * in the order, address, store and delivery choices from preferences or the server. Server answers
 * and view events go to the unnamed callback and listener classes, which reach back into this
 * activity through the static accessors. submit creates the order or moves its date as needed,
 * requestPayInfo fetches the payment data, and startPayment hands that data to Alipay on a new
 * thread or to WeChat, whose reply comes through onNewIntent to onResp.
 */
package com.quatedor.customer.wxapi;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.quatedor.customer.R;
import com.quatedor.customer.bean.Address;
import com.quatedor.customer.bean.Coupon;
import com.quatedor.customer.bean.DeliveryDate;
import com.quatedor.customer.bean.DeliveryTime;
import com.quatedor.customer.bean.GrouponProduct;
import com.quatedor.customer.bean.Order;
import com.quatedor.customer.bean.Product;
import com.quatedor.customer.bean.Store;
import com.quatedor.customer.ui.activity.AddressListActivity;
import com.quatedor.customer.ui.activity.BaseActivity;
import com.quatedor.customer.ui.activity.GroupBuyingDetailActivity;
import com.quatedor.customer.ui.activity.OrderDetailActivity;
import com.quatedor.customer.ui.activity.PaySuccessActivity;
import com.quatedor.customer.ui.activity.SelectCouponActivity;
import com.quatedor.customer.ui.widget.TopBar;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.AddressLoadCallback;
import unnamed.AlipayRunnable;
import unnamed.AppPreferences;
import unnamed.GroupBuyPreviewCallback;
import unnamed.DeliveryTabListener;
import unnamed.NumberUtils;
import unnamed.OrderApi;
import unnamed.OrderPayCallback;
import unnamed.DeliveryDateUpdateCallback;
import unnamed.OrderRefreshCallback;
import unnamed.OrderSubmitCallback;
import unnamed.PayResultHandler;
import unnamed.StoreHintCloseListener;
import unnamed.StoreAddressApi;
import unnamed.DeliveryChoiceCallback;
import unnamed.StoreTabListener;
import unnamed.AlipayCheckListener;
import unnamed.WeixinCheckListener;

/**
 * 提交订单并支付。Opened with an "extra_data" bundle: flag "shopping_cart" with the cart's preview
 * order, "second_pay" with an unpaid order, or "group_buy" with a GrouponProduct under
 * "group_product". It also receives WeChat's answer to a payment (handleIntent, onResp).
 */
public class WXPayEntryActivity extends BaseActivity implements View.OnClickListener,
        TopBar.OnTopBarClickListener, IWXAPIEventHandler {
    /**
     * These are the values of payType; requestPayInfo sends 2 as "weixin" and anything else as
     * "alipay".
     */
    public static final int PAY_TYPE_ALIPAY = 1;
    public static final int PAY_TYPE_WEIXIN = 2;
    /**
     * Request codes for the address and coupon pickers; onActivityResult tells the answers apart
     * by the result codes below instead.
     */
    private static final int REQUEST_ADDRESS = 1;
    private static final int REQUEST_COUPON = 2;
    /**
     * Result codes that onActivityResult expects: 103 carries an "address" extra and 102 a
     * "selected_coupon" extra.
     */
    public static final int RESULT_ADDRESS = 103;
    public static final int RESULT_COUPON = 102;

    private TopBar topBar;
    /*配送方式*/
    private CheckBox storeTab;
    private CheckBox deliveryTab;
    private View storeLayout;
    private TextView storeNameText;
    private TextView storeAddressText;
    private View deliveryLayout;
    /*收货地址*/
    private View addressLayout;
    private TextView addAddressText;
    private TextView addressNameText;
    private TextView addressPhoneText;
    private TextView addressDetailText;
    /*提货日期或配送时间*/
    private View dateLayout;
    private TextView dateLabelText;
    private TextView dateText;
    private TextView productsText;
    /*优惠券*/
    private View couponLayout;
    private TextView couponText;
    /*金额*/
    private TextView productMoneyText;
    private TextView freightText;
    private TextView payMoneyText;
    /*支付方式*/
    private CheckBox alipayCheck;
    private CheckBox weixinCheck;
    private Button payButton;
    private View storeHintView;
    private ProgressDialog progressDialog;

    /**
     * Tells where the screen was opened from: "shopping_cart", "second_pay" or "group_buy". It is
     * empty when the bundle has none, so the equals checks never see null.
     */
    private String flag;
    /**
     * Null for a group buy until the preview answer arrives; getOrder_sn stays empty until the
     * order has been created on the server.
     */
    private Order order;
    private GrouponProduct groupProduct;
    /**
     * Either "to_store" for pickup or "to_delivery"; it picks which list of dates or times is
     * offered and whether freight is charged.
     */
    private String orderType;
    private Address address;
    private Coupon selectedCoupon;
    /**
     * Alipay is the default, and loadOrder checks the Alipay box to match.
     */
    private int payType = PAY_TYPE_ALIPAY;
    /**
     * Dates offered for pickup and times offered for delivery, as the current order last supplied
     * them.
     */
    private List<DeliveryDate> deliveryDates = new ArrayList<DeliveryDate>();
    private List<DeliveryTime> deliveryTimes = new ArrayList<DeliveryTime>();
    /*当前配送方式下可选的日期或时间：显示文字与提交值*/
    private List<String> deliveryViews = new ArrayList<String>();
    /**
     * deliveryViews and deliveryValues are parallel lists: the text at an index goes with the
     * value at the same index, and refreshDeliveryTime rebuilds both together.
     */
    private List<String> deliveryValues = new ArrayList<String>();
    /**
     * The date or time sent with the order; it is empty when nothing is offered.
     */
    private String deliveryValue;
    /**
     * Kept only so that isWindowFocused can report it.
     */
    private boolean windowFocused;
    /**
     * True while the store hint view is attached to the window.
     */
    private boolean storeHintShown;

    private OrderApi orderApi;
    private LocalBroadcastManager broadcastManager;
    private Handler handler;
    private IWXAPI wxApi;

    /**
     * Wraps the caller's bundle under "extra_data".
     */
    public static void start(Context context, Bundle data) {
        // The bundle goes under "extra_data", the key that onCreate reads.
        Intent intent = new Intent(context, WXPayEntryActivity.class);
        intent.putExtra("extra_data", data);
        context.startActivity(intent);
    }

    /*以下静态方法供外部监听及回调类访问*/
    public static void dismissProgress(WXPayEntryActivity activity) {
        // Closes only the shared dialog from showProgress, and does nothing if that dialog was
        // never made.
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
    }

    /**
     * Replacing the order redraws nothing; refreshOrder or updatePrices must run afterwards for
     * the screen to match.
     */
    public static void setOrder(WXPayEntryActivity activity, Order order) {
        activity.order = order;
    }

    public static Order getOrder(WXPayEntryActivity activity) {
        return activity.order;
    }

    public static void startPayment(WXPayEntryActivity activity) {
        activity.startPayment();
    }

    public static void openPaySuccess(WXPayEntryActivity activity) {
        activity.openPaySuccess();
    }

    public static void refreshOrder(WXPayEntryActivity activity) {
        activity.refreshOrder();
    }

    public static LocalBroadcastManager getBroadcastManager(WXPayEntryActivity activity) {
        return activity.broadcastManager;
    }

    public static String getFlag(WXPayEntryActivity activity) {
        return activity.flag;
    }

    public static void openOrderDetail(WXPayEntryActivity activity) {
        activity.openOrderDetail();
    }

    public static Button getPayButton(WXPayEntryActivity activity) {
        return activity.payButton;
    }

    public static Handler getHandler(WXPayEntryActivity activity) {
        return activity.handler;
    }

    public static void requestPayInfoFrom(WXPayEntryActivity activity, boolean showProgress) {
        activity.requestPayInfo(showProgress);
    }

    public static String getOrderType(WXPayEntryActivity activity) {
        return activity.orderType;
    }

    public static void setOrderType(WXPayEntryActivity activity, String orderType) {
        activity.orderType = orderType;
    }

    public static Address getAddress(WXPayEntryActivity activity) {
        return activity.address;
    }

    /**
     * As with setOrder, nothing is redrawn; the address views are reached through the getters
     * below.
     */
    public static void setAddress(WXPayEntryActivity activity, Address address) {
        activity.address = address;
    }

    public static View getAddressLayout(WXPayEntryActivity activity) {
        return activity.addressLayout;
    }

    public static TextView getAddAddressText(WXPayEntryActivity activity) {
        return activity.addAddressText;
    }

    public static TextView getAddressDetailText(WXPayEntryActivity activity) {
        return activity.addressDetailText;
    }

    public static TextView getAddressPhoneText(WXPayEntryActivity activity) {
        return activity.addressPhoneText;
    }

    public static TextView getAddressNameText(WXPayEntryActivity activity) {
        return activity.addressNameText;
    }

    public static void setPayType(WXPayEntryActivity activity, int payType) {
        activity.payType = payType;
    }

    public static void selectAlipay(WXPayEntryActivity activity) {
        activity.selectOne(activity.alipayCheck, activity.weixinCheck);
    }

    public static void selectWeixin(WXPayEntryActivity activity) {
        activity.selectOne(activity.weixinCheck, activity.alipayCheck);
    }

    public static void selectToStore(WXPayEntryActivity activity) {
        activity.selectToStore();
    }

    public static void selectToDelivery(WXPayEntryActivity activity) {
        activity.selectToDelivery();
    }

    public static void updatePrices(WXPayEntryActivity activity) {
        activity.updatePrices();
    }

    public static boolean isWindowFocused(WXPayEntryActivity activity) {
        return activity.windowFocused;
    }

    public static boolean isStoreHintShown(WXPayEntryActivity activity) {
        return activity.storeHintShown;
    }

    public static void showStoreHint(WXPayEntryActivity activity) {
        activity.showStoreHint();
    }

    public static void dismissStoreHint(WXPayEntryActivity activity) {
        activity.dismissStoreHint();
    }

    public static View getStoreHintView(WXPayEntryActivity activity) {
        return activity.storeHintView;
    }

    public static void setStoreHintShown(WXPayEntryActivity activity, boolean shown) {
        activity.storeHintShown = shown;
    }

    public static TextView getDateText(WXPayEntryActivity activity) {
        return activity.dateText;
    }

    /**
     * Changes only the value sent with the order; dateText has to be set separately.
     */
    public static void setDeliveryValue(WXPayEntryActivity activity, String value) {
        activity.deliveryValue = value;
    }

    /**
     * The text must be one of deliveryViews, such as an item picked in showDeliveryChoices; the
     * value returned is the one at the same index.
     */
    public static String resolveDeliveryValueFor(WXPayEntryActivity activity, CharSequence view) {
        return activity.deliveryValues.get(activity.deliveryViews.indexOf(view.toString()));
    }

    /**
     * The new lists are not shown until refreshDeliveryTime runs.
     */
    public static void setDeliveryDates(WXPayEntryActivity activity, List<DeliveryDate> dates) {
        activity.deliveryDates = dates;
    }

    public static void setDeliveryTimes(WXPayEntryActivity activity, List<DeliveryTime> times) {
        activity.deliveryTimes = times;
    }

    public static void refreshDeliveryTime(WXPayEntryActivity activity) {
        activity.refreshDeliveryTime();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getBundleExtra("extra_data");
        // Opened by WeChat alone, with no order being paid here: there is nothing to show.
        if (bundle == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_order_pay);
        // The broadcast manager, handler and WeChat API are made before loadOrder, because
        // callbacks started from there may read them through the static getters.
        broadcastManager = LocalBroadcastManager.getInstance(this);
        orderApi = new OrderApi();
        // PayResultHandler gets this activity before any payment starts, since Alipay's result
        // comes back through it.
        handler = new PayResultHandler(this);
        // No app id is set yet; startPayment registers the one the server sends with the payment
        // data.
        wxApi = WXAPIFactory.createWXAPI(this, null);
        flag = bundle.getString("flag", "");
        order = (Order) bundle.getSerializable("order");
        groupProduct = (GrouponProduct) bundle.getSerializable("group_product");
        // Views must be found before listeners are bound, and listeners must be in place before
        // loadOrder checks the tabs, so that those setChecked calls reach them.
        initViews();
        bindListeners();
        loadOrder();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Lets the WeChat SDK read the result it sent and call onResp with it.
        wxApi.handleIntent(intent, this);
    }

    /**
     * 按来源加载订单：待支付订单刷新详情，拼团先取订单预览，购物车直接使用传入的预览
     */
    private void loadOrder() {
        String userId = AppPreferences.getUserInfo(this).getUser_id();
        if (flag.equals("second_pay")) {
            // The order exists: its type and address can no longer change.
            orderType = order.getOrder_type();
            // The address comes from the order itself, not from preferences.
            address = order.getDelivery_info();
            storeTab.setEnabled(false);
            deliveryTab.setEnabled(false);
            // The passed order is drawn at once while its fresh details load.
            bindAddress();
            refreshOrder();
            showProgress();
            // The answer goes to OrderRefreshCallback; the dialog from showProgress stays up until
            // dismissProgress closes it.
            orderApi.getOrderDetail(this, userId, order.getOrder_sn(), "yes", new OrderRefreshCallback(this));
        } else {
            // A new order starts with the type kept in preferences, or with pickup when none is
            // kept.
            orderType = TextUtils.isEmpty(AppPreferences.getOrderType(this)) ? "to_store" : AppPreferences.getOrderType(this);
            address = AppPreferences.getDeliveryAddress(this);
            // Only an order not yet created can change its address, so the address clicks are
            // wired here and nowhere else.
            addressLayout.setOnClickListener(this);
            addAddressText.setOnClickListener(this);
            // With no saved address, the user's addresses are loaded under a separate dialog that
            // is handed to AddressLoadCallback.
            if (address == null) {
                ProgressDialog dialog = new ProgressDialog(this);
                dialog.setMessage(getString(R.string.pay_loading));
                dialog.show();
                new StoreAddressApi().getUserAddresses(this, userId, new AddressLoadCallback(this, dialog));
            } else {
                bindAddress();
            }
            if (flag.equals("group_buy")) {
                Store store = AppPreferences.getStore(this);
                bindStore(store);
                // A group buy is always one unit of its product, which is also how productsParam
                // sends it.
                productsText.setText(String.format("%s ×1", groupProduct.getGroupon_title()));
                showProgress();
                // The preview is requested as "productId*1"; order stays null until
                // GroupBuyPreviewCallback handles the answer.
                orderApi.getOrderFavorable(this, userId, store.getStore_id(), groupProduct.getProduct_id() + "*1",
                        "yes", new GroupBuyPreviewCallback(this));
            } else {
                // From the cart, the passed preview order is drawn as it is.
                refreshOrder();
            }
        }
        // Because bindListeners has already run, checking the boxes here reaches their change
        // listeners whenever the state changes.
        alipayCheck.setChecked(true);
        // Any type other than "to_delivery" shows the pickup tab.
        if (orderType.equals("to_delivery")) {
            deliveryTab.setChecked(true);
        } else {
            storeTab.setChecked(true);
        }
    }

    /**
     * 绘制订单：门店、商品，以及订单带来的可选日期和时间
     */
    private void refreshOrder() {
        // The offered dates and times are replaced with those of the current order, so this must
        // not run while order is null.
        deliveryDates = order.getAllow_delivery_date();
        deliveryTimes = order.getAllow_delivery_time();
        bindStore(order.getStore());
        StringBuilder products = new StringBuilder();
        for (Product product : order.getProducts()) {
            // A product whose is_giving is "yes" is marked as a gift.
            products.append(product.getProduct_name()).append("yes".equals(product.getIs_giving()) ? "[赠品]" : "")
                    .append(" ×").append(product.getNum()).append("\n");
        }
        // trim drops the newline after the last product.
        productsText.setText(products.toString().trim());
        // Paying again starts with the coupon the unpaid order was made with.
        if (flag.equals("second_pay") && selectedCoupon == null && order.getCoupons() != null) {
            // Only a coupon matching the order's coupon_sn is shown, and only while the user has
            // picked none, so a later refresh never replaces the user's pick.
            for (Coupon coupon : order.getCoupons().getUsable_coupons()) {
                if (coupon.getCoupon_sn().equals(order.getCoupon_sn())) {
                    showCoupon(coupon);
                }
            }
        }
        // Recomputes the shown date and the amounts from the new lists.
        refreshDeliveryTime();
    }

    private void bindStore(Store store) {
        storeNameText.setText(store.getStore_name());
        storeAddressText.setText(store.getAddress());
    }

    private void bindAddress() {
        // Exactly one of the address block and the add-address prompt is shown.
        addressLayout.setVisibility(address != null ? View.VISIBLE : View.GONE);
        addAddressText.setVisibility(address != null ? View.GONE : View.VISIBLE);
        if (address != null) {
            // The detail line is the marker followed directly by the house number.
            addressDetailText.setText(String.format("%s%s", address.getMarker(), address.getHouse_number()));
            addressPhoneText.setText(address.getPhone());
            addressNameText.setText(address.getContact());
        }
    }

    /**
     * 按配送方式列出可选的提货日期或配送时间。The pick is kept while it is still offered, else the
     * order's own date, else the first one offered. A new order comes with the dates, so its
     * amounts are redrawn too.
     */
    private void refreshDeliveryTime() {
        deliveryViews.clear();
        deliveryValues.clear();
        if (orderType.equals("to_store")) {
            for (DeliveryDate date : deliveryDates) {
                deliveryViews.add(date.getDelivery_date_view());
                deliveryValues.add(date.getDelivery_date_value());
            }
        } else {
            for (DeliveryTime time : deliveryTimes) {
                deliveryViews.add(time.getDelivery_time_view());
                deliveryValues.add(time.getDelivery_time_value());
            }
        }
        // Example: a date picked for pickup is not among the delivery times after a switch to
        // delivery, so index is -1; the order's own time is tried next, then the first time
        // offered.
        int index = deliveryValues.indexOf(deliveryValue);
        // order is checked here because orderDeliveryValue reads it.
        if (index < 0 && order != null) {
            index = deliveryValues.indexOf(orderDeliveryValue());
        }
        if (index < 0 && !deliveryValues.isEmpty()) {
            index = 0;
        }
        // With nothing offered, both the value and the shown text are empty.
        deliveryValue = index < 0 ? "" : deliveryValues.get(index);
        dateText.setText(index < 0 ? "" : deliveryViews.get(index));
        updatePrices();
    }

    /**
     * The date (pickup) or time (delivery) the order holds.
     */
    private String orderDeliveryValue() {
        // Pickup uses the appointment date and delivery uses the delivery time; order must not be
        // null.
        return orderType.equals("to_store") ? order.getAppointment_delivery_date() : order.getDelivery_time();
    }

    private void selectToStore() {
        selectOne(storeTab, deliveryTab);
        // Switching tabs rebuilds the choice list for the new type and, through updatePrices, adds
        // or drops the freight.
        storeLayout.setVisibility(View.VISIBLE);
        deliveryLayout.setVisibility(View.GONE);
        dateLabelText.setText(R.string.pay_pickup_date);
        refreshDeliveryTime();
    }

    private void selectToDelivery() {
        selectOne(deliveryTab, storeTab);
        storeLayout.setVisibility(View.GONE);
        deliveryLayout.setVisibility(View.VISIBLE);
        dateLabelText.setText(R.string.pay_delivery_time);
        refreshDeliveryTime();
    }

    /**
     * Checks one of a pair and unchecks the other; the checked one can't be unchecked by a tap.
     */
    private void selectOne(CheckBox selected, CheckBox other) {
        // The other box becomes tappable again so the user can switch back.
        other.setChecked(false);
        other.setClickable(true);
        selected.setClickable(false);
    }

    private void updatePrices() {
        // The group-buy preview may still be loading.
        if (order == null) {
            return;
        }
        // Freight is charged only for delivery.
        double freight = orderType.equals("to_delivery") ? order.getFreight() : 0;
        // A coupon never takes off more than the product total.
        double couponMoney = selectedCoupon == null ? 0
                : Math.min(selectedCoupon.getCoupon_money(), order.getProduct_total_money());
        productMoneyText.setText(String.format("商品金额：¥%s", NumberUtils.roundTwoDecimals(order.getProduct_total_money())));
        freightText.setText(String.format("运费：¥%s", NumberUtils.roundTwoDecimals(freight)));
        // Example: products 30, delivery freight 5 and a coupon of 50 capped to 30 give 30 + 5 −
        // 30 = 5 to pay.
        payMoneyText.setText(String.format("实付：¥%s",
                NumberUtils.roundTwoDecimals(order.getProduct_total_money() + freight - couponMoney)));
    }

    private void showStoreHint() {
        // Adding the hint to the decor view lays it over the whole window; passing the container
        // with attachToRoot false gives it the container's layout params without adding it twice.
        ViewGroup container = (ViewGroup) getWindow().getDecorView();
        storeHintView = LayoutInflater.from(this).inflate(R.layout.pop_store_hint, container, false);
        container.addView(storeHintView);
        storeHintView.findViewById(R.id.pop_store_hint_btn).setOnClickListener(new StoreHintCloseListener(this, container));
        storeHintShown = true;
    }

    private void dismissStoreHint() {
        // The flag makes a second call do nothing once the view has been removed.
        if (storeHintShown) {
            ((ViewGroup) getWindow().getDecorView()).removeView(storeHintView);
            storeHintShown = false;
        }
    }

    private void showDeliveryChoices() {
        // The dialog takes the current label (pickup date or delivery time) as its title and lists
        // deliveryViews; DeliveryChoiceCallback receives the pick.
        new MaterialDialog.Builder(this)
                .theme(Theme.LIGHT)
                .title(dateLabelText.getText())
                .items(deliveryViews)
                .itemsCallback(new DeliveryChoiceCallback(this))
                .show();
    }

    private void selectCoupon() {
        // Nothing opens while there is no order or the order offers no coupons.
        if (order != null && order.getCoupons() != null) {
            Intent intent = new Intent(this, SelectCouponActivity.class);
            intent.putExtra("coupons", order.getCoupons());
            startActivityForResult(intent, REQUEST_COUPON);
        }
    }

    private void selectAddress() {
        Bundle bundle = new Bundle();
        // The address list gets the same "extra_data" bundle shape with this flag; a chosen
        // address comes back with RESULT_ADDRESS.
        bundle.putString("flag", "submit_order_select_address");
        Intent intent = new Intent(this, AddressListActivity.class);
        intent.putExtra("extra_data", bundle);
        startActivityForResult(intent, REQUEST_ADDRESS);
    }

    /**
     * 提交：未创建的订单先创建，改了日期的订单先改日期，然后请求支付信息
     */
    private void submit() {
        // Nothing is sent while a group-buy preview is still loading.
        if (order == null) {
            return;
        }
        if (orderType.equals("to_delivery") && address == null) {
            Toast.makeText(this, R.string.pay_add_address, Toast.LENGTH_SHORT).show();
            return;
        }
        // One dialog covers the whole chain of calls below, which is why requestPayInfo is later
        // called without showing it again.
        showProgress();
        String userId = AppPreferences.getUserInfo(this).getUser_id();
        if (TextUtils.isEmpty(order.getOrder_sn())) {
            // Pickup orders send empty contact and address fields and 0 for both coordinates.
            boolean delivery = orderType.equals("to_delivery");
            orderApi.addOrder(this, userId, order.getStore().getStore_id(), productsParam(), deliveryValue, orderType,
                    delivery ? address.getContact() : "", delivery ? address.getPhone() : "",
                    delivery ? address.getMarker() : "", delivery ? address.getAddress() : "",
                    delivery ? address.getHouse_number() : "", delivery ? address.getX() : 0, delivery ? address.getY() : 0,
                    "yes", flag.equals("group_buy") ? "yes" : "no", new OrderSubmitCallback(this));
        } else if (!TextUtils.equals(deliveryValue, orderDeliveryValue())) {
            // An existing order whose date or time was changed on this screen is updated first;
            // DeliveryDateUpdateCallback receives the answer.
            orderApi.updateAppointmentDeliveryDate(this, userId, order.getOrder_sn(), deliveryValue, new DeliveryDateUpdateCallback(this));
        } else {
            // Nothing has changed, so the payment data is requested at once.
            requestPayInfo(false);
        }
    }

    /**
     * The products as "id*num_id*num", gifts left out.
     */
    private String productsParam() {
        // A group buy sends its single product, whatever the order holds.
        if (flag.equals("group_buy")) {
            return groupProduct.getProduct_id() + "*1";
        }
        StringBuilder products = new StringBuilder();
        for (Product product : order.getProducts()) {
            if (!"yes".equals(product.getIs_giving())) {
                // Example: products 12 ×2, 7 ×1 marked as a gift and 9 ×3 give "12*2_9*3"; the
                // underscore goes only between entries.
                products.append(products.length() > 0 ? "_" : "").append(product.getProduct_id()).append("*").append(product.getNum());
            }
        }
        return products.toString();
    }

    private void requestPayInfo(boolean showProgress) {
        if (showProgress) {
            showProgress();
        }
        // Needs a created order, since it sends order_sn. The coupon is sent as its sn, or empty
        // when none is picked, and the answer goes to OrderPayCallback.
        orderApi.payOrder(this, AppPreferences.getUserInfo(this).getUser_id(), order.getOrder_sn(),
                selectedCoupon == null ? "" : selectedCoupon.getCoupon_sn(),
                payType == PAY_TYPE_WEIXIN ? "weixin" : "alipay", "", new OrderPayCallback(this));
    }

    /**
     * 调起支付：支付宝在后台线程支付，结果回到PayResultHandler；微信的结果回到onResp
     */
    private void startPayment() {
        // The pay button is greyed and disabled so a second payment can't be started; a failed
        // WeChat payment turns it back on in onResp.
        payButton.setEnabled(false);
        payButton.setBackgroundResource(R.drawable.rectangle_gray_with_corner);
        payButton.setTextColor(getResources().getColor(R.color.app_text_gray));
        if (payType == PAY_TYPE_WEIXIN) {
            // The server's wxpay_info map supplies every field of the WeChat request under these
            // keys.
            HashMap<String, String> info = order.getWxpay_info();
            PayReq req = new PayReq();
            req.appId = info.get("appid");
            req.partnerId = info.get("partnerid");
            req.prepayId = info.get("prepayid");
            req.packageValue = info.get("package");
            req.nonceStr = info.get("noncestr");
            req.timeStamp = info.get("timestamp");
            req.sign = info.get("sign");
            // The app id is registered just before sending, since the API was created without one.
            wxApi.registerApp(req.appId);
            wxApi.sendReq(req);
        } else {
            // Alipay is given the server's pay_info string on a new thread.
            new Thread(new AlipayRunnable(this, order.getPay_info())).start();
        }
    }

    /**
     * WeChat's answer to a payment, followed as PayResultHandler follows Alipay's.
     */
    @Override
    public void onResp(BaseResp resp) {
        // Answers other than a payment are ignored.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // The "order_pay" broadcast goes out whether the payment succeeded or not.
            broadcastManager.sendBroadcast(new Intent("order_pay"));
            // An errCode of 0 means the payment succeeded.
            if (resp.errCode == 0) {
                // A paid group buy goes to the group-buying detail with this order instead of to
                // the success screen.
                if (flag.equals("group_buy")) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("order", order);
                    GroupBuyingDetailActivity.start(this, bundle);
                    finish();
                    return;
                }
                openPaySuccess();
            } else {
                Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
                // Outside group buys, a failed payment moves on to the order's detail screen; a
                // group buy stays here with the button usable again.
                if (!flag.equals("group_buy")) {
                    openOrderDetail();
                }
                payButton.setEnabled(true);
                payButton.setBackgroundResource(R.drawable.rectangle_red_with_corner);
                payButton.setTextColor(getResources().getColor(R.color.white));
            }
        }
    }

    /**
     * The order is paid: the lists hear of it, and the success screen shows it.
     */
    private void openPaySuccess() {
        broadcastManager.sendBroadcast(new Intent("order_pay"));
        Intent intent = new Intent(this, PaySuccessActivity.class);
        intent.putExtra("order", order);
        startActivity(intent);
        finish();
    }

    private void openOrderDetail() {
        // Like openPaySuccess, this finishes the screen after opening the next one.
        Intent intent = new Intent(this, OrderDetailActivity.class);
        intent.putExtra("order", order);
        startActivity(intent);
        finish();
    }

    private void showProgress() {
        // One dialog is made on first use and then reused; the user can't cancel it, so only
        // dismissProgress closes it.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.pay_loading));
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are told apart by result code, not request code; an answer without data changes
        // nothing.
        if (resultCode == RESULT_ADDRESS && data != null) {
            address = (Address) data.getSerializableExtra("address");
            bindAddress();
        } else if (resultCode == RESULT_COUPON && data != null) {
            showCoupon((Coupon) data.getSerializableExtra("selected_coupon"));
            // A coupon changes the amount to pay, which an address does not.
            updatePrices();
        }
    }

    private void showCoupon(Coupon coupon) {
        selectedCoupon = coupon;
        // Shows the coupon name followed by " -¥" and the coupon money.
        couponText.setText(String.format("%s -¥%s", coupon.getCoupon_name(), coupon.getCoupon_money()));
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        windowFocused = hasFocus;
    }

    private void bindListeners() {
        topBar.setOnTopBarClickListener(this);
        // Tab and payment-method changes go to the outside listener classes, which call back
        // through the static methods above.
        storeTab.setOnCheckedChangeListener(new StoreTabListener(this));
        deliveryTab.setOnCheckedChangeListener(new DeliveryTabListener(this));
        alipayCheck.setOnCheckedChangeListener(new AlipayCheckListener(this));
        weixinCheck.setOnCheckedChangeListener(new WeixinCheckListener(this));
        // Address clicks are not wired here but in loadOrder, and only for orders not yet created.
        dateLayout.setOnClickListener(this);
        couponLayout.setOnClickListener(this);
        payButton.setOnClickListener(this);
    }

    private void initViews() {
        topBar = (TopBar) findViewById(R.id.order_pay_top);
        storeTab = (CheckBox) findViewById(R.id.order_pay_cb_to_store);
        deliveryTab = (CheckBox) findViewById(R.id.order_pay_cb_to_delivery);
        storeLayout = findViewById(R.id.order_pay_layout_store);
        storeNameText = (TextView) findViewById(R.id.order_pay_tv_store_name);
        storeAddressText = (TextView) findViewById(R.id.order_pay_tv_store_address);
        deliveryLayout = findViewById(R.id.order_pay_layout_delivery);
        addressLayout = findViewById(R.id.order_pay_layout_address);
        addAddressText = (TextView) findViewById(R.id.order_pay_tv_add_address);
        addressNameText = (TextView) findViewById(R.id.order_pay_tv_address_name);
        addressPhoneText = (TextView) findViewById(R.id.order_pay_tv_address_phone);
        addressDetailText = (TextView) findViewById(R.id.order_pay_tv_address_detail);
        dateLayout = findViewById(R.id.order_pay_layout_date);
        dateLabelText = (TextView) findViewById(R.id.order_pay_tv_date_label);
        dateText = (TextView) findViewById(R.id.order_pay_tv_date);
        productsText = (TextView) findViewById(R.id.order_pay_tv_products);
        couponLayout = findViewById(R.id.order_pay_layout_coupon);
        couponText = (TextView) findViewById(R.id.order_pay_tv_coupon);
        productMoneyText = (TextView) findViewById(R.id.order_pay_tv_product_money);
        freightText = (TextView) findViewById(R.id.order_pay_tv_freight);
        payMoneyText = (TextView) findViewById(R.id.order_pay_tv_pay_money);
        alipayCheck = (CheckBox) findViewById(R.id.order_pay_cb_alipay);
        weixinCheck = (CheckBox) findViewById(R.id.order_pay_cb_weixin);
        payButton = (Button) findViewById(R.id.order_pay_btn_pay);
    }

    @Override
    public void onClick(View v) {
        // The address block and the add-address prompt both open the address picker.
        switch (v.getId()) {
            case R.id.order_pay_layout_address:
            case R.id.order_pay_tv_add_address:
                selectAddress();
                break;
            case R.id.order_pay_layout_date:
                showDeliveryChoices();
                break;
            case R.id.order_pay_layout_coupon:
                selectCoupon();
                break;
            case R.id.order_pay_btn_pay:
                submit();
                break;
        }
    }

    @Override
    public void onBackClick() {
        finish();
    }

    @Override
    public void onRightClick() {
    }
}
