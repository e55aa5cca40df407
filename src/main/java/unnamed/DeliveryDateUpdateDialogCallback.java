/*
 * Dialog button callback that takes its activity from its DeliveryDateUpdateCallback parent.
 * Positive opens StoreListActivity on top of that activity; negative does nothing beyond the
 * default.
 */
package unnamed;

import android.content.Intent;

import com.afollestad.materialdialogs.MaterialDialog;
import com.quatedor.customer.ui.activity.StoreListActivity;

/**
 * Buttons for a store dialog. Negative only closes it.
 */
class DeliveryDateUpdateDialogCallback extends MaterialDialog.ButtonCallback {
    /**
     * Only parent.activity is read, both as the Context for the intent and as the activity that
     * starts it.
     */
    final DeliveryDateUpdateCallback parent;

    DeliveryDateUpdateDialogCallback(DeliveryDateUpdateCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onNegative(MaterialDialog materialDialog) {
        // Kept as an explicit override, but it adds nothing to super's behaviour.
        super.onNegative(materialDialog);
    }

    @Override
    public void onPositive(MaterialDialog materialDialog) {
        super.onPositive(materialDialog);
        // Opens the store list tagged with the "take_order" extra, so the user can choose another
        // pickup point.
        Intent intent = new Intent(parent.activity, StoreListActivity.class);
        intent.putExtra("com.quatedor.to.storelist.extra", "take_order");
        parent.activity.startActivity(intent);
    }
}
