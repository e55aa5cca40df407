/*
 * Handles the group-buying detail request for its activity. Success hides the loading stub,
 * reveals the body, turns the untyped response into a GrouponOrder and binds it. A coded failure
 * only hides the stub, and a network failure also shows the network-error view.
 */
package unnamed;

import android.view.View;

import com.google.gson.Gson;
import com.quatedor.customer.bean.GrouponOrder;
import com.quatedor.customer.ui.activity.GroupBuyingDetailActivity;

public class GroupBuyingDetailCallback implements ResponseCallback {
    final GroupBuyingDetailActivity activity;

    public GroupBuyingDetailCallback(GroupBuyingDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object data) {
        // The stub getter can return null, so it is checked before it is hidden; every callback
        // here repeats this guard.
        if (GroupBuyingDetailActivity.getLoadingStub(activity) != null) {
            GroupBuyingDetailActivity.getLoadingStub(activity).setVisibility(View.GONE);
        }
        // The body is switched on only from GONE, so a body that is INVISIBLE is left as it is.
        if (GroupBuyingDetailActivity.getBodyLayout(activity).getVisibility() == View.GONE) {
            GroupBuyingDetailActivity.getBodyLayout(activity).setVisibility(View.VISIBLE);
        }
        Gson gson = new Gson();
        // The response is serialized to JSON and parsed again so Gson can map it onto
        // GrouponOrder; a null response becomes the JSON null and gives a null order.
        GroupBuyingDetailActivity.setGroupOrder(activity, gson.fromJson(gson.toJson(data), GrouponOrder.class));
        GroupBuyingDetailActivity.bindDataOf(activity);
    }

    @Override
    public void onFailure(String code, String message) {
        // A coded failure keeps whatever the body showed before.
        if (GroupBuyingDetailActivity.getLoadingStub(activity) != null) {
            GroupBuyingDetailActivity.getLoadingStub(activity).setVisibility(View.GONE);
        }
    }

    @Override
    public void onFailure(String message) {
        if (GroupBuyingDetailActivity.getLoadingStub(activity) != null) {
            GroupBuyingDetailActivity.getLoadingStub(activity).setVisibility(View.GONE);
        }
        GroupBuyingDetailActivity.showNetErrorOf(activity);
    }
}
