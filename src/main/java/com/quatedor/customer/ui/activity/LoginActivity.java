/*
 * Drives phone-number login with an SMS code. Tapping the code button validates the number,
 * requests a code through UserApi and starts a 60-second SmsCodeTimer. A ContentObserver,
 * registered in onCreate and removed in onDestroy, watches the SMS provider and copies a code from
 * a matching recent message into the code field. Tapping login validates phone and code, shows a
 * progress dialog and calls UserApi.login with the stored store id and the invite code.
 * LoginCallback receives this activity and the dialog, and the static accessors expose
 * dismissDialog, openMain, loginFlag, the broadcast manager and the code button to such callbacks.
 */
package com.quatedor.customer.ui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.quatedor.customer.R;
import com.quatedor.customer.ui.widget.ClearEditText;
import com.quatedor.customer.ui.widget.TopBar;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.AppPreferences;
import unnamed.LoginCallback;
import unnamed.LoginCancelListener;
import unnamed.LoginEmptyCallback;
import unnamed.NetworkUtil;
import unnamed.SmsCodeTimer;
import unnamed.UserApi;
import unnamed.Validator;

public class LoginActivity extends BaseActivity implements View.OnClickListener, TopBar.OnTopBarClickListener {

	/**
	 * Values a caller may pass as the "intent_login_flag" extra. When the extra is absent,
	 * readLoginFlag falls back to 1, which matches none of these constants.
	 */
	public static final int FLAG_BACK = 5;
	public static final int FLAG_ORDER_TAB = 4;
	public static final int FLAG_FOR_RESULT = 2;
	public static final int FLAG_MY_TAB = 3;
	private ClearEditText phoneInput;
	private Button getCodeButton;
	private ClearEditText codeInput;
	private TopBar topBar;
	private Button loginButton;
	private UserApi userApi;
	private int loginFlag;
    private LocalBroadcastManager broadcastManager;
    private SmsObserver smsObserver;
    private Uri smsInboxUri = Uri.parse("content://sms/inbox");
    private TextView protocolText;
    private ClearEditText inviteCodeInput;

    // 供外部回调访问的入口
    public static LocalBroadcastManager getBroadcastManager(LoginActivity activity) {
        return activity.broadcastManager;
    }

    public static void openMain(LoginActivity activity, int position) {
        activity.openMain(position);
    }

    public static void dismissDialog(LoginActivity activity, ProgressDialog dialog) {
        activity.dismissDialog(dialog);
    }

    public static int getLoginFlag(LoginActivity activity) {
        return activity.loginFlag;
    }

    public static Button getGetCodeButton(LoginActivity activity) {
        return activity.getCodeButton;
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		smsObserver = new SmsObserver(this, new Handler());
		getContentResolver().registerContentObserver(Uri.parse("content://sms/"),
		        true, smsObserver);// 时刻监视短信验证码
		readLoginFlag();
		initViews();
		bindListeners();
	}

	private void readLoginFlag() {
		loginFlag = getIntent().getIntExtra("intent_login_flag",
				1);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		getContentResolver().unregisterContentObserver(smsObserver);// 解除短信验证码监听
	}

	private void bindListeners() {
		getCodeButton.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		topBar.setOnTopBarClickListener(this);
		protocolText.setOnClickListener(this);
	}

	private void initViews() {
        // A missing network only shows a toast; setup continues and the screen stays usable.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            Toast.makeText(this, "网络连接不可用", Toast.LENGTH_SHORT).show();
        }
		broadcastManager = LocalBroadcastManager
				.getInstance(getApplicationContext());
		userApi = new UserApi();
		topBar = (TopBar) findViewById(R.id.login_top);
		phoneInput = (ClearEditText) findViewById(R.id.login_et_phone);
		codeInput = (ClearEditText) findViewById(R.id.login_et_code);
		loginButton = (Button) findViewById(R.id.login_btn_login);
		getCodeButton = (Button) findViewById(R.id.login_btn_get_code);
		protocolText = (TextView) findViewById(R.id.login_tv_protocol);
		inviteCodeInput = (ClearEditText) findViewById(R.id.login_et_invite_code);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View v) {
		// All three fields are read on every click, including taps on the protocol link, which
		// uses none of them.
		String phone = phoneInput.getText().toString();
		String code = codeInput.getText().toString();
		String inviteCode = inviteCodeInput.getText().toString();
		switch (v.getId()) {
		case R.id.login_btn_get_code:
			if (validatePhone(phone)) {
				requestCode(phone);
				phoneInput.clearFocus();
				codeInput.requestFocus();
			}
			break;
		case R.id.login_btn_login:
			if (validateLogin(phone, code)) {
				// The store id comes from stored preferences. The invite code is passed even when
				// empty, since only phone and code are validated.
				doLogin(phone, code, AppPreferences.getStore(getApplicationContext()).getStore_id(), inviteCode);
			}
			break;
		case R.id.login_tv_protocol:
			Intent protocol = new Intent(this, ProtocolActivity.class);
			startActivity(protocol);
			break;
		}
	}

	private void doLogin(String phone, String authCode, String storeId, String inviteCode) {
		// Outside touches cannot dismiss the dialog, but the back key can still cancel it, which
		// runs LoginCancelListener.
		final ProgressDialog dialog = new ProgressDialog(this);
		dialog.setMessage("正在登录......请稍后");
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnCancelListener(new LoginCancelListener(this));
		dialog.show();
		userApi.login(storeId, phone, authCode, inviteCode,
		        new LoginCallback(this, dialog));
	}

	/**
	 * position travels as the "item_position" extra, and finish removes the login screen so back
	 * from the main screen does not return here.
	 */
	private void openMain(int position) {
		Intent action = new Intent(LoginActivity.this, MainActivity.class);
		action.putExtra("item_position", position);
		action.putExtra("com.quatedor.intent.main.extra", "user_logined");
		startActivity(action);
		finish();
	}

	private void dismissDialog(ProgressDialog dialog) {
		// Skips a null dialog or one no longer showing, so callers may call this without checking
		// first.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/**
	 * Checks run in order and stop at the first failure, so only that one field gets an error.
	 * Returns true only when both fields are non-empty and pass Validator.
	 */
	private boolean validateLogin(String phone, String code) {
		if (TextUtils.isEmpty(phone)) {
			phoneInput.setError("请输入手机号");
		} else if (!Validator.isPhoneNumber(phone)) {
			phoneInput.setError("请输入正确的手机号");
		} else if (TextUtils.isEmpty(code)) {
			codeInput.setError("请输入验证码");
		} else if (!Validator.isAuthCode(code)) {
			codeInput.setError("请输入正确的验证码");
		} else {
			return true;
		}
		return false;
	}

	private void requestCode(String phone) {
		userApi.requestAuthCode(phone, new LoginEmptyCallback(this));
		startCountdown();
	}

	private void startCountdown() {
		// 60,000 ms in total with a 1,000 ms tick, so up to 60 ticks.
		SmsCodeTimer counter = new SmsCodeTimer(this, 1000 * 60, 1000);
		counter.start();
	}

	/**
	 * Applies the same checks as the phone half of validateLogin, with slightly different error
	 * messages.
	 */
	private boolean validatePhone(String phone) {
		if (TextUtils.isEmpty(phone)) {
			phoneInput.setError("请输入手机号码");
		} else if (!Validator.isPhoneNumber(phone)) {
			phoneInput.setError("请输入正确的手机号码");
		} else {
			return true;
		}
		return false;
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
        MobclickAgent.onPageStart("login");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("login");
        MobclickAgent.onPause(this);
    }

    /**
     * onChange fires for any change under the SMS tree, not only a new inbox message, and each
     * call re-queries the last six seconds of the inbox.
     */
    class SmsObserver extends ContentObserver {

        public SmsObserver(Context context, Handler handler) {
            super(handler);
        }
        @Override
        public void onChange(boolean selfChange) {

            super.onChange(selfChange);
            readSmsCode();
        }
    }

    /**
     * This fills the code field from inbox messages dated within the last 6,000 ms that contain
     * the shop tag. Rows are walked newest first, and the first code found ends the walk.
     */
    public void readSmsCode() {
        Cursor cursor = getContentResolver().query(
                smsInboxUri,
                new String[] {
                        "_id", "address", "body", "read"
                },
                "date>?",
                new String[] {
                    String.valueOf(System.currentTimeMillis() - 6000)
                },
                "date desc");// 查询最近几秒内收到的短信，按date倒序
        // query can return null, in which case the code field is left untouched.
        if (cursor == null) {
            return;
        }
        if (cursor.moveToFirst()) {
            do {
                String body = cursor.getString(cursor.getColumnIndex("body"));
                // A tagged message with no digits does not end the walk, so older rows in the
                // window are still checked.
                if (body.contains("【示例商店】")) {
                    String verificationCode = extractCode(body);
                    if (verificationCode != null && !TextUtils.isEmpty(verificationCode)) {
                        codeInput.setText(verificationCode);
                        codeInput.setSelection(verificationCode.length());
                        break;
                    }
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
    }

    // 提取短信中的第一段连续数字作为验证码
    private String extractCode(String msg) {
        // For a body reading "code 4821, valid 5 min" this returns "4821". A body with no digits
        // returns null, which readSmsCode skips.
        Pattern continuousNumberPattern = Pattern.compile("(\\d+)");
        Matcher m = continuousNumberPattern.matcher(msg);
        while (m.find()) {
            return m.group(1);
        }
        return null;
    }
}
