package unnamed;

import android.view.View;

/**
 * Switches the fragment to tab 2. The sibling listeners differ only in the index.
 */
class TabClickListener2 implements View.OnClickListener {
    final HomeFragment fragment;

    TabClickListener2(HomeFragment homeFragment) {
        fragment = homeFragment;
    }

    @Override
    public void onClick(View view) {
        fragment.switchTab(2);
    }
}
