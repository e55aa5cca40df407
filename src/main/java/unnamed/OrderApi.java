/*
 * Builds the order and groupon-order requests and hands each to ApiClient.request. Almost every
 * method signs its call the same way. key is the user id and secret is the stored password read
 * through AppPreferences. sign is the upper-case MD5 of key, then secret, then each sent parameter
 * name followed by its value, with names in alphabetical order; key and sign themselves are never
 * signed. addOrder is the exception: it hands a map to SignUtils.sign and is sent by POST, while
 * all the others use GET.
 */
package unnamed;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import com.loopj.android.http.RequestParams;

/**
 * 订单相关
 */
public class OrderApi {

    /**
     * 搜索订单
     *
     * @param context   上下文
     * @param userId    用户ID
     * @param type      类型
     * @param start     开始的位置
     * @param callback  请求回调接口
     */
    public void searchOrders(Context context, String userId, String type, int start, ResponseCallback callback) {
        // key carries the same text as user_id, so the user id appears twice in the signed string:
        // once as key and once after "user_id".
        String key = userId; // 等同于user_id
        String secret = AppPreferences.getEncryptPwd(context);
        // With userId "7", start 0 and type "1", the hashed text is "7" + secret +
        // "start0type1user_id7". Changing any name, its place in the order or the text form of a
        // value breaks the match with the server's own computation.
        String sign = SignUtils.md5(key + secret + "start" + start + "type" + type + "user_id" + userId).toUpperCase();
        // Parameters may be added in any order; only the hashed string above fixes an order.
        RequestParams requestParams = new RequestParams();
        requestParams.add("user_id", userId);
        requestParams.add("type", type);
        requestParams.add("start", String.valueOf(start));
        requestParams.add("key", key);
        requestParams.add("sign", sign);
        ApiClient.request(ApiClient.RequestType.GET, ApiMethods.ORDER_SEARCH, requestParams, callback);
    }

    /**
     * 获取订单详情
     *
     * @param context           上下文
     * @param orderSn           订单号
     * @param userId            用户ID
     * @param isDiffCoupon      是否区分优惠券
     * @param callback          请求回调接口
     */
    public void getOrderDetail(Context context, String userId, String orderSn, String isDiffCoupon, ResponseCallback callback) {
        String key = userId; // 等同于user_id
        String secret = AppPreferences.getEncryptPwd(context);
        // is_diff_coupon sorts before order_sn, so it leads the signed text even though it is
        // added third below.
        String sign = SignUtils.md5(key + secret + "is_diff_coupon" + isDiffCoupon + "order_sn" + orderSn + "user_id" + userId).toUpperCase();
        RequestParams requestParams = new RequestParams();
        requestParams.add("user_id", userId);
        requestParams.add("order_sn", orderSn);
        requestParams.add("is_diff_coupon", isDiffCoupon);
        requestParams.add("key", key);
        requestParams.add("sign", sign);
        ApiClient.request(ApiClient.RequestType.GET,ApiMethods.ORDER_DETAIL, requestParams, callback);
    }

    /**
     * 获取团购订单详情
     *
     * @param context   上下文
     * @param userId    用户ID
     * @param orderSn   订单号
     * @param callback  请求回调接口
     */
    public void getGrouponOrderDetail(Context context, String userId, String orderSn, ResponseCallback callback) {
        String key = userId; // 等同于user_id
        String secret = AppPreferences.getEncryptPwd(context);
        // Identical signed text to getWxPrepayId; the two calls differ only in the method name
        // sent.
        String sign = SignUtils.md5(key + secret + "order_sn" + orderSn + "user_id" + userId).toUpperCase();
        RequestParams requestParams = new RequestParams();
        requestParams.add("user_id", userId);
        requestParams.add("order_sn", orderSn);
        requestParams.add("key", key);
        requestParams.add("sign", sign);
        ApiClient.request(ApiClient.RequestType.GET,ApiMethods.GROUPON_ORDER_DETAIL, requestParams, callback);
    }

    /**
     * 获取团购商品信息
     *
     * @param context   上下文
     * @param grouponId 团购ID
     * @param callback  请求回调接口
     */
    public void getGrouponDetail(Context context, String grouponId, ResponseCallback callback) {
        // secret is read as in the other methods, but key comes from the stored user info rather
        // than from a parameter.
        String secret = AppPreferences.getEncryptPwd(context);
        String key = AppPreferences.getUserInfo(context.getApplicationContext()).getUser_id();
        // Only groupon_id is signed, and no user_id is sent, so the server identifies the user
        // through key alone.
        String sign = SignUtils.md5(key + secret + "groupon_id" + grouponId).toUpperCase();
        RequestParams requestParams = new RequestParams();
        requestParams.add("groupon_id", grouponId);
        requestParams.add("key", key);
        requestParams.add("sign", sign);
        ApiClient.request(ApiClient.RequestType.GET,ApiMethods.GROUPON_DETAIL, requestParams, callback);
    }

    /**
     * 添加订单
     *
     * @param context                上下文
     * @param userId                 用户ID
     * @param storeId                门店ID
     * @param products               产品信息
     * @param appointmentDeliveryDate 预约配送时间
     * @param orderType              配送类型
     * @param contact                联系人
     * @param phone                  手机号
     * @param marker                 地址标识
     * @param address                地址
     * @param houseNumber            门牌号
     * @param x                      经度
     * @param y                      纬度
     * @param isReturnOrderDetail    是否返回订单详情
     * @param isGroupon              是否团购
     * @param callback               请求回调接口
     */
    public void addOrder(Context context, String userId, String storeId, String products, String appointmentDeliveryDate, String orderType, String contact, String phone, String marker, String address, String houseNumber, double x, double y, String isReturnOrderDetail, String isGroupon, ResponseCallback callback) {
        String key = userId;
        String secret = AppPreferences.getEncryptPwd(context.getApplicationContext());
        // Mirror of the request parameters, without key and sign, used only to compute the
        // signature. Any field added to requestParams below must also be put here, or the sign no
        // longer covers it.
        ArrayMap<String, String> params = new ArrayMap<>();

        params.put("user_id", userId);
        params.put("products", products);
        params.put("store_id", storeId);
        params.put("address", address);
        params.put("contact", contact);
        params.put("house_number", houseNumber);
        params.put("order_type", orderType);
        params.put("marker", marker);
        params.put("phone", phone);
        // x and y go through String.valueOf both here and below, so the signed and sent text
        // match; for example, 116.39 becomes "116.39".
        params.put("x", String.valueOf(x));
        params.put("y", String.valueOf(y));
        params.put("appointment_delivery_date", appointmentDeliveryDate);
        params.put("is_return_order_detail", isReturnOrderDetail);
        params.put("is_groupon", isGroupon);

        // The secret, the map and the key go to SignUtils.sign, which decides how names are
        // ordered; this differs from the md5 string built by the other methods.
        String sign = SignUtils.sign(secret, params, key);
        RequestParams requestParams = new RequestParams();
        requestParams.add("user_id", userId);
        requestParams.add("products", products);
        requestParams.add("store_id", storeId);
        requestParams.add("address", address);
        requestParams.add("contact", contact);
        requestParams.add("house_number", houseNumber);
        requestParams.add("order_type", orderType);
        requestParams.add("marker", marker);
        requestParams.add("phone", phone);
        requestParams.add("x", String.valueOf(x));
        requestParams.add("y", String.valueOf(y));
        requestParams.add("appointment_delivery_date", appointmentDeliveryDate);
        requestParams.add("is_return_order_detail", isReturnOrderDetail);
        requestParams.add("is_groupon", isGroupon);
        requestParams.add("key", key);
        requestParams.add("sign", sign);

        // The only POST in these classes, so the product and address text travels in the request
        // body rather than the URL.
        ApiClient.request(ApiClient.RequestType.POST, ApiMethods.ORDER_ADD, requestParams, callback);
    }

    /**
     * 获取微信支付的PrepayId
     *
     * @param context   上下文
     * @param userId    用户ID
     * @param orderSn   订单号
     * @param callback  请求回调接口
     */
    public void getWxPrepayId(Context context, String userId, String orderSn, ResponseCallback callback) {
        String key = userId; // 等同于user_id
        String secret = AppPreferences.getEncryptPwd(context);
        // Same signed names as getGrouponOrderDetail: order_sn and then user_id.
        String sign = SignUtils.md5(key + secret + "order_sn" + orderSn + "user_id" + userId).toUpperCase();

        RequestParams requestParams = new RequestParams();
        requestParams.add("user_id", userId);
        requestParams.add("order_sn", orderSn);
        requestParams.add("key", key);
        requestParams.add("sign", sign);
        ApiClient.request(ApiClient.RequestType.GET,ApiMethods.ORDER_WXPAY_PREPAY_ID, requestParams, callback);
    }

    /**
     * 取消订单
     *
     * @param context   上下文
     * @param userId    用户ID
     * @param orderSn   订单号
     * @param whyCancel 原因
     * @param callback  请求回调接口
     */
    public void cancelOrder(Context context, String userId, String orderSn, String whyCancel, ResponseCallback callback) {
        String key = userId; // 等同于user_id
        String secret = AppPreferences.getEncryptPwd(context);
        // why_cancel sorts after user_id, so it ends the signed text; for order "A1", user "7" and
        // reason "late" the text after secret is "order_snA1user_id7why_cancellate".
        String sign = SignUtils.md5(key + secret + "order_sn" + orderSn + "user_id" + userId + "why_cancel" + whyCancel).toUpperCase();
        RequestParams requestParams = new RequestParams();
        requestParams.add("user_id", userId);
        requestParams.add("order_sn", orderSn);
        requestParams.add("why_cancel", whyCancel);
        requestParams.add("key", key);
        requestParams.add("sign", sign);
        ApiClient.request(ApiClient.RequestType.GET,ApiMethods.ORDER_CANCEL, requestParams, callback);
    }

    /**
     * 支付订单
     *
     * @param context            上下文
     * @param userId             用户ID
     * @param orderSn            订单号
     * @param couponSn           优惠券编号
     * @param payMode            支付方式（支付类型）
     * @param deliveryCouponSn   配送优惠券编号
     * @param callback           请求回调接口
     */
    public void payOrder(Context context, String userId, String orderSn, String couponSn, String payMode, String deliveryCouponSn, ResponseCallback callback) {
        String key = userId; // 等同于user_id
        String secret = AppPreferences.getEncryptPwd(context);
        // Five names in alphabetical order: coupon_sn, delivery_coupon_sn, order_sn, pay_mode,
        // user_id. An empty coupon value still adds its name to the hash.
        String sign = SignUtils.md5(key + secret + "coupon_sn" + couponSn + "delivery_coupon_sn" + deliveryCouponSn + "order_sn" + orderSn + "pay_mode" + payMode + "user_id" + userId).toUpperCase();
        RequestParams requestParams = new RequestParams();
        requestParams.add("user_id", userId);
        requestParams.add("order_sn", orderSn);
        requestParams.add("pay_mode", payMode);
        requestParams.add("coupon_sn", couponSn);
        requestParams.add("delivery_coupon_sn", deliveryCouponSn);
        requestParams.add("key", key);
        requestParams.add("sign", sign);
        ApiClient.request(ApiClient.RequestType.GET, ApiMethods.ORDER_PAY, requestParams, callback);
    }

    /**
     * 发表订单评论
     *
     * @param context           上下文
     * @param userId            用户ID
     * @param orderSn           订单号
     * @param star              评分
     * @param commentContent    评论内容
     * @param callback          请求回调接口
     */
    public void addOrderComment(Context context, String userId, String orderSn, int star, String commentContent, ResponseCallback callback) {
        String key = userId; // 等同于user_id
        String secret = AppPreferences.getEncryptPwd(context);
        // star is an int, so it is hashed as decimal text such as "5", the same text
        // String.valueOf sends below.
        String sign = SignUtils.md5(key + secret + "comment_content" + commentContent + "order_sn" + orderSn + "star" + star + "user_id" + userId).toUpperCase();
        RequestParams requestParams = new RequestParams();
        requestParams.add("user_id", userId);
        requestParams.add("order_sn", orderSn);
        requestParams.add("star", String.valueOf(star));
        requestParams.add("comment_content", commentContent);
        requestParams.add("key", key);
        requestParams.add("sign", sign);
        ApiClient.request(ApiClient.RequestType.GET,ApiMethods.ORDER_COMMENT_ADD, requestParams, callback);
    }

    /**
     * 订单优惠
     *
     * @param context   上下文
     * @param userId    用户ID
     * @param storeId   门店ID
     * @param products  产品
     * @param isGroupon 是否团购
     * @param callback  请求回调接口
     */
    public void getOrderFavorable(Context context, String userId, String storeId, String products, String isGroupon, ResponseCallback callback) {
        String key = userId; // 等同于user_id
        String secret = AppPreferences.getEncryptPwd(context);
        // products is hashed and sent as the same string, so whatever form the caller gives it is
        // exactly what the server must re-sign.
        String sign = SignUtils.md5(key + secret + "is_groupon" + isGroupon + "products" + products + "store_id" + storeId + "user_id" + userId).toUpperCase();
        RequestParams requestParams = new RequestParams();
        requestParams.add("user_id", userId);
        requestParams.add("store_id", storeId);
        requestParams.add("products", products);
        requestParams.add("is_groupon", isGroupon);
        requestParams.add("key", key);
        requestParams.add("sign", sign);
        ApiClient.request(ApiClient.RequestType.GET,ApiMethods.ORDER_FAVORABLE, requestParams, callback);
    }

    /**
     * 修改预定配送时间
     *
     * @param context                   上下文
     * @param userId                    用户ID
     * @param orderSn                   订单号
     * @param appointmentDeliveryDate   预约配送时间
     * @param callback                  请求回调接口
     */
    public void updateAppointmentDeliveryDate(Context context, String userId, String orderSn, String appointmentDeliveryDate, ResponseCallback callback) {
        String key = userId; // 等同于user_id
        String secret = AppPreferences.getEncryptPwd(context);
        // appointment_delivery_date sorts first, ahead of order_sn and user_id.
        String sign = SignUtils.md5(key + secret + "appointment_delivery_date" + appointmentDeliveryDate + "order_sn" + orderSn + "user_id" + userId).toUpperCase();
        RequestParams requestParams = new RequestParams();
        requestParams.add("user_id", userId);
        requestParams.add("order_sn", orderSn);
        requestParams.add("appointment_delivery_date", appointmentDeliveryDate);
        requestParams.add("key", key);
        requestParams.add("sign", sign);
        ApiClient.request(ApiClient.RequestType.GET,ApiMethods.APPOINTMENT_DELIVERY_DATE_UPDATE, requestParams, callback);
    }
}
