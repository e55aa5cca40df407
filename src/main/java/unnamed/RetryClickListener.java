/*
 * On click, hides the network error stub before calling the fragment's reloadFromStart.
 */
package unnamed;

import android.view.View;

class RetryClickListener implements View.OnClickListener {

    final GroupOrderListFragment fragment;

    RetryClickListener(GroupOrderListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.netErrorStub.setVisibility(View.GONE);
        fragment.reloadFromStart();
    }
}
