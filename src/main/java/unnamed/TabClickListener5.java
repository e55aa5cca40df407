package unnamed;

import android.view.View;

/**
 * Switches the fragment to tab 5. The sibling listeners differ only in the index.
 */
class TabClickListener5 implements View.OnClickListener {
    final HomeFragment fragment;

    TabClickListener5(HomeFragment homeFragment) {
        fragment = homeFragment;
    }

    @Override
    public void onClick(View view) {
        fragment.switchTab(5);
    }
}
