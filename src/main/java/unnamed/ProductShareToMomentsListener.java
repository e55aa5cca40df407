package unnamed;

import com.quatedor.customer.ui.activity.ProductDetailActivity;

/**
 * Share action whose call differs from ProductShareToFriendListener only in passing 1 instead of 0 as the
 * second argument.
 */
public class ProductShareToMomentsListener implements ChoiceDialog.OnIndexSelectedListener {

    final ProductDetailActivity activity;
    final String shareTitle;
    final String shareContent;
    final String shareUrl;
    final String shareImage;

    public ProductShareToMomentsListener(ProductDetailActivity activity, String shareTitle,
                                  String shareContent, String shareUrl, String shareImage) {
        this.activity = activity;
        this.shareTitle = shareTitle;
        this.shareContent = shareContent;
        this.shareUrl = shareUrl;
        this.shareImage = shareImage;
    }

    @Override
    public void onIndexSelected(int index) {
        // The chosen index is ignored; the constant argument alone fixes which share path is used.
        WechatShare.shareWebpage(activity, 1, shareTitle, shareContent, shareUrl, shareImage, ProductDetailActivity.getShareBitmap(activity));
    }
}
