package unnamed;

import android.view.View;

/**
 * Hides the error view, then reruns loadOrders with the current offset.
 */
class NetErrorRetryListener implements View.OnClickListener {
    final OrderListFragment fragment;

    NetErrorRetryListener(OrderListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.netErrorStub.setVisibility(View.GONE);
        fragment.loadOrders();
    }
}
