/*
 * All three methods are empty, so any success or failure from this call leaves ChangePhoneActivity
 * untouched.
 */
package unnamed;

import com.quatedor.customer.ui.activity.ChangePhoneActivity;

public class ChangePhoneEmptyCallback implements ApiCallback {
    final ChangePhoneActivity activity;

    public ChangePhoneEmptyCallback(final ChangePhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object object) {
    }

    @Override
    public void onFailure(String errorCode, String message) {
    }

    @Override
    public void onFailure(String message) {

    }
}
