/*
 * Confirm handler of a store detail dialog. Confirming empties the shopping cart, sends a local
 * shopping_cart_changed broadcast so receivers of that action learn of it, then switches to the
 * store shown on the screen; clearing first means the switched store never starts with items from
 * the earlier one.
 */
package unnamed;

import android.content.Intent;

import com.afollestad.materialdialogs.MaterialDialog;
import com.quatedor.customer.ui.activity.StoreDetailActivity;

public class StoreDetailDialogCallback extends MaterialDialog.ButtonCallback {

    final StoreDetailActivity activity;

    public StoreDetailDialogCallback(StoreDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        super.onPositive(dialog);
        ShoppingCart.getInstance(activity.getApplicationContext()).clearCart();
        StoreDetailActivity.getLocalBroadcastManager(activity).sendBroadcast(new Intent("shopping_cart_changed"));
        StoreDetailActivity.switchStore(activity, StoreDetailActivity.getStore(activity));
    }

    @Override
    public void onNegative(MaterialDialog dialog) {
        super.onNegative(dialog);
    }
}
