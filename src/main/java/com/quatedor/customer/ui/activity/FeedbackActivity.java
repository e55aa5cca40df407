/*
 * Collects a feedback message and a contact that is prefilled with the stored mobile number. After
 * validating both, it sends them through UserApi.submitFeedback with a FeedbackCallback while a
 * progress dialog is shown. The dialog is closed from outside through the static hideProgress
 * method. onResume and onPause report the "feed_back" page start and end, and the resume and pause
 * events, to the Umeng MobclickAgent.
 */
package com.quatedor.customer.ui.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.umeng.analytics.MobclickAgent;
import com.quatedor.customer.R;
import com.quatedor.customer.ui.widget.TopBar;

import unnamed.AppPreferences;
import unnamed.FeedbackCallback;
import unnamed.ToastUtils;
import unnamed.UserApi;
import unnamed.Validator;

/**
 * 意见反馈
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener, TopBar.OnTopBarClickListener {
    private TopBar topBar;
    private Button submitButton;
    private EditText contentInput;
    private EditText contactInput;
    private ProgressDialog progressDialog;

    private UserApi feedbackApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        initViews();
        bindListeners();
    }

    private void bindListeners() {
        topBar.setOnTopBarClickListener(this);
        submitButton.setOnClickListener(this);
    }

    private void initViews() {
        feedbackApi = new UserApi();
        topBar = (TopBar) findViewById(R.id.feedback_top);
        submitButton = (Button) findViewById(R.id.feedback_btn);
        contactInput = (EditText) findViewById(R.id.feedback_et_contact);
        contentInput = (EditText) findViewById(R.id.feedback_et_content);
        // Prefills the contact with the stored mobile number. The user can edit or clear it, and
        // it is validated again on submit.
        contactInput.setText(AppPreferences.getUserInfo(getApplicationContext()).getMobile()); // 设置默认手机号
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.feedback_btn: // 反馈按钮
                submitFeedback();
                break;
        }
    }


    private void submitFeedback() {
        final String content = contentInput.getText().toString();
        final String contact = contactInput.getText().toString();
        // The user id is read before validation, even when the input is then rejected.
        String userId = AppPreferences.getUserInfo(getApplicationContext()).getUser_id(); // 用户编号
        if (validateInput(content, contact)) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("正在提交......");
            progressDialog.show();
            // The arguments go in the order contact, content, userId, which differs from the order
            // of the local reads above.
            feedbackApi.submitFeedback(contact, content, userId, new FeedbackCallback(this));
        }
    }

    private boolean validateInput(String content, String contact) {
        // The checks run in order and each failure shows only its own toast. For example, content
        // "ok" with contact "abc" passes the first two checks, fails the format check and returns
        // false. A contact passes if Validator accepts it as either a phone number or an email
        // address.
        boolean canUse = false;
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showToast(getApplicationContext(), "请输入你的建议");
        } else if (TextUtils.isEmpty(contact)) {
            ToastUtils.showToast(getApplicationContext(), "请输入您的联系方式");
        } else if (!(Validator.isPhoneNumber(contact) || Validator.isEmail(contact))) {
            ToastUtils.showToast(getApplicationContext(), "请输入正确的联系方式");
        } else {
            canUse = true;
        }
        return canUse;
    }

    private void dismissProgress() {
        // There is no null check. progressDialog is set only after validation succeeds in
        // submitFeedback, so this must not be called before a submission has started.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onBackClick() {
        finish();
    }

    @Override
    public void onRightClick() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page start and end calls are paired across onResume and onPause, so each visit to
        // this screen is counted under "feed_back".
        MobclickAgent.onPageStart("feed_back");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("feed_back");
        MobclickAgent.onPause(this);
    }

    public static void hideProgress(FeedbackActivity activity){
            activity.dismissProgress();
    }
}
