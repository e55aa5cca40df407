/*
 * Click handler that holds one HomeFragment and calls its setEvaluateStars with the fixed value 3
 * on every click, whichever view was clicked.
 */
package unnamed;

import android.view.View;

/**
 * Rates 3 stars in the fragment's evaluate popup. The sibling listeners differ only in the index.
 */
class StarThreeClickListener implements View.OnClickListener {
    final HomeFragment fragment;

    StarThreeClickListener(HomeFragment homeFragment) {
        fragment = homeFragment;
    }

    @Override
    public void onClick(View view) {
        fragment.setEvaluateStars(3);
    }
}
