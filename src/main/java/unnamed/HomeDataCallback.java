/*
 * Receives the home page response for the request the fragment starts, hides the loading layout
 * and fills each section of the fragment from the new lists. A section whose list comes back empty
 * is hidden instead of set up. After that it scrolls back to the top and opens the rating popup
 * when an order awaits a rating. The two-argument failure only stops the refresh animation, while
 * the one-argument failure also hides loading and shows the network error layout.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.quatedor.customer.bean.HomeInfo;

/**
 * {@link HomeFragment} 回调
 */
class HomeDataCallback implements ResponseCallback {
    final HomeFragment home;

    HomeDataCallback(HomeFragment home) {
        this.home = home;
    }

    @Override
    public void onSuccess(Object object) {
        if (home.loadingStub != null) {
            home.loadingStub.setVisibility(View.GONE);
        }
        // 若刷新布局被隐藏，则显示之
        if (home.refreshLayout.getVisibility() == View.GONE) {
            home.refreshLayout.setVisibility(View.VISIBLE);
        }
        home.refreshLayout.setRefreshing(false); // 停止刷新的动画
        Gson gson = new Gson();
        // The untyped response is serialized and parsed back into HomeInfo; a null response
        // becomes the JSON null, which parses to null and is handled below.
        HomeInfo homeInfo = gson.fromJson(gson.toJson(object), HomeInfo.class);
        // An answer without data reads as an empty home.
        if (homeInfo == null) {
            homeInfo = new HomeInfo();
        }
        home.products = homeInfo.getProducts();
        home.ads = homeInfo.getAds();
        home.columns = homeInfo.getColumns();
        home.grouponProducts = homeInfo.getGroupon_products();
        // 设置首页八类商品列表
        if (!ListUtils.isEmpty(home.products)) {
            home.setupProductGrid();
            home.productsLayout.setVisibility(View.VISIBLE);
            home.productsGrid.setVisibility(View.VISIBLE);
        } else {
            home.productsLayout.setVisibility(View.GONE);
            home.productsGrid.setVisibility(View.GONE);
        }
        // 设置首页团购商品列表
        if (!ListUtils.isEmpty(home.grouponProducts)) {
            home.setupGrouponList();
            home.grouponList.setVisibility(View.VISIBLE);
        } else {
            // An empty groupon list hides the list, whose adapter still holds the old rows.
            home.grouponList.setVisibility(View.GONE);
        }
        // 设置首页 专栏商品列表
        if (!ListUtils.isEmpty(home.columns)) {
            home.columnLayout.setVisibility(View.VISIBLE);
            home.setupColumns();
        } else {
            home.columnLayout.setVisibility(View.GONE);
        }
        // 设置首页 广告商品列表
        if (home.ads == null || home.ads.size() == 0) {
            home.bannerLayout.setVisibility(View.GONE);
        } else {
            // 轮播图初始化
            home.bannerLayout.setVisibility(View.VISIBLE);
            home.setupBanner();
        }
        // 设置 滚动条滚动到初始位置
        home.scrollView.smoothScrollTo(0, 0);
        // 有待评价的订单时弹出评价窗口
        home.orderId = homeInfo.getComment_order_sn();
        // A non-empty order number is kept in orderId, which the rating submission later sends
        // along with the chosen stars.
        if (!TextUtils.isEmpty(home.orderId)) {
            home.showEvaluatePopup();
        }
    }

    /**
     * Unlike the one-argument failure, this leaves the loading and error layouts as they are.
     */
    @Override
    public void onFailure(String code, String failMsg) {
        // 停止刷新的动画
        home.refreshLayout.setRefreshing(false);
    }

    @Override
    public void onFailure(String errorMsg) {
        home.refreshLayout.setRefreshing(false);
        if (home.loadingStub != null) {
            home.loadingStub.setVisibility(View.GONE);
        }
        home.showNetError();
    }
}
