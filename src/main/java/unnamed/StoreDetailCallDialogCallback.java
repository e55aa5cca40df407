/*
 * Button callback for a store detail dialog. Confirming opens the dialer with the store's phone
 * number as a tel: URI; ACTION_DIAL only fills in the number, so the user still places the call.
 * Cancel does nothing beyond the base behaviour.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;

import com.afollestad.materialdialogs.MaterialDialog;
import com.quatedor.customer.ui.activity.StoreDetailActivity;

public class StoreDetailCallDialogCallback extends MaterialDialog.ButtonCallback {

    final StoreDetailActivity activity;

    public StoreDetailCallDialogCallback(StoreDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        super.onPositive(dialog);
        activity.startActivity(new Intent(Intent.ACTION_DIAL,
                Uri.parse("tel:" + StoreDetailActivity.getStore(activity).getPhone())));
    }

    @Override
    public void onNegative(MaterialDialog dialog) {
        super.onNegative(dialog);
    }
}
