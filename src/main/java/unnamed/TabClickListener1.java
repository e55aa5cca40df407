package unnamed;

import android.view.View;

/**
 * Rates 1 star in the fragment's evaluate popup. The other TabClickListener classes differ only in the index.
 */
class TabClickListener1 implements View.OnClickListener {
    final HomeFragment fragment;

    TabClickListener1(HomeFragment homeFragment) {
        fragment = homeFragment;
    }

    @Override
    public void onClick(View view) {
        fragment.setEvaluateStars(1);
    }
}
