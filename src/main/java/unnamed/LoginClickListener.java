/*
 * Sends the user to login through the fragment's goToLogin whenever the attached view is clicked.
 */
package unnamed;

import android.view.View;

class LoginClickListener implements View.OnClickListener {
    final GroupOrderListFragment fragment;

    LoginClickListener(GroupOrderListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.goToLogin();
    }
}
