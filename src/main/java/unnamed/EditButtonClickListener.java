/*
 * Tells the address adapter's edit listener which position's edit button was tapped, using the
 * position captured at bind time.
 */
package unnamed;

import android.view.View;

class EditButtonClickListener implements View.OnClickListener {

    final AddressListAdapter adapter;
    final int position;

    EditButtonClickListener(AddressListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.editListener.onEdit(position);
    }
}
