/*
 * Handles the group product detail request. Each outcome first hides the loading state. Success
 * reveals the container and, when data is present, parses a GrouponProduct, stores it and binds
 * the stored product. A coded failure shows a short toast, and a network failure shows the
 * network-error view.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.quatedor.customer.bean.GrouponProduct;
import com.quatedor.customer.ui.activity.GroupProductDetailActivity;

public class GroupProductDetailCallback implements ResponseCallback {
    final GroupProductDetailActivity activity;

    public GroupProductDetailCallback(GroupProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object data) {
        GroupProductDetailActivity.hideLoadingStatic(activity);
        if (GroupProductDetailActivity.getContainer(activity).getVisibility() == View.GONE) {
            GroupProductDetailActivity.getContainer(activity).setVisibility(View.VISIBLE);
        }
        // A null response still reveals the container but leaves the stored product and bound
        // views unchanged.
        if (data != null) {
            Gson gson = new Gson();
            GroupProductDetailActivity.setProduct(activity, gson.fromJson(gson.toJson(data), GrouponProduct.class));
            // The product is read back from the activity after it is set, so binding uses the same
            // instance that other code reads later.
            GroupProductDetailActivity.bindProduct(activity, GroupProductDetailActivity.getProduct(activity));
        }
    }

    @Override
    public void onFailure(String code, String message) {
        GroupProductDetailActivity.hideLoadingStatic(activity);
        // The toast is fixed text, and the server's code and message are not shown.
        Toast.makeText(activity, "商品详情加载失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFailure(String message) {
        GroupProductDetailActivity.hideLoadingStatic(activity);
        GroupProductDetailActivity.showNetErrorStatic(activity);
    }
}
