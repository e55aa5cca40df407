package unnamed;

import android.view.View;

/**
 * Switches the fragment to tab 4. The sibling listeners differ only in the index.
 */
class TabClickListener4 implements View.OnClickListener {
    final HomeFragment fragment;

    TabClickListener4(HomeFragment homeFragment) {
        fragment = homeFragment;
    }

    @Override
    public void onClick(View view) {
        fragment.switchTab(4);
    }
}
