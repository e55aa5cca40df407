package unnamed;

import android.view.View;

/**
 * Switches the fragment to tab 1. The other TabClickListener classes differ only in the index.
 */
class TabClickListener1 implements View.OnClickListener {
    final HomeFragment fragment;

    TabClickListener1(HomeFragment homeFragment) {
        fragment = homeFragment;
    }

    @Override
    public void onClick(View view) {
        fragment.switchTab(1);
    }
}
