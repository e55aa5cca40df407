/*
 * Receives the response to one order page request and updates the fragment's shared state: orders,
 * offset, hasMore, loading and which view shows. On success it hides the loading stub, shows the
 * refresh layout and stops its spinner, then turns the data into Order objects. Pages hold 20
 * items, so a shorter page clears hasMore and a full one moves offset forward by 20. Both failure
 * paths stop the spinner and reset loading, but only the message-only one shows the network error
 * view and a toast.
 */
package unnamed;

import android.view.View;

import com.google.gson.Gson;
import com.quatedor.customer.bean.Order;

import java.util.List;

/**
 * Handles one page request. REQUEST_REFRESH replaces the list and REQUEST_LOAD_MORE appends to it.
 */
class OrderDataCallback implements ResponseCallback {
    final int requestType;
    final GroupOrderListFragment fragment;

    OrderDataCallback(GroupOrderListFragment fragment, int requestType) {
        this.fragment = fragment;
        this.requestType = requestType;
    }

    @Override
    public void onSuccess(Object data) {
        if (fragment.loadingStub != null) {
            fragment.loadingStub.setVisibility(View.GONE);
        }
        if (fragment.refreshLayout.getVisibility() == View.GONE) {
            fragment.refreshLayout.setVisibility(View.VISIBLE);
        }
        fragment.refreshLayout.setRefreshing(false);

        // The untyped data is written back to JSON and parsed again with the type from
        // GroupOrderListTypeToken to get a typed list of Order.
        Gson gson = new Gson();
        //解析服务器端返回的数据为bean对象
        List<Order> ords = gson.fromJson(gson.toJson(data), new GroupOrderListTypeToken(this).getType());

        if (requestType == GroupOrderListFragment.REQUEST_REFRESH) {
            if (ords.size() == 0) {
                fragment.showEmptyView();
            } else {
                // Example: offset 0 and 20 returned orders leave offset at 20 for the next
                // request, while 7 orders clear hasMore and leave offset unchanged.
                if (ords.size() < 20) {
                    fragment.hasMore = false;
                } else {
                    fragment.offset = fragment.offset + 20;
                }
                fragment.orders = ords;
                fragment.showOrderList();
            }
        } else if (requestType == GroupOrderListFragment.REQUEST_LOAD_MORE) {
            if (ords.size() == 0) {
                fragment.hasMore = false;
            } else {
                if (ords.size() < 20) {
                    fragment.hasMore = false;
                } else {
                    fragment.offset = fragment.offset + 20;
                }
                fragment.orders.addAll(ords);
            }
            fragment.showOrderList();
        }
    }

    @Override
    public void onFailure(String responseString, String message) {
        if (fragment.loadingStub != null) {
            fragment.loadingStub.setVisibility(View.GONE);
        }
        fragment.refreshLayout.setRefreshing(false);
        fragment.loading = false;
    }

    @Override
    public void onFailure(String message) {
        if (fragment.loadingStub != null) {
            fragment.loadingStub.setVisibility(View.GONE);
        }
        fragment.showNetError();
        fragment.refreshLayout.setRefreshing(false);
        ToastUtils.showToast(fragment.getActivity(), "网络连接异常,数据加载失败");
        fragment.loading = false;
    }
}
