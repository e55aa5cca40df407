/*
 * Handles the result of submitting feedback. Every outcome first hides the progress indicator.
 */
package unnamed;

import com.quatedor.customer.ui.activity.FeedbackActivity;

public class FeedbackCallback implements ResponseCallback {
    final FeedbackActivity activity;

    public FeedbackCallback(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object data) {
        FeedbackActivity.hideProgress(activity);
        // On success it thanks the user and closes the screen.
        ToastUtils.showToast(activity.getApplicationContext(), "感谢您的宝贵意见");
        activity.finish();
    }

    @Override
    public void onFailure(String code, String message) {
        // A coded server failure only hides the progress indicator and shows no message.
        FeedbackActivity.hideProgress(activity);
    }

    @Override
    public void onFailure(String message) {
        FeedbackActivity.hideProgress(activity);
        // A network failure keeps the screen open and asks the user to retry.
        ToastUtils.showToast(activity.getApplicationContext(), "网络连接连接失败,请重试");
    }
}
