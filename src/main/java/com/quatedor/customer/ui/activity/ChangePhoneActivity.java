/*
 * Changes the account's phone number: the user enters the old number, the new number and an SMS
 * code sent to the new number. Getting a code validates the new number, requests the code through
 * UserApi and starts a countdown; submitting validates all three fields, shows a progress dialog
 * and calls updateMobile with a ChangePhoneCallback. The static methods let the callback and timer
 * classes dismiss the dialog and reach the code button.
 */
package com.quatedor.customer.ui.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.quatedor.customer.R;
import com.quatedor.customer.ui.widget.ClearEditText;
import com.quatedor.customer.ui.widget.TopBar;

import unnamed.AppPreferences;
import unnamed.ChangePhoneCallback;
import unnamed.ChangePhoneEmptyCallback;
import unnamed.PhoneCodeCountDownTimer;
import unnamed.UserApi;
import unnamed.Validator;

/**
 * 更换手机号页面
 */
public class ChangePhoneActivity extends BaseActivity implements View.OnClickListener, TopBar.OnTopBarClickListener {

    private ClearEditText oldPhoneEdit, newPhoneEdit, codeEdit;
    private Button submitButton;
    private Button getCodeButton;
    private TopBar topBar;
    private UserApi phoneApi;
    /**
     * Null until the first submit; dismissProgress checks for that before touching it.
     */
    private ProgressDialog progressDialog;

    /*以下静态方法供外部回调类访问*/
    public static void dismissProgress(ChangePhoneActivity activity) {
        activity.dismissProgress();
    }

    public static Button getGetCodeButton(ChangePhoneActivity activity) {
        return activity.getCodeButton;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_phone);
        initViews();
        bindListeners();
    }

    /**
     * 绑定事件
     */
    private void bindListeners() {
        topBar.setOnTopBarClickListener(this);
        getCodeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    /**
     * 初始化各组件
     */
    private void initViews() {
        phoneApi = new UserApi();
        topBar = (TopBar) this.findViewById(R.id.change_phone_top);
        oldPhoneEdit = (ClearEditText) findViewById(R.id.change_phone_et_old_phone);
        newPhoneEdit = (ClearEditText) findViewById(R.id.change_phone_et_new_phone);
        codeEdit = (ClearEditText) findViewById(R.id.change_phone_et_code);
        getCodeButton = (Button) this.findViewById(R.id.change_phone_btn_get_code);
        submitButton = (Button) this.findViewById(R.id.change_phone_btn_submit);
    }

    /**
     * 点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.change_phone_btn_get_code:
                requestCode();
                break;
            case R.id.change_phone_btn_submit:
                submitChange();
                break;
            default:
                break;
        }
    }

    /**
     * 提交更改字号
     */
    private void submitChange() {
        String oldPhone = oldPhoneEdit.getText().toString();
        String newPhone = newPhoneEdit.getText().toString();
        String code = codeEdit.getText().toString();
        // The user id comes from stored user info and is read even when validation then fails.
        String userId = AppPreferences.getUserInfo(this).getUser_id();
        if (!validateInput(oldPhone, newPhone, code)) return;
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在提交");
        progressDialog.show();
        phoneApi.updateMobile(this, userId, oldPhone, newPhone, code, new ChangePhoneCallback(this));
    }

    /**
     * 关闭等待对话框
     */
    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
    }

    /**
     * 输入校验
     *
     * @param oldPhone
     * @param newPhone
     * @param code
     * @return
     */
    private boolean validateInput(String oldPhone, String newPhone, String code) {
        // Checks run in order and the first failure shows its message and returns false: empty
        // fields first, then number and code format, then sameness. Format errors on the new
        // number and the code are shown on the field itself, the rest as toasts. Example: old and
        // new both valid and equal pass every check but the last.
        if (TextUtils.isEmpty(oldPhone)) {
            Toast.makeText(this, "请输入原手机号", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(newPhone)) {
            Toast.makeText(this, "请输入新手机号码", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(code)) {
            Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
        } else if (!Validator.isPhoneNumber(oldPhone)) {
            Toast.makeText(this, "原手机号码错误", Toast.LENGTH_SHORT).show();
        } else if (!Validator.isPhoneNumber(newPhone)) {
            newPhoneEdit.setError("请输入正确的手机号码");
        } else if (!Validator.isAuthCode(code)) {
            codeEdit.setError("请输入正确的验证码");
        } else if (oldPhone.equals(newPhone)) {
            Toast.makeText(this, "俩次输入的手机号相同", Toast.LENGTH_SHORT).show();
        } else return true;
        return false;
    }

    /**
     * 获取验证码
     */
    private void requestCode() {
        String newPhone = newPhoneEdit.getText().toString();
        // Only the new number is checked here, since the code is sent to it.
        if (TextUtils.isEmpty(newPhone)) newPhoneEdit.setError("新输入新手机号码");
        else if (!Validator.isPhoneNumber(newPhone)) newPhoneEdit.setError("请输入正确的手机号码");
        else {
            phoneApi.requestAuthCode(newPhone, new ChangePhoneEmptyCallback(this));
            // The countdown starts as soon as the request is sent, not when its reply comes.
            startCountdown();
        }
    }

    /**
     * 60秒倒计时
     */
    private void startCountdown() {
        // Passes 60 * 1000 = 60000 and 1000 to the timer along with the activity, whose code
        // button the timer can reach through getGetCodeButton.
        PhoneCodeCountDownTimer timer = new PhoneCodeCountDownTimer(this, 60 * 1000, 1000);
        timer.start();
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
        // Page tracking starts here under "change_pwd" and ends under the same name in onPause.
        MobclickAgent.onPageStart("change_pwd");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("change_pwd");
        MobclickAgent.onPause(this);
    }
}
