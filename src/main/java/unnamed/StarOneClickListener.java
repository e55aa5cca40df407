/*
 * Click handler that holds one HomeFragment and calls its setEvaluateStars with the fixed value 1
 * on every click, whichever view was clicked.
 */
package unnamed;

import android.view.View;

/**
 * Rates 1 star in the fragment's evaluate popup. The other Star*ClickListener classes differ only in the index.
 */
class StarOneClickListener implements View.OnClickListener {
    final HomeFragment fragment;

    StarOneClickListener(HomeFragment homeFragment) {
        fragment = homeFragment;
    }

    @Override
    public void onClick(View view) {
        fragment.setEvaluateStars(1);
    }
}
