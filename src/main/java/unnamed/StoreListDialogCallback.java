/*
 * Confirm handler for a store list dialog. Confirming clears the shopping cart, sends a local
 * shopping_cart_changed broadcast, then finishes the list with the selected store, so a store
 * chosen this way always starts with an empty cart. Cancel only runs the base behaviour.
 */
package unnamed;

import android.content.Intent;

import com.afollestad.materialdialogs.MaterialDialog;
import com.quatedor.customer.ui.activity.StoreListActivity;

public class StoreListDialogCallback extends MaterialDialog.ButtonCallback {

    final StoreListActivity activity;

    public StoreListDialogCallback(StoreListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        super.onPositive(dialog);
        ShoppingCart.getInstance(activity.getApplicationContext()).clearCart();
        StoreListActivity.getLocalBroadcastManager(activity).sendBroadcast(new Intent("shopping_cart_changed"));
        StoreListActivity.finishWithStore(activity, StoreListActivity.getSelectedStore(activity));
    }

    @Override
    public void onNegative(MaterialDialog dialog) {
        super.onNegative(dialog);
    }
}
