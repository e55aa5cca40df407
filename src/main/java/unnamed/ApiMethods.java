/*
 * Names every server method as a constant. ApiClient.buildUrl appends one of these values after
 * method= in the URL, and each *Api class chooses which one a request uses. BASE_URL is read from
 * the shop.base_url system property when the class loads; a fixed default address is used when the
 * property is unset.
 */
package unnamed;

/**
 * 接口变量
 */
public class ApiMethods {
    //基地址
    public static final String BASE_URL = System.getProperty("shop.base_url", "http://service.shop.example");

    //用户相关
    public static final String AUTH_CODE = "c.user.auth_code";//获取验证码
    /**
     * Sent unsigned by UserApi.login with mobile, auth_code, store_id and invite_code.
     */
    public static final String LOGIN = "c.user.login";//登录
    /**
     * Signed by UserApi.getUserDetail, where user_id is the only signed name.
     */
    public static final String USER_DETAIL = "c.user.detail.get";//获取用户详情
    /**
     * Signed over auth_code, mobile, original_mobile and user_id, in that alphabetical order.
     */
    public static final String USER_MOBILE_UPDATE = "c.user.mobile.update";//修改手机号
    /**
     * Sent without key or sign, although user_id is included.
     */
    public static final String FEEDBACK_ADD = "c.feedback.add";//提交建议
    /**
     * Called with client_type fixed to android and nothing from the caller.
     */
    public static final String APP_NEW_VERSION = "c.app.new_version.get";//检测是否有新版本
    /**
     * Paged by the start offset, which is part of the signed text.
     */
    public static final String COUPON_SEARCH = "c.coupon.search";//获取优惠券（我的）
    /**
     * Signed over coupon_code and user_id.
     */
    public static final String COUPON_EXCHANGE = "c.coupon.exchange";//兑换优惠券
    /**
     * Looked up by mobile alone, unsigned.
     */
    public static final String USER_INVITE = "c.user.invite.get";//获取邀请码及规则
    /**
     * Signed over message_type, start and user_id.
     */
    public static final String MESSAGE_LIST = "c.message.list.get";//获取消息列表

    //门店相关
    public static final String CITY_LIST = "c.city.list.get";//获取城市列表
    /**
     * Sent unsigned with city_id, x, y and client_type.
     */
    public static final String STORE_LIST = "c.store.list.get";//获取门店列表
    /**
     * Signed over store_id and user_id.
     */
    public static final String STORE_CHANGE = "c.store.change";//更换门店
    /**
     * Sent with store_id only, unsigned.
     */
    public static final String STORE_DETAIL = "c.store.detail.get";//获取门店详情

    //商品相关
    public static final String APP_INDEX = "c.app.index";//获取App首页商品
    /**
     * Takes city_id, category_id and store_id, none of them signed.
     */
    public static final String PRODUCT_LIST = "c.product.list.get";//获取门店商品列表
    public static final String CATEGORY_LIST = "c.category.list.get";//获取分类列表
    /**
     * Takes one product_ids string together with store_id and user_id.
     */
    public static final String PRODUCT_BASE_LIST = "c.product.base.list.get";//获取商品列表
    /**
     * Takes product_id and store_id, unsigned.
     */
    public static final String PRODUCT_DETAIL = "c.product.detail.get";//获取单个产品详情

    //收货地址
    public static final String USER_ADDRESS_LIST = "c.user.address.list";//获取常用地址列表
    /**
     * Signed over address, contact, house_number, marker, phone, user_id, x and y.
     */
    public static final String USER_ADDRESS_ADD = "c.user.address.add";//添加收货地址
    /**
     * Same signed names as the add call, plus address_id.
     */
    public static final String USER_ADDRESS_UPDATE = "c.user.address.update";//修改收货地址
    /**
     * Signed over address_id and user_id.
     */
    public static final String USER_ADDRESS_DELETE = "c.user.address.delete";//删除收货地址

    //订单相关
    public static final String ORDER_SEARCH = "c.order.search";//搜索订单
    /**
     * Signed over start, type and user_id.
     */
    public static final String ORDER_DETAIL = "c.order.detail.get";//获取订单详情
    /**
     * The only method sent by POST, and the only one signed through SignUtils.sign rather than
     * md5.
     */
    public static final String ORDER_ADD = "c.order.add";//添加订单
    /**
     * Signed with why_cancel last, after user_id.
     */
    public static final String ORDER_CANCEL = "c.order.cancel";//取消订单
    /**
     * Signed over coupon_sn, delivery_coupon_sn, order_sn, pay_mode and user_id.
     */
    public static final String ORDER_PAY = "c.order.pay";//支付订单
    /**
     * The star rating goes into the signed text as decimal text.
     */
    public static final String ORDER_COMMENT_ADD = "c.order.comment.add";//发表订单评论
    /**
     * Signed over order_sn and user_id, the same names as the groupon order detail call.
     */
    public static final String ORDER_WXPAY_PREPAY_ID = "c.order.wxpay.prepay_id.get";//获取微信支付的PrepayId
    /**
     * Signed over is_groupon, products, store_id and user_id.
     */
    public static final String ORDER_FAVORABLE = "c.order.favorable.get";//订单优惠
    /**
     * Signed over appointment_delivery_date, order_sn and user_id.
     */
    public static final String APPOINTMENT_DELIVERY_DATE_UPDATE = "c.order.appointment_delivery_date.update";//修改预定配送时间

    //团购相关
    public static final String GROUPON_PRODUCT_LIST = "c.groupon.product.list.get";//获取团购商品列表
    /**
     * Takes product_id only.
     */
    public static final String GROUPON_PRODUCT_DETAIL = "c.groupon.product.detail.get";//获取团购商品详情
    /**
     * Signed over order_sn and user_id.
     */
    public static final String GROUPON_ORDER_DETAIL = "c.groupon.order.detail.get";//获取团购订单详情
    /**
     * Signed with a key read from the stored user info, not from a parameter.
     */
    public static final String GROUPON_DETAIL = "c.groupon.detail.get";//获取团购商品信息
}
