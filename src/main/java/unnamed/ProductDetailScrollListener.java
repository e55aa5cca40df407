/*
 * Fills and labels the image-and-text detail section of the group product screen as the scroll
 * container reveals or hides it. On first show it adds one full-width ImageView per description
 * picture and loads each one with Glide. On every show or hide it swaps the pull tip text.
 */
package unnamed;

import android.net.Uri;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.quatedor.customer.R;
import com.quatedor.customer.ui.activity.GroupProductDetailActivity;
import com.quatedor.customer.ui.widget.ScrollViewContainer;

public class ProductDetailScrollListener implements ScrollViewContainer.ContentVisibleListener {
    final GroupProductDetailActivity activity;

    public ProductDetailScrollListener(GroupProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShow() {
        GroupProductDetailActivity.getPullTipsText(activity).setText("下拉收起图文详情");
        // Images are added only when the product has description pictures and the layout is still
        // empty. Showing the section again does not add duplicate views.
        if (!ListUtils.isEmpty(GroupProductDetailActivity.getProduct(activity).getDesc_pics())
                && GroupProductDetailActivity.getDescLayout(activity).getChildCount() == 0) {
            for (String desc : GroupProductDetailActivity.getProduct(activity).getDesc_pics()) {
                Log.i("product_detail", desc);
                ImageView view = new ImageView(activity);
                // Each image spans the full width and takes the height of its loaded bitmap.
                view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                // The view is added before loading starts, so the images keep the order of the
                // picture list even if their loads finish in a different order.
                GroupProductDetailActivity.getDescLayout(activity).addView(view);
                // Glide loads each URL as a bitmap fitted to the view, with a placeholder while
                // loading and a separate error image if the load fails. DiskCacheStrategy.ALL
                // caches the picture on disk for later shows.
                Glide.with(activity)
                        .load(Uri.parse(desc))
                        .asBitmap()
                        .fitCenter()
                        .placeholder(R.mipmap.ic_product_holder)
                        .error(R.drawable.ic_product_detail_pic_holder)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(view);
            }
        }
    }

    @Override
    public void onHide() {
        // Hiding only restores the tip text and keeps the loaded images for the next show.
        GroupProductDetailActivity.getPullTipsText(activity).setText("上拉查看图文详情");
    }
}
