/*
 * Handles the order-detail response for OrderDetailActivity. Every outcome first hides the loading
 * stub if one exists. Success reveals the body, converts the payload to an Order and binds it to
 * the views. The single-argument failure also shows the network-error view, while the
 * code-and-message failure only hides the loader.
 */
package unnamed;

import android.view.View;

import com.google.gson.Gson;
import com.quatedor.customer.bean.Order;
import com.quatedor.customer.ui.activity.OrderDetailActivity;

public class OrderDetailCallback implements ResponseCallback {

    final OrderDetailActivity activity;

    public OrderDetailCallback(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object o) {
        if (null != OrderDetailActivity.getLoadingStub(activity)) {
            OrderDetailActivity.getLoadingStub(activity).setVisibility(View.GONE);
        }

        if (OrderDetailActivity.getBodyView(activity).getVisibility() == View.GONE) {
            OrderDetailActivity.getBodyView(activity).setVisibility(View.VISIBLE);
        }

        Gson gson = new Gson();

        // The payload arrives as a plain Object, so it is serialised to JSON and parsed again to
        // map it onto Order's fields.
        OrderDetailActivity.setOrder(activity, gson.fromJson(gson.toJson(o), Order.class));
        OrderDetailActivity.bindOrderViews(activity);
    }

    @Override
    public void onFailure(String errCode, String errMsg) {
        if (null != OrderDetailActivity.getLoadingStub(activity)) {
            OrderDetailActivity.getLoadingStub(activity).setVisibility(View.GONE);
        }
    }

    @Override
    public void onFailure(String errCode) {
        if (null != OrderDetailActivity.getLoadingStub(activity)) {
            OrderDetailActivity.getLoadingStub(activity).setVisibility(View.GONE);
        }

        OrderDetailActivity.showNetErrorFor(activity);
    }
}
