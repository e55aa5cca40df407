/*
 * List-dialog handler on the pay screen. The chosen text is shown in the date view and turned into
 * the stored delivery value by resolveDeliveryValueFor.
 */
package unnamed;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.quatedor.customer.wxapi.WXPayEntryActivity;

public class DeliveryChoiceCallback implements MaterialDialog.ListCallback {
    final WXPayEntryActivity activity;

    public DeliveryChoiceCallback(WXPayEntryActivity activity) {
        this.activity = activity;
    }

    /**
     * Shows the picked text and stores the delivery value resolved from that same text, so the
     * label and the value stay matched.
     */
    @Override
    public void onSelection(MaterialDialog materialDialog, View view, int which, CharSequence text) {
        // The which index and the view are ignored and only the text drives both steps, so rows
        // with equal text give the same value.
        WXPayEntryActivity.getDateText(activity).setText(text);
        WXPayEntryActivity.setDeliveryValue(activity, WXPayEntryActivity.resolveDeliveryValueFor(activity, text));

    }

}
