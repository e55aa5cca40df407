/*
 * Click handler for one option button in a ChoiceDialog. It reports the button's fixed index to
 * the listener and then closes the dialog.
 */
package unnamed;

import android.view.View;

class DialogButtonClickListener implements View.OnClickListener {
    final ChoiceDialog dialog;
    final ChoiceDialog.OnIndexSelectedListener listener;
    final int index;
    DialogButtonClickListener(ChoiceDialog dialog, ChoiceDialog.OnIndexSelectedListener listener, int index) {
        this.dialog = dialog;
        this.listener = listener;
        this.index = index;
    }
    @Override
    public void onClick(View v) {
        // The listener is notified before the dialog is dismissed, so it still runs while the
        // dialog is showing.
        this.listener.onIndexSelected(this.index);
        this.dialog.dialog.dismiss();
    }
}
