package unnamed;

import android.view.View;

/**
 * Hides the error view, then reloads the orders from the first page.
 */
class NetErrorRetryListener implements View.OnClickListener {
    final OrderListFragment fragment;

    NetErrorRetryListener(OrderListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.netErrorStub.setVisibility(View.GONE);
        fragment.reload();
    }
}
