/*
 * Fills and toggles the expandable picture-description section of the product detail screen.
 * ScrollViewContainer calls onShow when the lower content becomes visible and onHide when it is
 * hidden, and each call swaps the pull hint text on the activity. Images are built lazily, one
 * full-width ImageView per description picture URL, loaded through Glide.
 */
package unnamed;

import android.net.Uri;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.quatedor.customer.R;
import com.quatedor.customer.ui.activity.ProductDetailActivity;
import com.quatedor.customer.ui.widget.ScrollViewContainer;

public class ProductDetailExpandListener implements ScrollViewContainer.ContentVisibleListener {

    final ProductDetailActivity activity;

    public ProductDetailExpandListener(ProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShow() {
        ProductDetailActivity.getPullTipsText(activity).setText("下拉收起图文详情");
        // Building only while the layout has no children keeps repeated show events from adding a
        // second copy of every image; a picture list that ListUtils reports empty leaves the
        // layout untouched.
        if (!ListUtils.isEmpty(ProductDetailActivity.getProduct(activity).getDesc_pics()) && ProductDetailActivity.getDescLayout(activity).getChildCount() == 0) {
            for (String pic: ProductDetailActivity.getProduct(activity).getDesc_pics()) {
                Log.i("product_detail", pic);
                ImageView img = new ImageView(activity);
                img.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                // The view is added before loading starts so the placeholder fills its slot while
                // the bitmap downloads; the error drawable replaces it if the load fails.
                ProductDetailActivity.getDescLayout(activity).addView(img);
                Glide.with(activity).load(Uri.parse(pic))
                        .asBitmap()
                        .fitCenter()
                        .placeholder(R.mipmap.ic_product_holder)
                        .error(R.drawable.ic_product_detail_pic_holder)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(img);
            }
        }
    }

    @Override
    public void onHide() {
        // Only the hint changes on hide; the images stay in the layout, so the next show reuses
        // them.
        ProductDetailActivity.getPullTipsText(activity).setText("上拉查看图文详情");
    }
}
