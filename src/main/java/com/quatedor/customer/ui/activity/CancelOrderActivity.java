/*
 * Cancel-order form: takes an Order from the launching intent, shows its number and, for a paid
 * order, the amount and refund route, then lets the user pick one of three preset reasons or type
 * their own. Row clicks keep one checkbox checked and set the reason field; submit joins reason
 * and typed text, validates, shows a progress dialog and sends the cancel request through OrderApi
 * with a CancelOrderCallback. The public static methods give that callback and the checkbox and
 * focus listener classes access to the private fields and helpers.
 */
package com.quatedor.customer.ui.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.quatedor.customer.R;
import com.quatedor.customer.bean.Order;
import com.quatedor.customer.ui.widget.TopBar;

import java.util.Locale;

import unnamed.AppPreferences;
import unnamed.CancelOrderBoughtTooMuchListener;
import unnamed.CancelOrderCallback;
import unnamed.CancelOrderCheaperElsewhereListener;
import unnamed.CancelOrderChangedMindListener;
import unnamed.CancelOrderOtherReasonListener;
import unnamed.CancelOrderFocusListener;
import unnamed.OrderApi;

/**
 * 取消订单
 */
public class CancelOrderActivity extends BaseActivity implements View.OnClickListener, TopBar.OnTopBarClickListener {
    private OrderApi refundApi;
    private TopBar topBar;
    /*订单信息*/
    private Order order;
    private TextView orderSnText;
    private TextView moneyText;
    private TextView wayText;
    /*退款原因*/
    private View reasonFirstLayout;
    private View reasonSecondLayout;
    private View reasonThirdLayout;
    private View reasonOtherLayout;
    private CheckBox reasonFirstCheck;
    private CheckBox reasonSecondCheck;
    private CheckBox reasonThirdCheck;
    private CheckBox reasonOtherCheck;
    /*输入取消内容*/
    private EditText otherContentEdit;
    private Button submitButton;
    /**
     * Created anew on each submit; the callback reaches it through getProgressDialog and closes it
     * with dismissDialogOf.
     */
    private ProgressDialog progressDialog;
    /*广播*/
    private LocalBroadcastManager broadcastManager;
    /*退款原因*/
    private String reason = "";
    /*提交的取消原因*/
    private String submitReason = "";

    private View moneyLayout;
    private View wayLayout;

    /*以下静态方法供外部监听及回调类访问*/
    public static String setReason(CancelOrderActivity activity, String reason) {
        // Lets an outside listener replace the preset reason; it returns the same value it stored.
        activity.reason = reason;
        return reason;
    }

    public static void resetReasons(CancelOrderActivity activity) {
        activity.clearReasonChecks();
    }

    public static void dismissDialogOf(CancelOrderActivity activity, ProgressDialog dialog) {
        activity.dismissDialog(dialog);
    }

    public static CheckBox getReasonOtherCheck(CancelOrderActivity activity) {
        return activity.reasonOtherCheck;
    }

    public static EditText getOtherContentEdit(CancelOrderActivity activity) {
        return activity.otherContentEdit;
    }

    public static CheckBox getReasonFirstCheck(CancelOrderActivity activity) {
        return activity.reasonFirstCheck;
    }

    public static CheckBox getReasonSecondCheck(CancelOrderActivity activity) {
        return activity.reasonSecondCheck;
    }

    public static CheckBox getReasonThirdCheck(CancelOrderActivity activity) {
        return activity.reasonThirdCheck;
    }

    public static ProgressDialog getProgressDialog(CancelOrderActivity activity) {
        return activity.progressDialog;
    }

    public static LocalBroadcastManager getBroadcastManager(CancelOrderActivity activity) {
        return activity.broadcastManager;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_refound);
        broadcastManager = LocalBroadcastManager.getInstance(this);
        // loadOrder must run before initViews, which reads order to fill the header rows.
        loadOrder();
        initViews();
        bindListeners();
    }

    /**
     * 加载传入的订单信息
     */
    private void loadOrder() {
        // Null when the intent carries no "order" extra; initViews then leaves the order number
        // and amount rows untouched.
        order = (Order) getIntent().getSerializableExtra("order");
    }

    /**
     * 绑定事件
     */
    private void bindListeners() {
        reasonFirstLayout.setOnClickListener(this);
        reasonSecondLayout.setOnClickListener(this);
        reasonThirdLayout.setOnClickListener(this);
        reasonOtherLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        topBar.setOnTopBarClickListener(this);
        // The focus and checked-change listeners each receive the activity and work on it through
        // the static accessors above.
        otherContentEdit.setOnFocusChangeListener(new CancelOrderFocusListener(this));
        reasonOtherCheck.setOnCheckedChangeListener(new CancelOrderOtherReasonListener(this));

        reasonFirstCheck.setOnCheckedChangeListener(new CancelOrderBoughtTooMuchListener(this));
        reasonSecondCheck.setOnCheckedChangeListener(new CancelOrderChangedMindListener(this));
        reasonThirdCheck.setOnCheckedChangeListener(new CancelOrderCheaperElsewhereListener(this));
    }

    /**
     * 初始化各组件
     */
    private void initViews() {
        refundApi = new OrderApi();
        topBar = (TopBar) this.findViewById(R.id.apply_refound_top);
        orderSnText = (TextView) this.findViewById(R.id.apply_refound_tv_order_sn);
        moneyText = (TextView) findViewById(R.id.apply_refound_tv_money);
        wayText = (TextView) this.findViewById(R.id.apply_refound_tv_way);
        reasonFirstLayout = this.findViewById(R.id.apply_refound_layout_reason_first);
        reasonSecondLayout = this.findViewById(R.id.apply_refound_layout_reason_second);
        reasonThirdLayout = this.findViewById(R.id.apply_refound_layout_reason_third);
        reasonOtherLayout = this.findViewById(R.id.apply_refound_layout_reason_other);
        reasonFirstCheck = (CheckBox) this.findViewById(R.id.apply_refound_cb_reason_first);
        reasonSecondCheck = (CheckBox) this.findViewById(R.id.apply_refound_cb_reason_second);
        reasonThirdCheck = (CheckBox) this.findViewById(R.id.apply_refound_cb_reason_third);
        reasonOtherCheck = (CheckBox) this.findViewById(R.id.apply_refound_cb_reason_other);
        otherContentEdit = (EditText) this.findViewById(R.id.apply_refound_et_other_content);
        submitButton = (Button) this.findViewById(R.id.apply_refound_btn_submit);

        moneyLayout = findViewById(R.id.apply_refound_layout_money);
        wayLayout = findViewById(R.id.apply_refound_layout_way);

        if (order != null) {
            orderSnText.setText(order.getOrder_sn());
            // Only a "paid" order shows the amount and the refund route; any other status hides
            // both rows. Example: an order money of "12.50" is shown as "¥12.50".
            if (order.getStatus().equals("paid")) {
                moneyLayout.setVisibility(View.VISIBLE);
                wayLayout.setVisibility(View.VISIBLE);
                moneyText.setText(String.format(Locale.ENGLISH, "¥%s", order.getOrder_money()));
                wayText.setText("原路退回");
            } else {
                moneyLayout.setVisibility(View.GONE);
                wayLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 点击事件处理
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.apply_refound_layout_reason_first:
                // Each preset row first unchecks all four boxes so just one stays checked, clears
                // focus from the text field (which fires the bound focus listener), then sets its
                // reason and empties the typed text so submitReason holds only the preset. Setting
                // reason after setChecked keeps this value even if a checked-change listener
                // changed it.
                this.clearReasonChecks();
                otherContentEdit.clearFocus();
                reasonFirstCheck.setChecked(true);
                reason = "买多了";
                otherContentEdit.setText("");
                break;
            case R.id.apply_refound_layout_reason_second:
                this.clearReasonChecks();
                otherContentEdit.clearFocus();
                reasonSecondCheck.setChecked(true);
                reason = "后悔了,不想要了";
                otherContentEdit.setText("");
                break;
            case R.id.apply_refound_layout_reason_third:
                this.clearReasonChecks();
                otherContentEdit.clearFocus();
                reasonThirdCheck.setChecked(true);
                reason = "其他家更便宜,且东西不比这差";
                otherContentEdit.setText("");
                break;
            case R.id.apply_refound_layout_reason_other:
                // The other row keeps the typed text and empties reason, so the typed text alone
                // becomes submitReason.
                this.clearReasonChecks();
                reasonOtherCheck.setChecked(true);
                reason = "";
                break;
            case R.id.apply_refound_btn_submit:
                submitRefund();
                break;
            default:
                break;
        }
    }

    /**
     * 提交取消表单
     */
    private void submitRefund() {
        // Validation also rebuilds submitReason, so it must run before the request is sent.
        if (!validateInput()) return;
        String userId = AppPreferences.getUserInfo(this).getUser_id();
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在提交......");
        progressDialog.show();
        // The callback gets the activity and, through the static accessors, the dialog it should
        // dismiss.
        refundApi.cancelOrder(this, userId, order.getOrder_sn(), submitReason, new CancelOrderCallback(this));
    }

    /**
     * 输入校验
     *
     * @return
     */
    private boolean validateInput() {
        // submitReason becomes the preset text plus the typed text, built anew on each submit before
        // any check runs. A preset "买多了" with empty input stays "买多了". With "other" chosen, "" plus
        // "abc" gives "abc".
        String otherReason = otherContentEdit.getText().toString();
        submitReason = reason + otherReason;
        // With other chosen, empty text is rejected before the general check, giving the more
        // specific message.
        if (reasonOtherCheck.isChecked() && TextUtils.isEmpty(otherReason)) {
            Toast.makeText(this, "输入内容不能为空", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(submitReason.trim())) {
            Toast.makeText(this, "请选择取消原因", Toast.LENGTH_SHORT).show();
        } else {
            return true;
        }
        return false;
    }

    /**
     * 关闭等待对话框
     *
     * @param dialog
     */
    private void dismissDialog(ProgressDialog dialog) {
        // Only a showing dialog is dismissed, so calls after the first do nothing.
        if (dialog.isShowing()) dialog.dismiss();
    }

    /**
     * 清除所有
     */
    private void clearReasonChecks() {
        // Each setChecked(false) on a checked box fires that box's checked-change listener bound
        // in bindListeners.
        reasonFirstCheck.setChecked(false);
        reasonSecondCheck.setChecked(false);
        reasonThirdCheck.setChecked(false);
        reasonOtherCheck.setChecked(false);
    }

    /**
     * 返回
     */
    @Override
    public void onBackClick() {
        this.finish();
    }

    /**
     * 不处理
     */
    @Override
    public void onRightClick() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking for "cancel_order" starts here and ends in onPause, keeping the two calls
        // paired.
        MobclickAgent.onPageStart("cancel_order");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("cancel_order");
        MobclickAgent.onPause(this);
    }
}
