/*
 * Callback contract reporting the clicked view and its adapter position.
 */
package unnamed;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
