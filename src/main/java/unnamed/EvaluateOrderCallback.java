/*
 * Handles the result of an API call from EvaluateOrderActivity. Success hides progress and
 * finishes with a result code. Each failure hides progress and shows a toast.
 */
package unnamed;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.quatedor.customer.ui.activity.EvaluateOrderActivity;

public class EvaluateOrderCallback implements ApiCallback {
    final EvaluateOrderActivity activity;

    public EvaluateOrderCallback(final EvaluateOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object object) {
        EvaluateOrderActivity.hideProgress(activity);
        Intent intent = new Intent();
        // The caller receives result code 200 with an empty Intent.
        activity.setResult(200, intent);
        activity.finish();
    }

    @Override
    public void onFailure(String message, String object1) {
        EvaluateOrderActivity.hideProgress(activity);
        Toast.makeText(activity, "评价失败，请重试", Toast.LENGTH_SHORT).show();
        // A non-empty server message follows the generic failure toast as a second toast.
        if (object1 != null && !TextUtils.isEmpty(object1)) {
            ToastUtils.showToast(activity, object1);
        }
    }

    @Override
    public void onFailure(String object) {
        EvaluateOrderActivity.hideProgress(activity);
        Toast.makeText(activity, "网络连接失败，请重试", Toast.LENGTH_SHORT).show();
    }
}
