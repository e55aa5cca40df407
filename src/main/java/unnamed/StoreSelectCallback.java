package unnamed;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.quatedor.customer.wxapi.WXPayEntryActivity;

public class StoreSelectCallback implements MaterialDialog.ListCallback {
    final WXPayEntryActivity activity;

    public StoreSelectCallback(WXPayEntryActivity activity) {
        this.activity = activity;
    }

    /**
     * Shows the picked text and stores the delivery value resolved from that same text, so the
     * label and the value stay matched.
     */
    @Override
    public void onSelection(MaterialDialog materialDialog, View view, int i, CharSequence charSequence) {
        WXPayEntryActivity.getDateText(activity).setText(charSequence);
        WXPayEntryActivity.setDeliveryValue(activity, WXPayEntryActivity.resolveDeliveryValueFor(activity, charSequence));

    }

}
