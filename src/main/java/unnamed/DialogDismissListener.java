/*
 * Click listener that dismisses the dialog held in the given ChoiceDialog's dialog field.
 */
package unnamed;

import android.view.View;

class DialogDismissListener implements View.OnClickListener {
    final ChoiceDialog holder;

    DialogDismissListener(ChoiceDialog holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.dialog.dismiss();
    }
}
