/*
 * Lets the user ask to cancel or refund one order, passed in as the serialized "order" extra. The
 * three preset reason boxes have their own listener classes, which reach this screen's private
 * fields through the static helpers. The "other" box and the submit button are handled here.
 * Submitting joins the chosen reason with the typed text, shows a progress dialog and sends a
 * cancel request through OrderApi. Its ApplyRefundCallback gets this activity and can reach the
 * dialog and the broadcast manager through the same helpers.
 */
package com.quatedor.customer.ui.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.quatedor.customer.R;
import com.quatedor.customer.bean.Order;
import com.quatedor.customer.ui.widget.TopBar;

import java.util.Locale;

import unnamed.AppPreferences;
import unnamed.ApplyRefundCallback;
import unnamed.OrderApi;
import unnamed.RefundReasonBoughtTooMuchListener;
import unnamed.RefundReasonChangedMindListener;
import unnamed.RefundReasonCheaperElsewhereListener;

/**
 * 申请退款
 */
public class ApplyRefoundActivity extends BaseActivity implements View.OnClickListener, TopBar.OnTopBarClickListener {
    /**
     * Created in initViews and used only by submitRefund.
     */
    private OrderApi refundApi;
    /*订单信息*/
    private Order order;
    /*退款原因*/
    private CheckBox reasonFirstCheck;
    private CheckBox reasonSecondCheck;
    private CheckBox reasonThirdCheck;
    private CheckBox reasonOtherCheck;
    /*输入退款内容*/
    private EditText otherContentEdit;
    private ProgressDialog progressDialog;
    /*广播*/
    private LocalBroadcastManager broadcastManager;
    /*退款原因*/
    private String reason = "";

    /*以下静态方法供外部监听及回调类访问*/
    public static void setReason(ApplyRefoundActivity activity, String reason) {
        // Replaces any earlier reason outright; it does not append.
        activity.reason = reason;
    }

    /**
     * Unchecks all four boxes, and unchecking the preset boxes also fires their change listeners.
     */
    public static void resetReasons(ApplyRefoundActivity activity) {
        activity.reasonFirstCheck.setChecked(false);
        activity.reasonSecondCheck.setChecked(false);
        activity.reasonThirdCheck.setChecked(false);
        activity.reasonOtherCheck.setChecked(false);
    }

    public static void dismissDialogOf(ApplyRefoundActivity activity, ProgressDialog dialog) {
        // Dismisses only while the dialog is showing, so a second call does nothing.
        if (dialog.isShowing()) dialog.dismiss();
    }

    public static EditText getOtherContentEdit(ApplyRefoundActivity activity) {
        return activity.otherContentEdit;
    }

    public static CheckBox getReasonFirstCheck(ApplyRefoundActivity activity) {
        return activity.reasonFirstCheck;
    }

    public static CheckBox getReasonSecondCheck(ApplyRefoundActivity activity) {
        return activity.reasonSecondCheck;
    }

    public static CheckBox getReasonThirdCheck(ApplyRefoundActivity activity) {
        return activity.reasonThirdCheck;
    }

    public static ProgressDialog getProgressDialog(ApplyRefoundActivity activity) {
        // Null until the first submit creates a dialog.
        return activity.progressDialog;
    }

    public static LocalBroadcastManager getBroadcastManager(ApplyRefoundActivity activity) {
        return activity.broadcastManager;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_refound);
        broadcastManager = LocalBroadcastManager.getInstance(this);
        // The order must be read before initViews, which uses its number and status at once.
        order = (Order) getIntent().getSerializableExtra("order");
        initViews();
    }

    /**
     * 初始化各组件，显示订单号；已支付的订单显示退款金额及退款方式
     */
    private void initViews() {
        // All views are looked up before any listener is attached, because the listeners get this
        // activity and use the fields.
        refundApi = new OrderApi();
        reasonFirstCheck = (CheckBox) findViewById(R.id.apply_refound_cb_reason_first);
        reasonSecondCheck = (CheckBox) findViewById(R.id.apply_refound_cb_reason_second);
        reasonThirdCheck = (CheckBox) findViewById(R.id.apply_refound_cb_reason_third);
        reasonOtherCheck = (CheckBox) findViewById(R.id.apply_refound_cb_reason_other);
        otherContentEdit = (EditText) findViewById(R.id.apply_refound_et_other_content);

        ((TopBar) findViewById(R.id.apply_refound_top)).setOnTopBarClickListener(this);
        // The preset boxes react to checked changes. The "other" box uses a click listener so
        // onClick can force it to be the only choice.
        reasonFirstCheck.setOnCheckedChangeListener(new RefundReasonBoughtTooMuchListener(this));
        reasonSecondCheck.setOnCheckedChangeListener(new RefundReasonChangedMindListener(this));
        reasonThirdCheck.setOnCheckedChangeListener(new RefundReasonCheaperElsewhereListener(this));
        reasonOtherCheck.setOnClickListener(this);
        findViewById(R.id.apply_refound_btn_submit).setOnClickListener(this);

        ((TextView) findViewById(R.id.apply_refound_tv_order_sn)).setText(order.getOrder_sn());
        // Only a "paid" order shows the amount and the refund way. Other statuses leave those rows
        // as the layout sets them.
        if (order.getStatus().equals("paid")) {
            findViewById(R.id.apply_refound_layout_money).setVisibility(View.VISIBLE);
            findViewById(R.id.apply_refound_layout_way).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.apply_refound_tv_money)).setText(String.format(Locale.ENGLISH, "¥%s", order.getOrder_money()));
            ((TextView) findViewById(R.id.apply_refound_tv_way)).setText("原路退回");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // "其他原因": the typed text alone becomes the reason.
            case R.id.apply_refound_cb_reason_other:
                // Unchecking the presets first fires their listeners, and clearing reason
                // afterwards drops whatever they set, so only the typed text counts. The click
                // comes after the box has toggled, so checking it again here means a tap never
                // leaves it unchecked.
                resetReasons(this);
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
     * 提交退款申请，原因为所选原因加输入内容
     */
    private void submitRefund() {
        // The typed text is read whether or not "other" is checked, so text typed under a preset
        // reason is sent as well.
        String otherReason = otherContentEdit.getText().toString();
        // The two parts are joined with no separator. For example, a reason "A" and typed "B" give
        // "AB"; with "other" chosen, reason is "" and the text alone is sent.
        String submitReason = reason + otherReason;
        // Order of checks: "other" with no text at all fails first. Text of only spaces passes
        // this test but the trim check below then rejects it, because "  " trims to "".
        if (reasonOtherCheck.isChecked() && TextUtils.isEmpty(otherReason)) {
            Toast.makeText(this, "输入内容不能为空", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(submitReason.trim())) {
            Toast.makeText(this, "请选择退款原因", Toast.LENGTH_SHORT).show();
        } else {
            // The user id comes from the stored login info, read again at each submit.
            String userId = AppPreferences.getUserInfo(this).getUser_id();
            // A new dialog is made on each submit and kept in the field, so the callback can find
            // the current one through getProgressDialog.
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("正在提交......");
            progressDialog.show();
            refundApi.cancelOrder(this, userId, order.getOrder_sn(), submitReason, new ApplyRefundCallback(this));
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
