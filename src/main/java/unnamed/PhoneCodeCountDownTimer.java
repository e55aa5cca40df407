/*
 * Runs a countdown on ChangePhoneActivity's get-code button. Each tick shows the seconds left,
 * grays the button and disables it. onFinish restores the prompt text, the theme styling and the
 * enabled state. Duration and tick interval come from the constructor arguments.
 */
package unnamed;

import android.os.CountDownTimer;

import com.quatedor.customer.R;
import com.quatedor.customer.ui.activity.ChangePhoneActivity;

public class PhoneCodeCountDownTimer extends CountDownTimer {
    final ChangePhoneActivity activity;

    public PhoneCodeCountDownTimer(final ChangePhoneActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division drops the fraction, so 59500 ms remaining shows as 59.
        ChangePhoneActivity.getGetCodeButton(activity).setText(String.format("%ds重新获取", millisUntilFinished / 1000));
        // Style and enabled state are reapplied on every tick, so the button stays locked until
        // onFinish.
        ChangePhoneActivity.getGetCodeButton(activity).setBackgroundResource(R.drawable.rectangle_right_gray_hollow_with_conner);
        ChangePhoneActivity.getGetCodeButton(activity).setTextColor(activity.getResources().getColor(R.color.app_text_color));
        ChangePhoneActivity.getGetCodeButton(activity).setEnabled(false);
    }

    @Override
    public void onFinish() {
        ChangePhoneActivity.getGetCodeButton(activity).setText("获取验证码");
        ChangePhoneActivity.getGetCodeButton(activity).setBackgroundResource(R.drawable.rectangle_right_app_theme_hollow_with_conner);
        ChangePhoneActivity.getGetCodeButton(activity).setTextColor(activity.getResources().getColor(R.color.app_theme_color));
        ChangePhoneActivity.getGetCodeButton(activity).setEnabled(true);
    }
}
