/*
 * Receives the result of the stock check that ShoppingCartFragment.requestCartCheck starts, and
 * works directly on the fragment's package-visible fields. On success it brings the cart layout
 * back into view, turns the response into products and passes them to mergeStock. The two failure
 * paths differ in that only the single-message one switches to the network error screen.
 */
package unnamed;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.quatedor.customer.bean.Product;

import java.util.List;

/**
 * Handles the cart stock check. Every outcome clears isCheckingCart and hides the progress wheel.
 */
class CartLoadCallback implements ResponseCallback {
    final ShoppingCartFragment fragment;

    CartLoadCallback(ShoppingCartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object data) {
        fragment.isCheckingCart = false;
        if (fragment.netErrorStub != null) {
            fragment.netErrorStub.setVisibility(View.GONE);
        }
        if (fragment.emptyStub != null) {
            fragment.emptyStub.setVisibility(View.GONE);
        }
        if (fragment.cartLayout.getVisibility() == View.GONE) {
            fragment.cartLayout.setVisibility(View.VISIBLE);
        }
        fragment.progressWheel.setVisibility(View.GONE);
        Gson gson = new Gson();
        // The raw response object is serialized back to JSON and parsed again with the type from
        // CartLoadTypeToken, which turns a generic structure into a typed product list.
        List<Product> products = gson.fromJson(gson.toJson(data), new CartLoadTypeToken(this).getType());
        for (Product p : products) {
            Log.i(ShoppingCartFragment.TAG, p.getProduct_title());
        }
        fragment.mergeStock(products);
    }

    @Override
    public void onFailure(String type, String message) {
        fragment.isCheckingCart = false;
        Toast.makeText(fragment.getActivity(), "系统异常", Toast.LENGTH_SHORT).show();
        fragment.progressWheel.setVisibility(View.GONE);
    }

    @Override
    public void onFailure(String errorMsg) {
        fragment.isCheckingCart = false;
        fragment.progressWheel.setVisibility(View.GONE);
        Toast.makeText(fragment.getActivity(), "网络异常,检查网络重试", Toast.LENGTH_SHORT).show();
        fragment.showNetError();
    }
}
