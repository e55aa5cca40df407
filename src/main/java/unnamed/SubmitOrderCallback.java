/*
 * Handles the reply to the order request sent by ShoppingCartFragment.submitOrder, and every
 * outcome first dismisses the loading dialog. A success parses the reply into an Order and opens
 * WXPayEntryActivity with it, while failures only show toasts.
 */
package unnamed;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.quatedor.customer.bean.Order;
import com.quatedor.customer.wxapi.WXPayEntryActivity;

class SubmitOrderCallback implements ResponseCallback {
    final ShoppingCartFragment fragment;
    final ProgressDialog progressDialog;

    SubmitOrderCallback(ShoppingCartFragment fragment, ProgressDialog progressDialog) {
        this.fragment = fragment;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onSuccess(Object data) {
        fragment.dismissDialog(progressDialog);
        Gson gson = new Gson();
        // Gson round trip: the generic response is written to JSON and read back as an Order so it
        // can be passed as a Serializable extra.
        Order order = gson.fromJson(gson.toJson(data), Order.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("order", order);
        bundle.putString("flag", "shopping_cart");
        WXPayEntryActivity.start(fragment.getActivity(), bundle);
    }

    @Override
    public void onFailure(String code, String message) {
        fragment.dismissDialog(progressDialog);
        // Known error codes get specific messages. An empty code shows nothing, and the quota
        // error shows the server's message only when that message is non-empty.
        if (!TextUtils.isEmpty(code)) {
            if (code.equals("product_stockout")) {
                ToastUtils.showToast(fragment.getActivity(), "水果缺货");
            } else if (code.equals("product_exceed_quota_num")) {
                if (!TextUtils.isEmpty(message))
                    ToastUtils.showToast(fragment.getActivity(), message);
            } else if (code.equals("product_not_empty")) {
                ToastUtils.showToast(fragment.getActivity(), "水果为空");
            } else {
                ToastUtils.showToast(fragment.getActivity(), "系统异常");
            }
        }
    }

    @Override
    public void onFailure(String errorMsg) {
        fragment.dismissDialog(progressDialog);
        ToastUtils.showToast(fragment.getActivity(), "连接失败,请检查网络重试");
    }
}
