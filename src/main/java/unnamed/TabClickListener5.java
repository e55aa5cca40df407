package unnamed;

import android.view.View;

/**
 * Rates 5 stars in the fragment's evaluate popup. The sibling listeners differ only in the index.
 */
class TabClickListener5 implements View.OnClickListener {
    final HomeFragment fragment;

    TabClickListener5(HomeFragment homeFragment) {
        fragment = homeFragment;
    }

    @Override
    public void onClick(View view) {
        fragment.setEvaluateStars(5);
    }
}
