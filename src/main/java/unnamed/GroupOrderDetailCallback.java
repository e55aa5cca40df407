/*
 * Handles the group order detail request for its activity. Success hides the loading stub if there
 * is one, makes the body visible, converts the response into an Order and binds it. Failures hide
 * the stub, and only a network failure also shows the network-error view.
 */
package unnamed;

import android.view.View;

import com.google.gson.Gson;
import com.quatedor.customer.bean.Order;
import com.quatedor.customer.ui.activity.GroupOrderDetailActivity;

public class GroupOrderDetailCallback implements ResponseCallback {
    final GroupOrderDetailActivity activity;

    public GroupOrderDetailCallback(GroupOrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object data) {
        if (GroupOrderDetailActivity.getLoadingStub(activity) != null) {
            GroupOrderDetailActivity.getLoadingStub(activity).setVisibility(View.GONE);
        }
        // Only a GONE body is made visible; an INVISIBLE body stays hidden.
        if (GroupOrderDetailActivity.getBodyLayout(activity).getVisibility() == View.GONE) {
            GroupOrderDetailActivity.getBodyLayout(activity).setVisibility(View.VISIBLE);
        }
        Gson gson = new Gson();
        // The round trip through JSON maps the untyped response onto Order; a null response yields
        // a null order before binding.
        GroupOrderDetailActivity.setOrder(activity, gson.fromJson(gson.toJson(data), Order.class));
        GroupOrderDetailActivity.bindDataOf(activity);
    }

    @Override
    public void onFailure(String code, String message) {
        if (GroupOrderDetailActivity.getLoadingStub(activity) != null) {
            GroupOrderDetailActivity.getLoadingStub(activity).setVisibility(View.GONE);
        }
    }

    @Override
    public void onFailure(String message) {
        if (GroupOrderDetailActivity.getLoadingStub(activity) != null) {
            GroupOrderDetailActivity.getLoadingStub(activity).setVisibility(View.GONE);
        }
        // The network-error view is shown only for failures without a server code.
        GroupOrderDetailActivity.showNetErrorOf(activity);
    }
}
