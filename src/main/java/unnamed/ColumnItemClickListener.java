/*
 * Forwards a tap on a column item to the home fragment's openColumn. The column is looked up by
 * position in the fragment's columns list when the tap happens, so the position must be a valid
 * index there.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

class ColumnItemClickListener implements AdapterView.OnItemClickListener {
    final HomeFragment fragment;

    ColumnItemClickListener(HomeFragment homeFragment) {
        fragment = homeFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        fragment.openColumn(fragment.columns.get(position));
    }
}
