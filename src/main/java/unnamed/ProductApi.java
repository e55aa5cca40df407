/*
 * Builds the product, category and groupon product requests. None of them is signed, each is sent
 * by GET through ApiClient.request, and its reply reaches the caller only through the callback.
 */
package unnamed;

import com.loopj.android.http.RequestParams;

/**
 * 商品相关
 */
public class ProductApi {

    /**
     * 获取App首页商品
     *
     * @param storeId       门店ID
     * @param cityId        城市ID
     * @param userId        用户ID
     * @param version       版本号
     * @param callback      请求回调接口
     */
    public void getAppIndex(String storeId, int cityId, String userId, String version, ResponseCallback callback) {
        // city_id is the decimal text of the int, so 21 becomes "21"; store_id, user_id and
        // version are passed as given.
        RequestParams requestParams = new RequestParams();
        requestParams.add("city_id", String.valueOf(cityId));
        requestParams.add("user_id", userId);
        requestParams.add("store_id", storeId);
        requestParams.add("version", version);
        // Returns right after dispatch; the home-page data arrives later as the untyped data in
        // onSuccess.
        ApiClient.request(ApiClient.RequestType.GET,ApiMethods.APP_INDEX, requestParams, callback);
    }

    /**
     * 获取单个产品详情
     *
     * @param storeId      门店ID
     * @param productId    产品ID
     * @param callback     请求回调接口
     */
    public void getProductDetail(String storeId, String productId, ResponseCallback callback) {
        RequestParams requestParams = new RequestParams();

        // productId is already a String, so String.valueOf passes a non-null id through unchanged.
        requestParams.add("product_id", String.valueOf(productId));
        requestParams.add("store_id", storeId);
        ApiClient.request(ApiClient.RequestType.GET,ApiMethods.PRODUCT_DETAIL, requestParams, callback);
    }

    /**
     * 获取商品列表
     *
     * @param storeId       门店ID
     * @param productIds    产品ID集合
     * @param userId        用户ID
     * @param callback      请求回调接口
     */
    public void getProductBaseList(String storeId, String productIds, String userId, ResponseCallback callback) {
        RequestParams requestParams = new RequestParams();
        // product_ids travels as one string holding the whole set; no splitting or joining happens
        // here.
        requestParams.add("product_ids", String.valueOf(productIds));
        requestParams.add("store_id", storeId);
        requestParams.add("user_id", userId);
        ApiClient.request(ApiClient.RequestType.GET,ApiMethods.PRODUCT_BASE_LIST, requestParams, callback);
    }

    /**
     * 获取分类列表
     *
     * @param cityId        城市ID
     * @param callback      请求回调接口
     */
    public void getCategoryList(int cityId, ResponseCallback callback) {
        RequestParams requestParams = new RequestParams();
        // Only the city decides the category list; no store or user is sent.
        requestParams.add("city_id", String.valueOf(cityId));
        ApiClient.request(ApiClient.RequestType.GET,ApiMethods.CATEGORY_LIST, requestParams, callback);
    }

    /**
     * 获取产品列表
     *
     * @param storeId       门店ID
     * @param cityId        城市ID
     * @param categoryId    分类ID
     * @param callback      请求回调接口
     */
    public void getProductList(String storeId, int cityId, int categoryId, ResponseCallback callback) {
        RequestParams requestParams = new RequestParams();
        // Both ids are ints turned into decimal text, and store_id is passed as given, so one call
        // covers one store, city and category.
        requestParams.add("city_id", String.valueOf(cityId));
        requestParams.add("category_id", String.valueOf(categoryId));
        requestParams.add("store_id", storeId);
        ApiClient.request(ApiClient.RequestType.GET,ApiMethods.PRODUCT_LIST, requestParams, callback);
    }

    /**
     * 获取团购商品列表
     *
     * @param cityId        城市ID
     * @param callback      请求回调接口
     */
    public void getGrouponProductList(int cityId, ResponseCallback callback) {
        RequestParams requestParams = new RequestParams();
        // Groupon products are listed by city alone, unsigned.
        requestParams.add("city_id", String.valueOf(cityId));
        ApiClient.request(ApiClient.RequestType.GET,ApiMethods.GROUPON_PRODUCT_LIST, requestParams, callback);
    }

    /**
     * 获取团购商品详情
     *
     * @param productId 团购商品的ID
     * @param callback  请求回调接口
     */
    public void getGrouponProductDetail(String productId, ResponseCallback callback) {
        RequestParams requestParams = new RequestParams();
        // The id goes alone, without a store, unlike getProductDetail.
        requestParams.add("product_id", String.valueOf(productId));
        ApiClient.request(ApiClient.RequestType.GET,ApiMethods.GROUPON_PRODUCT_DETAIL, requestParams, callback);
    }
}
