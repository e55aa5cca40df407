/*
 * Choice-dialog callback that shares a product web page to the timeline. It holds the url, title,
 * transaction and description given at construction. On selection it hands them, with the
 * activity's share bitmap, to WechatShare.shareWebpage using SCENE_TIMELINE.
 */
package unnamed;

import com.quatedor.customer.ui.activity.ProductDetailActivity;

/**
 * Share action whose call differs from ProductShareToFriendListener only in passing 1 instead of 0 as the
 * second argument.
 */
public class ProductShareToMomentsListener implements ChoiceDialog.OnIndexSelectedListener {

    /**
     * All five fields are final and set only in the constructor, so a listener always shares the
     * values it was built with; another product needs a new listener.
     */
    final ProductDetailActivity activity;
    final String url;
    final String title;
    final String transaction;
    final String description;

    public ProductShareToMomentsListener(ProductDetailActivity activity, String url,
                                  String title, String transaction, String description) {
        this.activity = activity;
        this.url = url;
        this.title = title;
        this.transaction = transaction;
        this.description = description;
    }

    @Override
    public void onIndexSelected(int index) {
        // The chosen index is ignored; the constant argument alone fixes which share path is used.
        WechatShare.shareWebpage(activity, WechatShare.SCENE_TIMELINE, url, title, transaction, description, ProductDetailActivity.getShareBitmap(activity));
    }
}
