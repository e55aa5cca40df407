/*
 * Choice-dialog callback that shares a product web page to a chat. The constructor captures the
 * page's url, title, transaction and description. When an index is selected, it passes them with
 * the activity's share bitmap to WechatShare.shareWebpage using SCENE_SESSION.
 */
package unnamed;

import com.quatedor.customer.ui.activity.ProductDetailActivity;

/**
 * Share action whose call differs from ProductShareToMomentsListener only in passing 0 instead of
 * 1 as the second argument.
 */
public class ProductShareToFriendListener implements ChoiceDialog.OnIndexSelectedListener {

    final ProductDetailActivity activity;
    final String url;
    final String title;
    /**
     * Passed through unchanged as shareWebpage's transaction argument; this class never reads it
     * otherwise.
     */
    final String transaction;
    final String description;

    public ProductShareToFriendListener(ProductDetailActivity activity, String url,
                                String title, String transaction, String description) {
        this.activity = activity;
        this.url = url;
        this.title = title;
        this.transaction = transaction;
        this.description = description;
    }

    @Override
    public void onIndexSelected(int index) {
        // The chosen index is ignored, and the share bitmap is read at click time, not at
        // construction.
        WechatShare.shareWebpage(activity, WechatShare.SCENE_SESSION, url, title, transaction, description, ProductDetailActivity.getShareBitmap(activity));
    }
}
