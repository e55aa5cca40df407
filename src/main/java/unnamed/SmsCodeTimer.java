package unnamed;

import android.os.CountDownTimer;

import com.quatedor.customer.R;
import com.quatedor.customer.ui.activity.LoginActivity;

/**
 * Count-down timer for the login screen's get-code button. Each tick shows the seconds left, greys
 * the button and disables it. On finish it restores the default label, the green styling and the
 * enabled state.
 */
public class SmsCodeTimer extends CountDownTimer {

    final LoginActivity activity;

    public SmsCodeTimer(LoginActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates, so 59,400 ms remaining is shown as 59s.
        LoginActivity.getGetCodeButton(activity).setText(String.format("%ds重新获取", millisUntilFinished / 1000));
        LoginActivity.getGetCodeButton(activity).setBackgroundResource(R.drawable.rectangle_right_gray_hollow_with_conner);
        LoginActivity.getGetCodeButton(activity).setTextColor(activity.getResources().getColor(R.color.app_text_color));
        // This is re-applied on every tick, so the button stays disabled until onFinish re-enables
        // it.
        LoginActivity.getGetCodeButton(activity).setEnabled(false);
    }

    @Override
    public void onFinish() {
        LoginActivity.getGetCodeButton(activity).setText("获取验证码");
        LoginActivity.getGetCodeButton(activity).setBackgroundResource(R.drawable.rectangle_green_hollow_with_conner);
        LoginActivity.getGetCodeButton(activity).setTextColor(activity.getResources().getColor(R.color.app_green));
        LoginActivity.getGetCodeButton(activity).setEnabled(true);
    }
}
