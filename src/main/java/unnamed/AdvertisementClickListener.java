/*
 * Routes a tap on an advertisement to one of three screens, depending on what the ad carries.
 * Several products open a list screen, and exactly one product opens that product's detail screen.
 * With no products the ad's web address is used. An ad with neither products nor a URL does
 * nothing. The products and URL are read from the ad at click time.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.quatedor.customer.bean.Advertisement;
import com.quatedor.customer.bean.Product;
import com.quatedor.customer.ui.activity.ProductDetailActivity;
import com.quatedor.customer.ui.activity.ProductsActivity;
import com.quatedor.customer.ui.activity.WebWithMenuActivity;

import java.util.List;

class AdvertisementClickListener implements View.OnClickListener {
    final Advertisement advertisement;
    final HomeFragment fragment;

    AdvertisementClickListener(HomeFragment homeFragment, Advertisement ad) {
        fragment = homeFragment;
        advertisement = ad;
    }

    @Override
    public void onClick(View view) {
        List<Product> products = advertisement.getProducts();
        if (!ListUtils.isEmpty(products)) {
            if (products.size() > 1) {
                Bundle bundle = new Bundle();
                // The list goes into the bundle as a JSON string rather than as objects, so the
                // receiving screen gets text that it must rebuild with the same shape.
                bundle.putString("products_list", new Gson().toJson(products));
                bundle.putString("title", advertisement.getName());
                ProductsActivity.start(fragment.getActivity(), bundle);
                return;
            }
            Intent intent = new Intent(fragment.getActivity(), ProductDetailActivity.class);
            // This is reached only when the list has exactly one element, so index 0 is the
            // advertised product.
            intent.putExtra("product", advertisement.getProducts().get(0));
            fragment.startActivity(intent);
        } else if (!TextUtils.isEmpty(advertisement.getUrl())) {
            Bundle bundle = new Bundle();
            bundle.putString("url", advertisement.getUrl());
            WebWithMenuActivity.start(fragment.getActivity(), bundle, true);
        }
    }
}
