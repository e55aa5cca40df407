/*
 * Receives the order search response for OrderListFragment and updates the fragment's shared
 * fields and views according to the mode fixed at construction. On success it hides the loading
 * view, shows the list and stops the refresh spinner. It then turns the response into typed orders
 * and either replaces or appends to the fragment's list. On either failure it hides the loading
 * view and stops the spinner; the message-only failure also shows the network-error view and a
 * toast.
 */
package unnamed;

import android.view.View;

import com.google.gson.Gson;
import com.quatedor.customer.bean.Order;

import java.util.List;

class OrderRequestCallback implements ResponseCallback {
    final OrderListFragment fragment;
    final int mode;

    OrderRequestCallback(OrderListFragment fragment, int mode) {
        this.fragment = fragment;
        this.mode = mode;
    }

    @Override
    public void onSuccess(Object response) {
        if (fragment.loadingStub != null) {
            fragment.loadingStub.setVisibility(View.GONE);
        }
        // The list may have been hidden by the loading or error view, so any success shows it
        // again. A refresh with no orders hides it once more through showEmpty.
        if (fragment.refreshLayout.getVisibility() == View.GONE) {
            fragment.refreshLayout.setVisibility(View.VISIBLE);
        }
        fragment.refreshLayout.setRefreshing(false);
        Gson gson = new Gson();
        // The response arrives untyped, so it is serialized back to JSON and parsed with the
        // List<Order> token to get Order objects.
        String json = gson.toJson(response);
        List<Order> data = gson.fromJson(json, new OrderListTypeToken(this).getType());

        if (mode == OrderListFragment.MODE_REFRESH) {
            if (data.size() == 0) {
                fragment.showEmpty();
            } else {
                // A page of 20 is treated as full. A refresh returning 20 moves offset from 0 to
                // 20 for the next page, while 12 marks the last page: hasMore turns false and
                // offset stays put.
                if (data.size() < 20) {
                    fragment.hasMore = false;
                } else {
                    fragment.offset = fragment.offset + 20;
                }
                fragment.orders = data;
                fragment.showOrders();
            }
        } else if (mode == OrderListFragment.MODE_LOAD_MORE) {
            // An empty load-more page ends paging, and showOrders still runs with the unchanged
            // list.
            if (data.size() == 0) {
                fragment.hasMore = false;
            } else {
                if (data.size() < 20) {
                    fragment.hasMore = false;
                } else {
                    fragment.offset = fragment.offset + 20;
                }
                fragment.orders.addAll(data);
            }
            fragment.showOrders();
        }
    }

    @Override
    public void onFailure(String code, String message) {
        if (fragment.loadingStub != null) {
            fragment.loadingStub.setVisibility(View.GONE);
        }
        fragment.refreshLayout.setRefreshing(false);
        fragment.isLoading = false;
    }

    @Override
    public void onFailure(String message) {
        if (fragment.loadingStub != null) {
            fragment.loadingStub.setVisibility(View.GONE);
        }
        fragment.showNetError();
        fragment.refreshLayout.setRefreshing(false);
        ToastUtils.showToast(fragment.getActivity(), "网络连接异常,数据加载失败");
        fragment.isLoading = false;
    }
}
