package unnamed;

import com.quatedor.customer.ui.activity.ProductDetailActivity;

/**
 * Share action whose call differs from ProductShareToMomentsListener only in passing 0 instead of
 * 1 as the second argument.
 */
public class ProductShareToFriendListener implements ChoiceDialog.OnIndexSelectedListener {

    final ProductDetailActivity activity;
    final String shareTitle;
    final String shareContent;
    final String shareUrl;
    final String shareImage;

    public ProductShareToFriendListener(ProductDetailActivity activity, String shareTitle,
                                String shareContent, String shareUrl, String shareImage) {
        this.activity = activity;
        this.shareTitle = shareTitle;
        this.shareContent = shareContent;
        this.shareUrl = shareUrl;
        this.shareImage = shareImage;
    }

    @Override
    public void onIndexSelected(int index) {
        // The chosen index is ignored, and the share bitmap is read at click time, not at
        // construction.
        WechatShare.shareWebpage(activity, 0, shareTitle, shareContent, shareUrl, shareImage, ProductDetailActivity.getShareBitmap(activity));
    }
}
