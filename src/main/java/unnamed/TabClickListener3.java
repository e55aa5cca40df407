package unnamed;

import android.view.View;

/**
 * Switches the fragment to tab 3. The sibling listeners differ only in the index.
 */
class TabClickListener3 implements View.OnClickListener {
    final HomeFragment fragment;

    TabClickListener3(HomeFragment homeFragment) {
        fragment = homeFragment;
    }

    @Override
    public void onClick(View view) {
        fragment.switchTab(3);
    }
}
