/*
 * Builds the store, city and delivery-address requests and sends every one by GET through
 * ApiClient.request. Store lookups and the city list go unsigned. Changing store and every address
 * call are signed: key is the user id and secret is the stored password from AppPreferences. sign
 * is the upper-case MD5 of key, secret and each parameter name and value in alphabetical name
 * order.
 */
package unnamed;

import android.content.Context;

import com.loopj.android.http.RequestParams;

/**
 * Holds no state, so one instance can serve any number of calls. Each method only builds
 * parameters and returns before the reply arrives; the reply then goes to the callback.
 */
public class StoreAddressApi {

    /**
     * 获取门店列表
     *
     * @param cityId        城市ID
     * @param x             经度
     * @param y             纬度
     * @param clientType    ios/android
     * @param callback      请求回调接口
     */
    public void getStoresNearby(int cityId, double x, double y, String clientType,
                                ResponseCallback callback) {
        RequestParams requestParams = new RequestParams();
        // Coordinates use Java's default double text, so 121.5 becomes "121.5"; city_id is decimal
        // text.
        requestParams.add("city_id", String.valueOf(cityId));
        requestParams.add("x", String.valueOf(x));
        requestParams.add("y", String.valueOf(y));
        requestParams.add("client_type", clientType);

        ApiClient.request(ApiClient.RequestType.GET, ApiMethods.STORE_LIST, requestParams, callback);
    }

    /**
     * 获取城市列表
     *
     * @param callback      请求回调接口
     */
    public void getCityList(ResponseCallback callback) {
        // Passes null parameters, so the URL carries only the method name.
        ApiClient.request(ApiClient.RequestType.GET, ApiMethods.CITY_LIST, null, callback);
    }

    /**
     * 获取门店详情
     *
     * @param storeId       门店ID
     * @param callback      请求回调接口
     */
    public void getStoreDetail(String storeId, ResponseCallback callback) {
        RequestParams requestParams = new RequestParams();
        requestParams.add("store_id", storeId);
        ApiClient.request(ApiClient.RequestType.GET, ApiMethods.STORE_DETAIL, requestParams, callback);
    }

    /**
     * 更换门店
     *
     * @param context   上下文
     * @param userId    用户ID
     * @param storeId   门店ID
     * @param callback  请求回调接口
     */
    public void changeStore(Context context, String userId, String storeId, ResponseCallback callback) {
        String key = userId; // 等同于user_id
        String secret = AppPreferences.getEncryptPwd(context);
        // For store "3" and user "7" the hashed text is "7" + secret + "store_id3user_id7".
        // store_id sorts first although it is also added first below; only the hashed order
        // matters.
        String sign = SignUtils.md5(key + secret + "store_id" + storeId + "user_id" + userId).toUpperCase();

        RequestParams requestParams = new RequestParams();
        requestParams.add("store_id", storeId);
        requestParams.add("user_id", userId);
        requestParams.add("key", key);
        requestParams.add("sign", sign);
        ApiClient.request(ApiClient.RequestType.GET, ApiMethods.STORE_CHANGE, requestParams, callback);
    }

    /**
     * 获取常用地址列表
     *
     * @param context   上下文
     * @param userId    用户ID
     * @param callback  请求回调接口
     */
    public void getUserAddresses(Context context,String userId, ResponseCallback callback) {
        String key = userId; // 等同于user_id
        String secret = AppPreferences.getEncryptPwd(context);
        // Only user_id is signed, giving key + secret + "user_id" + userId, where key and userId
        // are the same text.
        String sign = SignUtils.md5(key + secret + "user_id" + userId).toUpperCase();
        RequestParams requestParams = new RequestParams();
        requestParams.add("user_id", userId);
        requestParams.add("key", key);
        requestParams.add("sign", sign);
        ApiClient.request(ApiClient.RequestType.GET, ApiMethods.USER_ADDRESS_LIST, requestParams, callback);
    }

    /**
     * 添加收货地址
     *
     * @param context       上下文
     * @param userId        用户ID
     * @param contact       联系人
     * @param phone         手机号
     * @param marker        地址标识
     * @param address       地址
     * @param houseNumber   门牌号
     * @param x             经度
     * @param y             纬度
     * @param callback      请求回调接口
     */
    public void addUserAddress(Context context, String userId, String contact, String phone, String marker, String address, String houseNumber, double x, double y, ResponseCallback callback) {
        String key = userId; // 等同于user_id
        String secret = AppPreferences.getEncryptPwd(context);
        // String concatenation turns x and y into the same text String.valueOf produces below, so
        // the signed and sent coordinates match; x 121.5 adds "x121.5". Names run alphabetically
        // from address to y.
        String sign = SignUtils.md5(key + secret + "address" + address + "contact" + contact + "house_number" + houseNumber + "marker" + marker + "phone" + phone + "user_id" + userId + "x" + x + "y" + y).toUpperCase();
        RequestParams requestParams = new RequestParams();
        requestParams.add("user_id", userId);
        requestParams.add("address", address);
        requestParams.add("contact", contact);
        requestParams.add("house_number", houseNumber);
        requestParams.add("marker", marker);
        requestParams.add("phone", phone);
        requestParams.add("x", String.valueOf(x));
        requestParams.add("y", String.valueOf(y));
        requestParams.add("key", key);
        requestParams.add("sign", sign);

        ApiClient.request(ApiClient.RequestType.GET, ApiMethods.USER_ADDRESS_ADD, requestParams, callback);
    }

    /**
     * 更新收货地址
     *
     * @param context       上下文
     * @param userId        用户ID
     * @param addressId     地址ID
     * @param contact       联系人
     * @param phone         手机号
     * @param marker        地址标识
     * @param address       地址
     * @param houseNumber   门牌号
     * @param x             经度
     * @param y             纬度
     * @param callback      请求回调接口
     */
    public void updateUserAddress(Context context, String userId, String addressId, String contact, String phone, String marker, String address, String houseNumber, double x, double y, ResponseCallback callback) {
        String key = userId; // 等同于user_id
        String secret = AppPreferences.getEncryptPwd(context);
        // address_id sorts between address and contact, so it comes second in the signed text even
        // though the adds below place it later. The order of the adds has no effect.
        String sign = SignUtils.md5(key + secret + "address" + address + "address_id" + addressId + "contact" + contact + "house_number" + houseNumber + "marker" + marker + "phone" + phone + "user_id" + userId + "x" + x + "y" + y).toUpperCase();

        RequestParams requestParams = new RequestParams();
        requestParams.add("user_id", userId);
        requestParams.add("address", address);
        requestParams.add("address_id", addressId);
        requestParams.add("contact", contact);
        requestParams.add("marker", marker);
        requestParams.add("house_number", houseNumber);
        requestParams.add("phone", phone);
        requestParams.add("x", String.valueOf(x));
        requestParams.add("y", String.valueOf(y));
        requestParams.add("key", key);
        requestParams.add("sign", sign);

        ApiClient.request(ApiClient.RequestType.GET,ApiMethods.USER_ADDRESS_UPDATE, requestParams, callback);
    }

    /**
     * 删除收货地址
     *
     * @param context       上下文
     * @param userId        用户ID
     * @param addressId     地址ID
     * @param callback      请求回调接口
     */
    public void deleteUserAddress(Context context, String userId, String addressId, ResponseCallback callback) {
        String key = userId; // 等同于user_id
        String secret = AppPreferences.getEncryptPwd(context);
        // Two names, address_id and then user_id; the address id leads because it sorts first.
        String sign = SignUtils.md5(key + secret + "address_id" + addressId + "user_id" + userId).toUpperCase();

        RequestParams requestParams = new RequestParams();
        requestParams.add("user_id", userId);
        requestParams.add("address_id", addressId);
        requestParams.add("key", key);
        requestParams.add("sign", sign);

        ApiClient.request(ApiClient.RequestType.GET,ApiMethods.USER_ADDRESS_DELETE, requestParams, callback);
    }
}
