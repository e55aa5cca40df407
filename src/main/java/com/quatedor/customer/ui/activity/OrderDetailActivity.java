/*
 * Shows the details of a single order. The order or its number comes from the launching intent.
 * loadOrderDetail requests the full detail from OrderApi with an OrderDetailCallback, and
 * bindOrderViews copies the resulting order into the views. Loading and network-error layouts are
 * ViewStubs inflated on first use that hide the body, and the public static accessors give the
 * callback and listener classes access to the order, the stubs, rebinding, reloading and sharing.
 * findViews must run before bindListeners and loadOrderDetail, because both use the views and the
 * request object it creates. Sharing needs the shareInfo and the bitmap that bindOrderViews starts
 * loading.
 */
package com.quatedor.customer.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.quatedor.customer.R;
import com.quatedor.customer.bean.Address;
import com.quatedor.customer.bean.Order;
import com.quatedor.customer.bean.Product;
import com.quatedor.customer.bean.ShareInfo;
import com.quatedor.customer.bean.Store;
import com.quatedor.customer.ui.widget.TopBar;
import com.quatedor.customer.wxapi.WXPayEntryActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import unnamed.BitmapLoadTask;
import unnamed.CallServiceListener;
import unnamed.CancelOrderItemListener;
import unnamed.ChoiceDialog;
import unnamed.AppPreferences;
import unnamed.NetworkUtil;
import unnamed.NumberUtils;
import unnamed.OrderApi;
import unnamed.OrderDetailCallback;
import unnamed.OrderDetailRetryListener;
import unnamed.OrderShareSessionListener;
import unnamed.OrderShareTimelineListener;
import unnamed.StringUtils;
import unnamed.TimeUtils;
import unnamed.ToastUtils;
import unnamed.WechatShare;

/**
 * The activity is its own click, top-bar and bitmap-load listener, so bindListeners and
 * BitmapLoadTask are handed this instance.
 */
public class OrderDetailActivity extends BaseActivity implements View.OnClickListener, TopBar.OnTopBarClickListener, BitmapLoadTask.BitmapLoadCallback {


	/**
	 * REQUEST_CODE_ORDER_REFRESH is matched in onActivityResult, together with result code 200, to
	 * trigger a reload.
	 */
	private static final int STATE_DEFAULT = 0, STATE_ALTERNATE = 1,
			REQUEST_CODE_ORDER_REFRESH = 100;

	/**
	 * May arrive serialized in the intent extra "order" and is replaced through setOrder; while it
	 * is null, bindOrderViews does nothing.
	 */
	private Order order;
	private TopBar topBar;
	private View bodyView, contentView, dealLayout, commentLayout;
	private LinearLayout orderMoneyLayout, couponLayout, deliveryFeeLayout,
			payMoneyLayout;
	private Button dealButton;
	private ImageButton shareButton;
	/**
	 * Both stay null until first needed; showLoading and showNetError look them up and inflate
	 * them once, and afterwards only change visibility, which on an inflated ViewStub applies to
	 * the inflated layout.
	 */
	private ViewStub loadingStub, netErrorStub;
	private TextView codeSnText, statusText, addressText, phoneText, dateText,
			tipsText, payMoneyText, payTimeText, createTimeText, userPhoneText,
			originalMoneyText, deliveryFeeText, couponText, payMoneyHintText;
	private Address deliveryInfo;
	private TableLayout productTable;
	/**
	 * Replaced by the order's product list on each bind; fillProductTable iterates over it.
	 */
	private List<Product> products = new ArrayList<Product>();

	private TextView commentContentText, commentTimeText;
	/**
	 * Filled in findViews with the five star views in order, so highlightStars expects a count
	 * from zero to five.
	 */
	private List<ImageView> starImages = new ArrayList<ImageView>();
	/**
	 * Null until onBitmapReady runs, so a share made before the load finishes passes null.
	 */
	private Bitmap shareBitmap;
	private ShareInfo shareInfo;
	/**
	 * Read from the "extra_data" bundle; orderSn takes precedence over the serialized order's
	 * number when loading.
	 */
	private String orderSn, fromSource;

	/**
	 * Created in findViews, so loadOrderDetail depends on findViews having run.
	 */
	private OrderApi orderDetailRequest;

	/*以下静态方法供外部监听及回调类访问*/
	public static ViewStub getLoadingStub(OrderDetailActivity activity) {
		return activity.loadingStub;
	}

	public static View getBodyView(OrderDetailActivity activity) {
		return activity.bodyView;
	}

	public static void setOrder(OrderDetailActivity activity, Order order) {
		activity.order = order;
	}

	public static Order getOrder(OrderDetailActivity activity) {
		return activity.order;
	}

	public static void bindOrderViews(OrderDetailActivity activity) {
		activity.bindOrderViews();
	}

	public static void showNetErrorFor(OrderDetailActivity activity) {
		activity.showNetError();
	}

	public static ViewStub getNetErrorStub(OrderDetailActivity activity) {
		return activity.netErrorStub;
	}

	public static void reloadOrderDetail(OrderDetailActivity activity) {
		activity.loadOrderDetail();
	}

	public static void shareVia(OrderDetailActivity activity, int destPlatform) {
		activity.shareToPlatform(destPlatform);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_detail);
		WechatShare.register(this);
		readIntentExtras();
		findViews();
		bindListeners();
		loadOrderDetail();
	}

	/**
	 * Without a network connection this only shows a toast and the error layout; otherwise it
	 * hides the body, shows the loading stub and hands this activity to an OrderDetailCallback for
	 * the response.
	 */
	private void loadOrderDetail() {
		if (!NetworkUtil.isNetworkAvailable(this)) {
			ToastUtils.showToast(this, "网络连接不可用");
			showNetError();
		} else {
			String userId = AppPreferences.getUserInfo(this).getUser_id();

			// Falls back to the serialized order's number when the intent gave none, so either
			// source is enough to load.
			if (StringUtils.isEmpty(orderSn) && order != null) {
				orderSn = order.getOrder_sn();
			}
			bodyView.setVisibility(View.GONE);
			showLoading();
			this.orderDetailRequest.getOrderDetail(this, userId, this.orderSn,
					"yes", new OrderDetailCallback(this));
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// start() uses CLEAR_TOP, so an existing instance can receive the new intent here;
		// setIntent must come first because readIntentExtras reads getIntent().
		if (intent != null) {
			setIntent(intent);
			readIntentExtras();
			loadOrderDetail();
		}
	}

	/**
	 * Branches on order type: "to_store" orders show the pickup date and store contact, and any
	 * other type shows the delivery time, recipient and freight.
	 */
	private void bindOrderViews() {

		if (order != null) {
			// 判断订单状态
			String status = getStatusText(order.getStatus(),
					order.getOrder_type());
			// An empty pickup code shows the label followed by "无" rather than a blank.
			codeSnText
					.setText(TextUtils.isEmpty(order.getCode_sn()) ? "提货码："
							+ "无" : "提货码："
							+ order.getCode_sn());
			// getStatusText returns null for any status outside its switch, which is shown as the
			// generic error text.
			statusText.setText(status == null ? "订单异常" : status);
			// The action layout with the pay button is visible only for unpaid orders.
			if (order.getStatus().equals("not_paying")) {
				dealLayout.setVisibility(View.VISIBLE);
				commentLayout.setVisibility(View.GONE);
				dealButton.setBackgroundResource(R.drawable.rectangle_red_with_corner);
				dealButton.setText("去支付");
			} else {
				dealLayout.setVisibility(View.GONE);
			}
			// Tips appear only for paid pickup orders; if the tips are empty, the view is shown
			// with whatever text it already had.
			if (order.getStatus().equals("paid")
					&& order.getOrder_type().equals("to_store")) {
				tipsText.setVisibility(View.VISIBLE);
				if (order.getTips() != null
						&& !TextUtils.isEmpty(order.getTips())) {
					tipsText.setText(order.getTips());
				}
			} else {
				tipsText.setVisibility(View.GONE);
			}
			// 订单评价：有评分时显示星级、内容和时间
			if (order.getStar() > 0) {
				commentLayout.setVisibility(View.VISIBLE);
				highlightStars(order.getStar());
				commentContentText.setText(order.getComment_content());
				commentTimeText.setText(order.getComment_time());
			} else {
				commentLayout.setVisibility(View.GONE);
			}
			if (order.getOrder_type().equals("to_store")) {
				String date;
				if (order.getAppointment_delivery_date() != null
						&& !TextUtils.isEmpty(order
								.getAppointment_delivery_date())) {
					// The appointment date is reformatted to month, day and weekday, for example
					// "3月5日(周一)".
					date = formatDeliveryDate(order
							.getAppointment_delivery_date());
					dateText.setVisibility(View.VISIBLE);
					dateText.setText(String.format("提货日期：%s", date));
				} else {
					dateText.setVisibility(View.GONE);
				}
				Store store = order.getStore();
				if (store != null) {
					addressText.setText(String.format("提货地点：%s",
							store.getAddress()));
					phoneText.setText(String.format("联系电话：%s",
							store.getPhone()));
					phoneText.setAutoLinkMask(Linkify.PHONE_NUMBERS);
				}
			} else {
				String date = order.getDelivery_time();
				if (date != null && !TextUtils.isEmpty(date)) {
					dateText.setVisibility(View.VISIBLE);
					dateText.setText(String.format("配送时间：%s", order
							.getDelivery_time()));
				} else {
					dateText.setVisibility(View.GONE);
				}

				deliveryInfo = order.getDelivery_info();
				if (deliveryInfo != null) {
					// For delivery orders the address line carries contact and phone, separated by
					// four spaces, and the phone line carries the address.
					addressText.setText(String.format("%s    %s",
							deliveryInfo.getContact(), deliveryInfo.getPhone()));
					phoneText.setText(deliveryInfo.getAddress());
				}
			}
			products = order.getProducts();
			// A null product list leaves the table with the rows from any earlier bind.
			if (products != null) {
				fillProductTable();
			}
			originalMoneyText.setText(String.format("¥ %s",
					NumberUtils.roundTwoDecimals(order
							.getProduct_total_money())));
			String couponSn = order.getCoupon_sn();
			// The coupon only controls whether the discount row is shown. Both branches pick the
			// payable amount the same way: a positive unpaid amount such as 12.5 is rounded by
			// roundTwoDecimals and labelled 应付金额, and otherwise the real paid money is shown as
			// 实付金额.
			if (couponSn != null && !TextUtils.isEmpty(couponSn)) {
				couponLayout.setVisibility(View.VISIBLE);
				couponText.setText(String.format("- ¥ %s", order
						.getUse_coupon_money()));
				if (order.getUnpaid_money() > 0) {
					payMoneyText.setText(String.format("¥ %s",
							NumberUtils.roundTwoDecimals(order
									.getUnpaid_money())));
					payMoneyHintText.setText("应付金额");
				} else {
					payMoneyText.setText(String.format("¥ %s",
							order.getReal_pay_money()));
					payMoneyHintText.setText("实付金额");
				}
			} else {
				couponLayout.setVisibility(View.GONE);
				if (order.getUnpaid_money() > 0) {
					payMoneyText.setText(String.format("¥ %s",
							NumberUtils.roundTwoDecimals(order
									.getUnpaid_money())));
					payMoneyHintText.setText("应付金额");
				} else {
					payMoneyText.setText(String.format("¥ %s",
							order.getReal_pay_money()));
					payMoneyHintText.setText("实付金额");
				}
			}
			// Pickup orders carry no delivery fee, so that row is hidden.
			if (order.getOrder_type().equals("to_store")) {
				deliveryFeeLayout.setVisibility(View.GONE);
			} else {
				deliveryFeeLayout.setVisibility(View.VISIBLE);
				deliveryFeeText.setText(String.format("¥ %s",
						order.getFreight()));
			}
			payTimeText.setText(TextUtils.isEmpty(order.getPaid_time()) ? "未完成支付"
					: order.getPaid_time());
			createTimeText.setText(order.getCreate_time());
			userPhoneText.setText(order.getMobile());
			// Comparing against the literal keeps a null flag from throwing. When sharing is
			// allowed, shareInfo is kept for shareToPlatform and the share picture is loaded in
			// the background into shareBitmap.
			if (order.getIs_allow_send_coupon() != null
					&& order.getIs_allow_send_coupon().equals("yes")) {
				shareButton.setVisibility(View.VISIBLE);
				this.shareInfo = order.getShare_coupon_info();
				new BitmapLoadTask(this, this).execute(this.shareInfo
						.getShare_coupon_pic());
			} else {
				shareButton.setVisibility(View.GONE);
			}

		}

	}

	private String formatDeliveryDate(String orderDeliverDate) {
		// Calendar.MONTH is zero-based, hence the +1, and DAY_OF_WEEK runs from 1 for Sunday, so
		// subtracting one indexes the week array starting at 周日; for example, MONTH 2,
		// DAY_OF_MONTH 5 and DAY_OF_WEEK 2 produce "3月5日(周一)".
		String result = "";
		String[] week = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(TimeUtils.parseDate(orderDeliverDate));
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		int weekIndex = calendar.get(Calendar.DAY_OF_WEEK) - 1;
		result = month + "月" + day + "日" + "(" + week[weekIndex < 0 ? 0 : weekIndex]
				+ ")";
		return result;
	}

	/**
	 * Sets the checked background only on the first amount stars and leaves the others as they
	 * are.
	 */
	private void highlightStars(int amount) {
		for (int i = 0; i < amount; i++) {
			starImages.get(i).setBackgroundResource(
					R.mipmap.ic_order_detail_comment_rating_checked);
		}
	}

	@SuppressWarnings("unused")
	private String calcNextDay(String orderDeliverDate) {
		String result = "";
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(TimeUtils.parseDateTime(orderDeliverDate));
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		if (hour < 1) {
			int month = calendar.get(Calendar.MONTH) + 1;
			int day = calendar.get(Calendar.DAY_OF_MONTH);
			result = month + "月" + day + "日";
		} else {
			calendar.add(Calendar.DAY_OF_YEAR, 1);
			int month = calendar.get(Calendar.MONTH) + 1;
			int day = calendar.get(Calendar.DAY_OF_MONTH);
			result = month + "月" + day + "日";
		}
		return result;
	}

	@SuppressWarnings("deprecation")
	private void fillProductTable() {
		// Clearing first keeps a rebind from appending duplicate rows.
		productTable.removeAllViews();
		for (int i = 0; i < products.size(); i++) {
			Product product = products.get(i);
			TableRow productRow = new TableRow(this);
			TextView nameProductText = new TextView(this);
			TextView amountText = new TextView(this);
			TextView priceText = new TextView(this);
			amountText.setGravity(Gravity.RIGHT);
			if (product.getIs_giving().equals("yes")) {
				nameProductText.setText(String.format("%s[赠品]",
						product.getProduct_name()));
			} else {
				nameProductText.setText(product.getProduct_name());
			}
			nameProductText.setTextColor(getResources().getColor(
					R.color.app_text_gray));
			nameProductText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			// Only middle rows lose their top padding. With three products, index 1 gets bottom
			// padding only, while indexes 0 and 2 get padding on both sides; with one or two
			// products every row gets both.
			if (i > 0 && i < products.size() - 1) {
				nameProductText.setPadding(0, 0, 0, 10);
				amountText.setPadding(10, 0, 10, 10);
				priceText.setPadding(0, 0, 0, 10);
			} else {
				nameProductText.setPadding(0, 10, 0, 10);
				amountText.setPadding(10, 10, 10, 10);
				priceText.setPadding(0, 10, 0, 10);
			}
			nameProductText.setMaxEms(10);
			nameProductText.setEllipsize(TextUtils.TruncateAt.END);
			nameProductText.setSingleLine(true);
			nameProductText
					.setLayoutParams(new TableRow.LayoutParams(
							TableRow.LayoutParams.WRAP_CONTENT,
							TableRow.LayoutParams.WRAP_CONTENT));
			amountText.setText(String.format("%d份", product.getNum()));
			amountText.setTextColor(getResources().getColor(R.color.red));
			amountText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			amountText
					.setLayoutParams(new TableRow.LayoutParams(
							TableRow.LayoutParams.WRAP_CONTENT,
							TableRow.LayoutParams.WRAP_CONTENT));
			priceText.setText(String.format("¥ %s", product.getPrice()));
			priceText.setTextColor(getResources()
					.getColor(R.color.app_text_gray));
			priceText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			priceText.setLayoutParams(new TableRow.LayoutParams(
					TableRow.LayoutParams.WRAP_CONTENT,
					TableRow.LayoutParams.WRAP_CONTENT));
			productRow.setPadding(0, 15, 0, 15);
			// Columns are added as name, price, then amount, which differs from the order the
			// views are created in.
			productRow.addView(nameProductText);
			productRow.addView(priceText);
			productRow.addView(amountText);
			productTable.addView(productRow);
		}
	}

	/**
	 * 订单状态对应的显示文字，未知状态返回 null：
	 * not_paying:待支付|paid:待取货/待配送|consume:已验券/配送中|delivery:已取货/已送达
	 * |cancel:已取消|return:已退货|change:已换货|close:交易关闭
	 */
	private String getStatusText(String status, String orderType) {
		// Switching on a String throws NullPointerException for a null status, so the status must
		// be non-null. The order type only changes the text for paid, consume and delivery.
		String result = null;
		switch (status) {
		case "not_paying":
			result = "待支付";
			break;
		case "paid":
			result = orderType.equals("to_store") ? "待取货" : "待配送";
			break;
		case "cancel":
			result = "已取消";
			break;
		case "return":
			result = "已退货";
			break;
		case "consume":
			result = orderType.equals("to_store") ? "已验券" : "配送中";
			break;
		case "delivery":
			result = orderType.equals("to_store") ? "已取货" : "已送达";
			break;
		case "change":
			result = "已换货";
			break;
		case "close":
			result = "交易关闭";
			break;
		default:
			break;
		}
		return result;
	}

	private void showLoading() {
		// Hides the body as well, so loading and content are never shown together.
		if (bodyView.getVisibility() == View.VISIBLE) {
			bodyView.setVisibility(View.GONE);
		}
		if (loadingStub == null) {
			loadingStub = (ViewStub) findViewById(R.id.order_detail_loading_layout);
			loadingStub.inflate();
		} else {
			loadingStub.setVisibility(View.VISIBLE);
		}
	}

	private void showNetError() {
		if (bodyView.getVisibility() == View.VISIBLE) {
			bodyView.setVisibility(View.GONE);
		}
		// The retry listener is attached only when the stub is first inflated; later calls just
		// make the layout visible again.
		if (netErrorStub == null) {
			netErrorStub = (ViewStub) findViewById(R.id.order_detail_layout_net_error);
			View netErrorLayout = netErrorStub.inflate();
			Button retryBtn = (Button) netErrorLayout
					.findViewById(R.id.net_eroor_btn);
			retryBtn.setOnClickListener(new OrderDetailRetryListener(this));
		} else {
			netErrorStub.setVisibility(View.VISIBLE);
		}
	}

	private void readIntentExtras() {
		// Overwrites order on every call, so a new intent without the extra clears it. orderSn and
		// fromSource change only when the bundle is present.
		order = (Order) getIntent().getSerializableExtra("order");
		Bundle bundle = getIntent().getBundleExtra("extra_data");
		if (bundle != null) {
			fromSource = bundle.getString("from");
			orderSn = bundle.getString("order_sn");
		}
	}

	/**
	 * Wraps the caller's bundle as "extra_data". NEW_TASK allows launching from a non-activity
	 * context, such as a push handler, and CLEAR_TOP reuses an existing instance through
	 * onNewIntent.
	 */
	public static void start(Context context, Bundle data) {
		Intent intent = new Intent(context, OrderDetailActivity.class);
		intent.putExtra("extra_data", data);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}

	private void bindListeners() {
		this.topBar.setOnTopBarClickListener(this);
		dealButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
	}

	private void findViews() {
		// The request object is created here, before any load can run.
		orderDetailRequest = new OrderApi();
		topBar = (TopBar) findViewById(R.id.order_detail_top);
		bodyView = findViewById(R.id.order_detail_body);
		contentView = findViewById(R.id.order_detail_layout_content);
		codeSnText = (TextView) contentView
				.findViewById(R.id.order_detail_conetnt_tv_code_sn);
		statusText = (TextView) contentView
				.findViewById(R.id.order_detail_conetnt_tv_order_status);
		addressText = (TextView) contentView
				.findViewById(R.id.order_detail_content_tv_store_address);
		phoneText = (TextView) contentView
				.findViewById(R.id.order_detail_conetnt_tv_store_phone);
		payTimeText = (TextView) contentView
				.findViewById(R.id.order_detail_conetnt_tv_pay_time);
		createTimeText = (TextView) contentView
				.findViewById(R.id.order_detail_conetnt_tv_time_created);
		userPhoneText = (TextView) contentView
				.findViewById(R.id.order_detail_conetnt_tv_user_phone);
		tipsText = (TextView) contentView
				.findViewById(R.id.order_detail_conetnt_tv_tips);
		productTable = (TableLayout) contentView
				.findViewById(R.id.order_detail_content_tablelayout);
		dealButton = (Button) findViewById(R.id.order_detail_btn_deal_order);
		dealLayout = findViewById(R.id.order_detail_btn_layout);
		payMoneyText = (TextView) contentView
				.findViewById(R.id.order_detail_content_tv_pay_money);
		commentLayout = contentView
				.findViewById(R.id.order_detail_content_layout_comment);
		commentContentText = (TextView) contentView
				.findViewById(R.id.order_detail_conetnt_tv_comment_content);
		commentTimeText = (TextView) contentView
				.findViewById(R.id.order_detail_content_comment_tv_time);
		originalMoneyText = (TextView) contentView
				.findViewById(R.id.order_detail_content_tv_original_money);
		couponText = (TextView) contentView
				.findViewById(R.id.order_detail_content_tv_coupon);
		dateText = (TextView) contentView
				.findViewById(R.id.order_detail_content_tv_date);
		orderMoneyLayout = (LinearLayout) contentView
				.findViewById(R.id.order_detail_content_layout_order_money);
		couponLayout = (LinearLayout) contentView
				.findViewById(R.id.order_detail_content_layout_coupon);
		deliveryFeeLayout = (LinearLayout) contentView
				.findViewById(R.id.order_detail_content_layout_delivery_fee);
		payMoneyLayout = (LinearLayout) contentView
				.findViewById(R.id.order_detail_content_layout_pay_money);
		deliveryFeeText = (TextView) contentView
				.findViewById(R.id.order_detail_content_tv_delivery_fee);
		payMoneyHintText = (TextView) contentView
				.findViewById(R.id.order_detail_content_tv_pay_money_hint);
		shareButton = (ImageButton) findViewById(R.id.order_detail_btn_send_coupon);
		// Insertion order matters: highlightStars lights stars by index, starting from the first.
		starImages.add((ImageView)findViewById(R.id.order_detail_content_img_star_one));
		starImages.add((ImageView)findViewById(R.id.order_detail_content_img_star_two));
		starImages.add((ImageView)findViewById(R.id.order_detail_content_img_star_three));
		starImages.add((ImageView)findViewById(R.id.order_detail_content_img_star_four));
		starImages.add((ImageView)findViewById(R.id.order_detail_content_img_star_five));
	}

	@Override
	public void onClick(View v) {
		// The pay action runs only for unpaid orders. It passes the order with the flag
		// "second_pay" to WXPayEntryActivity.
		if (v.getId() == dealButton.getId()) {
			if (order.getStatus().equals("not_paying")) {
				// 支付
				Bundle data = new Bundle();
				data.putSerializable("order", order);
				data.putString("flag", "second_pay");
				WXPayEntryActivity.start(this, data);
			}
		} else if (v.getId() == shareButton.getId()) {
			// 分享红包
			showShareDialog();
		}
	}

	private void showShareDialog() {
		// The dialog is shown before its buttons are wired up; each share listener receives the
		// dialog.
		View dialogView = LayoutInflater.from(this).inflate(
				R.layout.dialog_share_layout, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(dialogView);
		AlertDialog alertDialog = builder.show();
		ImageButton wxButton = (ImageButton) dialogView
				.findViewById(R.id.dialog_share_btn_wx);
		ImageButton wxCircleButton = (ImageButton) dialogView
				.findViewById(R.id.dialog_share_btn_wx_circle);
		wxButton.setOnClickListener(new OrderShareSessionListener(this, alertDialog));
		wxCircleButton
				.setOnClickListener(new OrderShareTimelineListener(this, alertDialog));
	}

	private void shareToPlatform(int destPlatform) {
		// The "#order_sn#" placeholder in the share URL is replaced with this order's number, and
		// the same number is passed on to WechatShare. shareInfo must already be set by a bind
		// that allowed sharing.
		String url = shareInfo.getShare_coupon_url();
		url = url.replace("#order_sn#", order.getOrder_sn());
		String content = shareInfo.getShare_coupon_content();
		WechatShare.shareWebpage(this, destPlatform, url, shareInfo.getShare_coupon_title(), order.getOrder_sn(), content, shareBitmap);
	}

	@Override
	public void onBackClick() {
		goBack();
	}

	private void goBack() {
		// For push launches, MainActivity is started as well. This screen finishes either way.
		if (!StringUtils.isEmpty(fromSource)
				&& fromSource.equals("from_push")) {
			startActivity(new Intent(this, MainActivity.class));
			finish();
		} else {
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back-key event is handled, so holding the key does not repeat goBack;
		// returning true keeps the default back behaviour from running as well.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onRightClick() {
		showOrderMenu();
	}


	private void showOrderMenu() {
		ChoiceDialog menu = new ChoiceDialog(this).build();
		// The cancel entry appears only when is_allow_cancel is "yes". The contact entry is always
		// added, also while the order is not loaded yet.
		if (order != null && order.getIs_allow_cancel() != null
				&& order.getIs_allow_cancel().equals("yes")) {
			menu.addItem("取消订单", ChoiceDialog.ItemColor.Blue,
					new CancelOrderItemListener(this));
		}
		menu.addItem("联系我们", ChoiceDialog.ItemColor.Blue,
				new CallServiceListener(this));
		menu.setCancelable(true).setCanceledOnTouchOutside(true).show();
	}

	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result without data is ignored even when the request and result codes match; either
		// matching pair reloads the order detail.
		if (data != null) {
			if (requestCode == 101
					&& resultCode == 1) {
				loadOrderDetail();
			} else if (requestCode == REQUEST_CODE_ORDER_REFRESH
					&& resultCode == 200) {
				loadOrderDetail();
			}
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The page start and resume calls are paired with the end and pause calls in onPause for
		// the analytics page named "order_detail".
		MobclickAgent.onPageStart("order_detail");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("order_detail");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onBitmapReady(Bitmap bitmap) {
		shareBitmap = bitmap;
	}
}
