/*
 * Builds the user account, coupon, feedback and message requests and sends all of them by GET
 * through ApiClient.request. Login, auth code, feedback, version check and invite lookups go
 * unsigned. The rest carry key, which equals the user id, and sign. sign is the upper-case MD5 of
 * key, the stored password from AppPreferences, and each sent parameter name and value in
 * alphabetical name order. Results and errors reach the caller only through ResponseCallback.
 */
package unnamed;

import android.content.Context;

import com.loopj.android.http.RequestParams;

/**
 * 用户相关
 */
public class UserApi {

    /**
     * 登录
     *
     * @param storeId     门店ID
     * @param mobile      手机号
     * @param authCode    验证码
     * @param inviteCode  邀请码
     * @param callback    请求回调接口
     */
    public void login(String storeId, String mobile, String authCode,String inviteCode, ResponseCallback callback) {
        // Unsigned: no key or sign is sent, and the four values go as given.
        RequestParams requestParams = new RequestParams();
        requestParams.add("mobile", mobile);
        requestParams.add("auth_code", authCode);
        requestParams.add("store_id", storeId);
        requestParams.add("invite_code", inviteCode);

        ApiClient.request(ApiClient.RequestType.GET,ApiMethods.LOGIN, requestParams, callback);
    }

    /**
     * 获取验证码
     *
     * @param mobile    手机号
     * @param callback  请求回调接口
     */
    public void requestAuthCode(String mobile, ResponseCallback callback) {
        // Only the mobile number is sent; the code itself never comes back through this call's
        // parameters.
        RequestParams requestParams = new RequestParams();
        requestParams.add("mobile", mobile);

        ApiClient.request(ApiClient.RequestType.GET,ApiMethods.AUTH_CODE, requestParams, callback);
    }

    /**
     * 修改手机号
     *
     * @param context           上下文
     * @param userId            用户ID
     * @param originalMobile    原手机号
     * @param mobile            手机号
     * @param authCode          验证码
     * @param callback          请求回调接口
     */
    public void updateMobile(Context context, String userId, String originalMobile, String mobile, String authCode, ResponseCallback callback) {
        String key = userId; // 等同于user_id
        String secret = AppPreferences.getEncryptPwd(context);
        // The names sort as auth_code, mobile, original_mobile, user_id, so mobile comes before
        // original_mobile. For userId "7" the text after secret is "auth_code" + authCode +
        // "mobile" + mobile + "original_mobile" + originalMobile + "user_id7".
        String sign = SignUtils.md5(key + secret + "auth_code" + authCode + "mobile" + mobile + "original_mobile" + originalMobile + "user_id" + userId).toUpperCase();

        RequestParams requestParams = new RequestParams();

        requestParams.add("user_id", userId);
        requestParams.add("original_mobile", originalMobile);
        requestParams.add("mobile", mobile);
        requestParams.add("auth_code", authCode);
        requestParams.add("key", key);
        requestParams.add("sign", sign);
        ApiClient.request(ApiClient.RequestType.GET,ApiMethods.USER_MOBILE_UPDATE, requestParams, callback);
    }

    /**
     * 提交建议
     *
     * @param contact   联系方式
     * @param content   建议内容
     * @param userId    用户ID
     * @param callback  请求回调接口
     */
    public void submitFeedback(String contact, String content, String userId,ResponseCallback callback) {
        // user_id is sent but not signed, and no key or sign goes with it.
        RequestParams requestParams = new RequestParams();
        requestParams.add("content", content);
        requestParams.add("user_id", userId);
        requestParams.add("contact", contact);
        ApiClient.request(ApiClient.RequestType.GET,ApiMethods.FEEDBACK_ADD, requestParams, callback);
    }

    /**
     * 检测是否有新版本
     *
     * @param callback  请求回调接口
     */
    public void getNewVersion( ResponseCallback callback) {
        RequestParams requestParams = new RequestParams();
        // client_type is fixed to android, so the reply depends on no caller input.
        requestParams.add("client_type", "android");
        ApiClient.request(ApiClient.RequestType.GET,ApiMethods.APP_NEW_VERSION, requestParams, callback);
    }

    /**
     * 获取优惠券（我的）
     *
     * @param context   上下文
     * @param userId    用户ID
     * @param start     开始的位置
     * @param callback  请求回调接口
     */
    public void searchCoupons(Context context, String userId, int start, ResponseCallback callback) {
        String key = userId; // 等同于user_id
        String secret = AppPreferences.getEncryptPwd(context);
        // start is an int written as decimal text; start 20 adds "start20" to the hash and sends
        // "20".
        String sign = SignUtils.md5(key + secret + "start" + start + "user_id" + userId).toUpperCase();
        RequestParams requestParams = new RequestParams();
        requestParams.add("user_id", userId);
        requestParams.add("start", String.valueOf(start));
        requestParams.add("key", key);
        requestParams.add("sign", sign);
        ApiClient.request(ApiClient.RequestType.GET,ApiMethods.COUPON_SEARCH, requestParams, callback);
    }

    /**
     * 兑换优惠券
     *
     * @param context           上下文
     * @param userId            用户ID
     * @param couponCode        优惠券号码
     * @param callback          请求回调接口
     */
    public void exchangeCoupon(Context context, String userId, String couponCode, ResponseCallback callback) {
        String key = userId; // 等同于user_id
        String secret = AppPreferences.getEncryptPwd(context);
        // coupon_code sorts before user_id, so for code "AB12" and user "7" the text after secret
        // is "coupon_codeAB12user_id7".
        String sign = SignUtils.md5(key + secret + "coupon_code" + couponCode + "user_id" + userId).toUpperCase();

        RequestParams requestParams = new RequestParams();
        requestParams.add("user_id", userId);
        requestParams.add("coupon_code", couponCode);
        requestParams.add("key", key);
        requestParams.add("sign", sign);
        ApiClient.request(ApiClient.RequestType.GET,ApiMethods.COUPON_EXCHANGE, requestParams, callback);
    }

    /**
     * 获取邀请码及规则
     *
     * @param mobile    手机号
     * @param callback  请求回调接口
     */
    public void getInvite(String mobile,  ResponseCallback callback) {
        RequestParams requestParams = new RequestParams();
        // The invite lookup is keyed by mobile alone and is unsigned.
        requestParams.add("mobile", mobile);
        ApiClient.request(ApiClient.RequestType.GET,ApiMethods.USER_INVITE, requestParams, callback);
    }

    /**
     * 获取用户详情
     *
     * @param context   上下文
     * @param userId    用户ID
     * @param callback  请求回调接口
     */
    public void getUserDetail(Context context, String userId, ResponseCallback callback) {
        String key = userId; // 等同于user_id
        String secret = AppPreferences.getEncryptPwd(context);
        // Signs only user_id, exactly as getUserAddresses does; the two calls differ only in the
        // method name.
        String sign = SignUtils.md5(key + secret + "user_id" + userId).toUpperCase();
        RequestParams requestParams = new RequestParams();
        requestParams.add("user_id", userId);
        requestParams.add("key", key);
        requestParams.add("sign", sign);
        ApiClient.request(ApiClient.RequestType.GET,ApiMethods.USER_DETAIL, requestParams, callback);
    }

    /**
     * 获取消息列表
     *
     * @param context       上下文
     * @param userId        用户ID
     * @param messageType   消息类型
     * @param start         开始的位置
     * @param callback      请求回调接口
     */
    public void getMessageList(Context context, String userId, String messageType, int start, ResponseCallback callback) {
        String key = userId; // 等同于user_id
        String secret = AppPreferences.getEncryptPwd(context);
        // message_type sorts before start, so for type "2", start 0 and userId "7" the hashed text
        // is "7" + secret + "message_type2start0user_id7". The adds below put start first, which
        // has no effect on the sign.
        String sign = SignUtils.md5(key + secret + "message_type" + messageType + "start" + start + "user_id" + userId).toUpperCase();
        RequestParams requestParams = new RequestParams();
        requestParams.add("user_id", userId);
        requestParams.add("start", String.valueOf(start));
        requestParams.add("message_type", messageType);
        requestParams.add("key", key);
        requestParams.add("sign", sign);
        ApiClient.request(ApiClient.RequestType.GET, ApiMethods.MESSAGE_LIST, requestParams, callback);
    }
}
