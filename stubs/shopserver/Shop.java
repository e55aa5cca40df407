/*
 * Stands in for the shop app's server: a small working replacement, not the real one.
 * This part keeps the state in memory (the catalogue from shop-data.json, plus the users, auth
 * codes, addresses, coupons, orders, group buys and messages that requests create) and answers
 * each API method with values computed from the request and that state.
 */
package shopserver;

import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

final class Shop {
    static final int PAGE_SIZE = 20;

    private final Seed seed;
    private final Random random = new SecureRandom();
    private final Map<String, User> usersById = new LinkedHashMap<String, User>();
    private final Map<String, User> usersByMobile = new HashMap<String, User>();
    private final Map<String, AuthCode> authCodes = new HashMap<String, AuthCode>();
    private final Map<String, Order> orders = new LinkedHashMap<String, Order>();
    private final Map<String, Coupon> coupons = new HashMap<String, Coupon>();
    private final Map<String, Groupon> groupons = new LinkedHashMap<String, Groupon>();
    private final Map<String, Integer> exchanged = new HashMap<String, Integer>();
    private final List<String[]> feedbacks = new ArrayList<String[]>();
    private int nextUserId = 10001;
    private int nextAddressId = 1;
    private int nextCouponSn = 800001;
    private int nextOrderSeq = 1;
    private int nextGrouponId = 5001;
    /** Set for each request: the request's time and the address the app reached this server at. */
    private long now;
    private String base;

    Shop(Seed seed) {
        this.seed = seed;
    }

    /** Starts a request: closes unpaid orders whose time is up, then answers with this clock. */
    void begin(String base) {
        this.base = base;
        this.now = System.currentTimeMillis();
        long limit = seed.settings.unpaid_close_minutes * 60000L;
        for (Order o : orders.values()) {
            if ("not_paying".equals(o.status) && now - o.createMs >= limit) {
                o.status = "close";
                releaseStock(o);
                releaseCoupons(o);
            }
        }
    }

    String authCodeFor(String mobile) {
        AuthCode a = authCodes.get(mobile);
        return a == null ? null : a.code;
    }

    User user(String userId) {
        return usersById.get(userId);
    }

    // ---------------------------------------------------------------- users

    Object authCode(Call c) {
        String mobile = c.text("mobile");
        if (!mobile.matches("\\d{11}")) {
            throw new Failure("mobile_error", "手机号码格式错误");
        }
        AuthCode a = new AuthCode();
        a.code = String.format("%06d", random.nextInt(1000000));
        a.expiresMs = now + seed.settings.auth_code_valid_seconds * 1000L;
        authCodes.put(mobile, a);
        System.out.println("[shopserver] auth code for " + mobile + ": " + a.code);
        return map("mobile", mobile);
    }

    Object login(Call c) {
        String mobile = c.text("mobile");
        checkAuthCode(mobile, c.text("auth_code"));
        User u = usersByMobile.get(mobile);
        if (u == null) {
            u = createUser(mobile, c.text("invite_code"));
        }
        if (store(c.get("store_id")) != null) {
            u.storeId = c.get("store_id");
        }
        return userView(u, true);
    }

    Object userDetail(Call c) {
        return userView(c.user, false);
    }

    Object updateMobile(Call c) {
        User u = c.user;
        String mobile = c.text("mobile");
        if (!u.mobile.equals(c.text("original_mobile"))) {
            throw new Failure("original_mobile_error", "原手机号码错误");
        }
        if (usersByMobile.containsKey(mobile)) {
            throw new Failure("mobile_exist", "新手机号码已是注册用户");
        }
        checkAuthCode(mobile, c.text("auth_code"));
        usersByMobile.remove(u.mobile);
        u.mobile = mobile;
        usersByMobile.put(mobile, u);
        return userView(u, false);
    }

    Object feedback(Call c) {
        if (c.text("content").isEmpty()) {
            throw new Failure("content_empty", "请填写建议内容");
        }
        feedbacks.add(new String[]{c.text("user_id"), c.text("contact"), c.text("content")});
        return map("feedback_num", feedbacks.size());
    }

    Object newVersion(Call c) {
        Seed.AppVersion v = seed.app_versions.get(c.text("client_type"));
        if (v == null) {
            throw new Failure("client_type_error", "客户端类型错误");
        }
        // The setting -Dshop.app_version_code, when given, is the latest version code instead of the data file's.
        return map("app_version_code", Integer.getInteger("shop.app_version_code", v.app_version_code), "app_version", v.app_version,
                "app_download_url", abs(v.app_download_url), "app_upgrade_log", v.app_upgrade_log);
    }

    Object invite(Call c) {
        Seed.Invite i = seed.invite;
        return map("inviter_money", i.inviter_money, "invitee_money", i.invitee_money,
                "invite_title", i.invite_title, "invite_content", i.invite_content, "invite_pic", abs(i.invite_pic));
    }

    Object messageList(Call c) {
        List<Object> all = new ArrayList<Object>();
        if ("message".equals(c.get("message_type"))) {
            for (int i = c.user.messages.size() - 1; i >= 0; i--) {
                Message m = c.user.messages.get(i);
                all.add(map("title", m.title, "content", m.content, "create_time", time(m.ms)));
            }
        } else if ("notice".equals(c.get("message_type"))) {
            List<Seed.Notice> notices = new ArrayList<Seed.Notice>(seed.notices);
            Collections.sort(notices, (a, b) -> b.create_time.compareTo(a.create_time));
            for (Seed.Notice n : notices) {
                all.add(map("title", n.title, "create_time", n.create_time,
                        "message_detail_url", abs(n.message_detail_url)));
            }
        } else {
            throw new Failure("message_type_error", "消息类型错误");
        }
        return page(all, c.integer("start"));
    }

    // ---------------------------------------------------------------- coupons

    Object couponSearch(Call c) {
        List<Object> all = new ArrayList<Object>();
        for (int i = c.user.coupons.size() - 1; i >= 0; i--) {
            all.add(couponView(c.user.coupons.get(i)));
        }
        return page(all, c.integer("start"));
    }

    Object couponExchange(Call c) {
        String code = c.text("coupon_code");
        Seed.ExchangeCode e = null;
        for (Seed.ExchangeCode x : seed.exchange_codes) {
            if (x.code.equalsIgnoreCase(code)) {
                e = x;
            }
        }
        String today = date(now);
        if (e == null) {
            throw new Failure("coupon_code_error", "优惠码不存在");
        } else if (today.compareTo(e.start_date) < 0) {
            throw new Failure("coupon_code_not_start", "优惠码暂未生效");
        } else if (today.compareTo(e.end_date) > 0) {
            throw new Failure("coupon_code_expired", "优惠码已过期");
        } else if (count(e.code) >= e.total_num) {
            throw new Failure("exchange_finished", "优惠码已兑换完");
        } else if (count(e.code + "|" + c.user.id) >= e.per_user_num) {
            throw new Failure("exceed_single_exchange_num", "该兑换码已兑换过");
        }
        Seed.CouponTemplate t = null;
        for (Seed.CouponTemplate x : seed.coupons) {
            if (x.coupon_id.equals(e.coupon_id)) {
                t = x;
            }
        }
        exchanged.put(e.code, count(e.code) + 1);
        exchanged.put(e.code + "|" + c.user.id, count(e.code + "|" + c.user.id) + 1);
        String start = t.start_use_date != null ? t.start_use_date : today;
        String expiry = t.date_of_expiry != null ? t.date_of_expiry : date(addDays(now, t.valid_days - 1));
        return couponView(grant(c.user, t.coupon_name, t.coupon_type, t.coupon_money, t.order_limit_money,
                t.usable_range, t.use_conditions, start, expiry));
    }

    // ---------------------------------------------------------------- cities, stores

    Object cityList(Call c) {
        List<Object> list = new ArrayList<Object>();
        for (Seed.City city : seed.cities) {
            list.add(map("city_id", city.city_id, "city_name", city.city_name));
        }
        return list;
    }

    Object storeList(Call c) {
        final double x = c.number("x");
        final double y = c.number("y");
        final boolean located = x != 0 || y != 0;
        List<Seed.Store> stores = new ArrayList<Seed.Store>();
        for (Seed.Store s : seed.stores) {
            if (s.city_id == c.integer("city_id")) {
                stores.add(s);
            }
        }
        if (located) {
            Collections.sort(stores, (a, b) -> Double.compare(km(a.gps, x, y), km(b.gps, x, y)));
        }
        List<Object> list = new ArrayList<Object>();
        for (Seed.Store s : stores) {
            list.add(storeView(s, located ? km(s.gps, x, y) : -1));
        }
        return list;
    }

    Object storeChange(Call c) {
        Seed.Store s = existingStore(c.get("store_id"));
        c.user.storeId = s.store_id;
        return storeView(s, -1);
    }

    Object storeDetail(Call c) {
        return storeView(existingStore(c.get("store_id")), -1);
    }

    // ---------------------------------------------------------------- products

    Object appIndex(Call c) {
        Seed.Store s = store(c.get("store_id"));
        List<Object> products = new ArrayList<Object>();
        for (Seed.Product p : seed.products) {
            if (p.home && s != null && s.stock.containsKey(p.product_id)) {
                products.add(productView(p, s));
            }
        }
        List<Object> ads = new ArrayList<Object>();
        for (Seed.Ad ad : seed.ads) {
            ads.add(map("name", ad.name, "pic", abs(ad.pic), "url", abs(ad.url),
                    "products", productsOf(s, ad.product_ids)));
        }
        List<Object> columns = new ArrayList<Object>();
        for (Seed.Column col : seed.columns) {
            columns.add(map("column_id", col.column_id, "column_name", col.column_name,
                    "icon", abs(col.icon), "url", abs(col.url)));
        }
        // the user's newest order that c.order.comment.add would take: paid, not cancelled, not rated
        String toRate = "";
        User u = user(c.get("user_id"));
        for (Order o : orders.values()) {
            if (o.user == u && o.paidMs > 0 && !"cancel".equals(o.status) && o.star == 0) {
                toRate = o.sn;
            }
        }
        return map("products", products, "ads", ads, "columns", columns,
                "groupon_products", grouponProducts(c.integer("city_id")), "comment_order_sn", toRate);
    }

    Object productList(Call c) {
        Seed.Store s = existingStore(c.get("store_id"));
        List<Object> list = new ArrayList<Object>();
        for (Seed.Product p : seed.products) {
            if (p.category_ids.contains(c.integer("category_id")) && s.stock.containsKey(p.product_id)) {
                list.add(productView(p, s));
            }
        }
        return list;
    }

    Object categoryList(Call c) {
        List<Object> list = new ArrayList<Object>();
        for (Seed.Category cat : seed.categories) {
            boolean sold = false;
            for (Seed.Store s : seed.stores) {
                for (Seed.Product p : seed.products) {
                    sold |= s.city_id == c.integer("city_id") && s.stock.containsKey(p.product_id)
                            && p.category_ids.contains(cat.category_id);
                }
            }
            if (sold) {
                list.add(map("category_id", cat.category_id, "category_name", cat.category_name,
                        "icon", abs(cat.icon)));
            }
        }
        return list;
    }

    Object productBaseList(Call c) {
        return productsOf(existingStore(c.get("store_id")), Arrays.asList(c.text("product_ids").split("_")));
    }

    Object productDetail(Call c) {
        Seed.Store s = existingStore(c.get("store_id"));
        Seed.Product p = product(c.get("product_id"));
        if (p == null || !s.stock.containsKey(p.product_id)) {
            throw new Failure("product_not_exist", "商品不存在");
        }
        return productView(p, s);
    }

    Object grouponProductList(Call c) {
        return grouponProducts(c.integer("city_id"));
    }

    Object grouponProductDetail(Call c) {
        Seed.GrouponProduct g = grouponProduct(c.get("product_id"));
        if (g == null) {
            throw new Failure("product_not_exist", "团购商品不存在");
        }
        return grouponProductView(g);
    }

    // ---------------------------------------------------------------- addresses

    Object addressList(Call c) {
        List<Object> list = new ArrayList<Object>();
        for (Address a : c.user.addresses) {
            list.add(addressView(a));
        }
        return list;
    }

    Object addressAdd(Call c) {
        if (c.user.addresses.size() >= seed.settings.max_addresses) {
            throw new Failure("address_exceed", "最多可以添加" + seed.settings.max_addresses + "个地址");
        }
        Address a = new Address();
        a.id = String.valueOf(nextAddressId++);
        fillAddress(a, c);
        c.user.addresses.add(a);
        return addressView(a);
    }

    Object addressUpdate(Call c) {
        Address a = address(c);
        fillAddress(a, c);
        return addressView(a);
    }

    Object addressDelete(Call c) {
        Address a = address(c);
        c.user.addresses.remove(a);
        return map("address_id", a.id);
    }

    // ---------------------------------------------------------------- orders

    Object orderFavorable(Call c) {
        Seed.Store s = existingStore(c.get("store_id"));
        Priced pr = price(c.user, s, c.get("products"), "yes".equals(c.get("is_groupon")));
        Order o = newOrder(c.user, s, pr, "to_store");
        o.freight = pr.freight;
        return orderView(o, true);
    }

    Object orderAdd(Call c) {
        User u = c.user;
        Seed.Store s = existingStore(c.get("store_id"));
        if (!"open".equals(s.status)) {
            throw new Failure("store_status_pause", "当前提货点已暂停营业");
        }
        String type = c.text("order_type");
        if (!type.equals("to_store") && !type.equals("to_delivery")) {
            throw new Failure("order_type_error", "配送方式错误");
        }
        Priced pr = price(u, s, c.get("products"), "yes".equals(c.get("is_groupon")));
        Order o = newOrder(u, s, pr, type);
        String when = c.text("appointment_delivery_date");
        if (type.equals("to_store")) {
            checkWhen(s, o, when);
        } else {
            Address a = new Address();
            a.id = "";
            fillAddress(a, c);
            if (a.contact.isEmpty() || a.phone.isEmpty() || (a.address.isEmpty() && a.marker.isEmpty())) {
                throw new Failure("address_error", "请填写收货地址");
            }
            if (km(s.gps, a.x, a.y) > s.delivery_radius_km) {
                throw new Failure("address_to_be_outside", "当前地址不在配送范围内");
            }
            checkWhen(s, o, when);
            o.delivery = a;
            o.freight = pr.freight;
        }
        o.sn = new SimpleDateFormat("yyyyMMdd").format(new Date(now)) + String.format("%06d", nextOrderSeq++);
        o.status = "not_paying";
        o.createMs = now;
        for (Item i : o.items) {
            if (!i.gift && o.gp != null) {
                o.gp.stock_num -= i.num;
            } else if (!i.gift) {
                s.stock.put(i.p.product_id, s.stockOf(i.p.product_id) - i.num);
            }
        }
        if (o.gp != null) {
            joinGroupon(o);
        }
        u.lastAddOrderMs = now;
        orders.put(o.sn, o);
        return orderView(o, false);
    }

    Object orderPay(Call c) {
        Order o = orders.get(c.get("order_sn"));
        if (o == null) {
            throw new Failure("order_not_exist", "订单不存在");
        } else if (o.user != c.user) {
            throw new Failure("order_user_error", "订单不属于当前用户");
        } else if ("close".equals(o.status)) {
            throw new Failure("order_is_close", "订单已关闭");
        } else if (!"not_paying".equals(o.status)) {
            throw new Failure("order_status_error", "订单状态异常");
        }
        String mode = c.text("pay_mode");
        if (!mode.equals("alipay") && !mode.equals("weixin")) {
            throw new Failure("pay_mode_error", "支付方式错误");
        }
        Coupon k = payCoupon(c.get("coupon_sn"), o, false);
        Coupon dk = payCoupon(c.get("delivery_coupon_sn"), o, true);
        if (k != null && k == dk) {
            throw new Failure("coupon_used", "该优惠券已使用");
        }
        double discount = r2((k == null ? 0 : Math.min(k.money, o.productTotal))
                + (dk == null ? 0 : Math.min(dk.money, o.freight)));
        if (mode.equals("weixin") && o.orderMoney() - discount > 0 && seed.wxpay.get("appid") == null) {
            throw new Failure("prepay_id_error", "微信支付调用失败");
        }
        releaseCoupons(o);
        o.coupon = k;
        o.deliveryCoupon = dk;
        if (k != null) {
            k.order = o;
        }
        if (dk != null) {
            dk.order = o;
        }
        o.couponMoney = discount;
        o.payMode = mode;
        if (o.unpaid() <= 0) {
            markPaid(o);
        }
        Map<String, Object> v = orderView(o, false);
        if (o.unpaid() > 0 && mode.equals("alipay")) {
            // This pay_info carries only out_trade_no, subject, total_fee and notify_url, with no
            // merchant fields and no signature. Alipay's mobile payment SDK rejects an order
            // string that is not signed.
            v.put("pay_info", "out_trade_no=\"" + o.sn + "\"&subject=\"" + o.store.store_name + "\"&total_fee=\""
                    + money(o.unpaid()) + "\"&notify_url=\"" + base + "/notify.php\"");
        } else if (o.unpaid() > 0) {
            v.put("wxpay_info", wxpayInfo(o));
        }
        return v;
    }

    Object wxPrepayId(Call c) {
        Order o = ownOrder(c);
        if (!"not_paying".equals(o.status) || o.unpaid() <= 0 || seed.wxpay.get("appid") == null) {
            throw new Failure("prepay_id_error", "微信支付调用失败");
        }
        return wxpayInfo(o);
    }

    /** The payment service's notice that an order was paid (its notify_url); true when it is applied. */
    boolean notifyPaid(String orderSn, String totalFee) {
        Order o = orders.get(orderSn);
        if (o == null || !"not_paying".equals(o.status) || !money(o.unpaid()).equals(totalFee)) {
            return false;
        }
        markPaid(o);
        return true;
    }

    Object orderCancel(Call c) {
        Order o = ownOrder(c);
        if ("close".equals(o.status)) {
            throw new Failure("order_is_close", "订单已关闭");
        } else if (o.gp != null || !("not_paying".equals(o.status) || "paid".equals(o.status))) {
            throw new Failure("order_status_error", "订单当前状态不能取消");
        } else if (c.text("why_cancel").isEmpty()) {
            throw new Failure("why_cancel_empty", "请填写取消原因");
        }
        double refund = o.paidMs > 0 ? o.realPay() : 0;
        o.status = "cancel";
        releaseStock(o);
        releaseCoupons(o);
        message(o.user, "订单已取消", "订单" + o.sn + "已取消"
                + (refund > 0 ? "，" + money(refund) + "元将原路退回" : ""));
        return orderView(o, false);
    }

    Object orderComment(Call c) {
        Order o = ownOrder(c);
        int star = c.integer("star");
        if (o.paidMs == 0 || "cancel".equals(o.status)) {
            throw new Failure("order_status_error", "订单当前状态不能评价");
        } else if (o.star > 0) {
            throw new Failure("order_commented", "该订单已评价");
        } else if (star < 1 || star > 5) {
            throw new Failure("star_error", "请选择1到5星");
        }
        o.star = star;
        o.comment = c.text("comment_content");
        o.commentMs = now;
        return map("order_sn", o.sn, "star", star, "comment_content", o.comment);
    }

    Object appointmentUpdate(Call c) {
        Order o = ownOrder(c);
        if ("close".equals(o.status)) {
            throw new Failure("order_is_close", "订单已关闭");
        } else if (!("not_paying".equals(o.status) || "paid".equals(o.status))) {
            throw new Failure("order_status_error", "订单状态异常");
        }
        checkWhen(o.store, o, c.text("appointment_delivery_date"));
        return orderView(o, false);
    }

    Object orderSearch(Call c) {
        String type = c.text("type");
        if (!type.equals("common") && !type.equals("groupon")) {
            throw new Failure("type_error", "订单类型错误");
        }
        List<Object> all = new ArrayList<Object>();
        List<Order> list = new ArrayList<Order>(orders.values());
        for (int i = list.size() - 1; i >= 0; i--) {
            Order o = list.get(i);
            boolean groupon = o.gp != null;
            if (o.user == c.user && (type.equals("groupon") ? groupon && o.paidMs > 0 : !groupon)) {
                all.add(orderView(o, false));
            }
        }
        return page(all, c.integer("start"));
    }

    Object orderDetail(Call c) {
        Order o = ownOrder(c);
        return orderView(o, "yes".equals(c.get("is_diff_coupon")));
    }

    Object grouponOrderDetail(Call c) {
        Order o = ownOrder(c);
        if (o.gp == null) {
            throw new Failure("order_not_exist", "团购订单不存在");
        }
        return orderView(o, false);
    }

    Object grouponDetail(Call c) {
        Groupon g = groupons.get(c.get("groupon_id"));
        if (g == null) {
            throw new Failure("groupon_not_exist", "团不存在");
        }
        String status = g.status(now);
        List<Object> buyers = new ArrayList<Object>();
        for (Order o : g.paidOrders()) {
            buyers.add(map("headimgurl", abs(seed.groupon_share.avatar), "nickname", masked(o.user.mobile),
                    "paid_time", time(o.paidMs)));
        }
        Map<String, Object> share = map("groupon_share_icon", abs(g.gp.groupon_pic),
                "groupon_share_title", g.gp.groupon_title, "groupon_share_desc", seed.groupon_share.desc,
                "groupon_share_url", abs(seed.groupon_share.url.replace("#groupon_id#", g.id)));
        return map("groupon_id", g.id, "status", status,
                "surplus_success_time", "start".equals(status) ? (g.deadlineMs - now) / 1000 : 0L,
                "success_min_time", g.gp.success_min_time, "success_min_num", g.gp.success_min_num,
                "product", grouponProductView(g.gp), "groupon_share_info", share, "buy_list", buyers);
    }

    // ---------------------------------------------------------------- rules

    private void checkAuthCode(String mobile, String code) {
        AuthCode a = authCodes.get(mobile);
        if (a == null || !a.code.equals(code)) {
            throw new Failure("auth_code_error", "验证码错误");
        } else if (now > a.expiresMs) {
            throw new Failure("auth_code_expired", "验证码已过期");
        }
        authCodes.remove(mobile);
    }

    private User createUser(String mobile, String inviteCode) {
        User u = new User();
        u.id = String.valueOf(nextUserId++);
        u.mobile = mobile;
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder secret = new StringBuilder();
        for (byte x : b) {
            secret.append(String.format("%02x", x));
        }
        u.secret = secret.toString();
        usersById.put(u.id, u);
        usersByMobile.put(mobile, u);
        User inviter = null;
        try {
            inviter = inviteCode.isEmpty() ? null : usersByMobile.get(String.valueOf(Long.parseLong(inviteCode, 36)));
        } catch (NumberFormatException e) {
            // not an invite code: the user is created without an inviter
        }
        if (inviter != null && inviter != u && seed.invite.invitee_money > 0) {
            grant(u, seed.invite.coupon_name, "invite", seed.invite.invitee_money, 0,
                    Collections.singletonList("all"), Collections.singletonList("无金额限制"),
                    date(now), date(addDays(now, seed.invite.valid_days - 1)));
        }
        return u;
    }

    private Coupon grant(User u, String name, String type, double money, double limit, List<String> range,
                         List<String> conditions, String start, String expiry) {
        Coupon k = new Coupon();
        k.sn = String.valueOf(nextCouponSn++);
        k.user = u;
        k.name = name;
        k.type = type;
        k.money = money;
        k.limit = limit;
        k.range = range;
        k.conditions = conditions;
        k.start = start;
        k.expiry = expiry;
        coupons.put(k.sn, k);
        u.coupons.add(k);
        message(u, "优惠券到账", "您获得了" + name + "，有效期至" + expiry);
        return k;
    }

    /** Prices products ("id*num_id*num") for a user at a store, with the stock, quota and new-user rules. */
    private Priced price(User u, Seed.Store s, String products, boolean groupon) {
        Map<String, Integer> wanted = new LinkedHashMap<String, Integer>();
        for (String part : (products == null ? "" : products).split("_")) {
            String[] idNum = part.split("\\*");
            try {
                int n = idNum.length == 2 ? Integer.parseInt(idNum[1].trim()) : 0;
                if (n > 0) {
                    wanted.put(idNum[0].trim(), (wanted.containsKey(idNum[0].trim()) ? wanted.get(idNum[0].trim()) : 0) + n);
                }
            } catch (NumberFormatException e) {
                // a part without a number counts as nothing
            }
        }
        if (wanted.isEmpty()) {
            throw new Failure("product_not_empty", "商品不能为空");
        } else if (groupon && wanted.size() > 1) {
            throw new Failure("groupon_product_error", "拼团每次只能购买一种商品");
        }
        Priced pr = new Priced();
        List<Item> gifts = new ArrayList<Item>();
        double total = 0;
        for (Map.Entry<String, Integer> e : wanted.entrySet()) {
            Seed.Product p = product(e.getKey());
            int n = e.getValue();
            String name = p == null ? "商品" + e.getKey() : p.product_name;
            double unit;
            if (groupon) {
                Seed.GrouponProduct g = grouponProduct(e.getKey());
                if (p == null || g == null || !g.city_ids.contains(s.city_id) || g.stock_num <= 0) {
                    throw new Failure("product_stockout", name + "已售罄");
                } else if (g.stock_num < n) {
                    throw new Failure("product_stockout", name + "库存不足，仅剩" + g.stock_num + "份");
                }
                pr.gp = g;
                pr.freight = g.freight;
                unit = g.groupon_price;
            } else {
                if (p == null || s.stockOf(p.product_id) <= 0) {
                    throw new Failure("product_stockout", name + "已售罄");
                } else if (s.stockOf(p.product_id) < n) {
                    throw new Failure("product_stockout", name + "库存不足，仅剩" + s.stockOf(p.product_id) + "份");
                } else if ("yes".equals(p.is_new_user_exclusive) && u.lastAddOrderMs > 0) {
                    throw new Failure("product_new_user_exclusive", name + "仅限新用户购买");
                }
                int before = bought(u, p.product_id);
                if (p.quota_num > 0 && before + n > p.quota_num) {
                    throw new Failure("product_exceed_quota_num", name + "每人限购" + p.quota_num + "份"
                            + (before > 0 ? "，您已购买" + before + "份" : ""));
                }
                unit = p.price;
                int buy = p.buy_giving.buy_num;
                if (buy > 0 && p.buy_giving.giving_num > 0 && n >= buy && givingOn(p)) {
                    gifts.add(item(p, n / buy * p.buy_giving.giving_num, 0, true));
                }
            }
            pr.items.add(item(p, n, unit, false));
            total += unit * n;
        }
        pr.items.addAll(gifts);
        pr.productTotal = r2(total);
        if (!groupon) {
            pr.freight = s.free_freight_money > 0 && total >= s.free_freight_money ? 0 : s.freight;
        }
        return pr;
    }

    private int bought(User u, String productId) {
        int n = 0;
        for (Order o : orders.values()) {
            if (o.user == u && o.gp == null && !"cancel".equals(o.status) && !"close".equals(o.status)) {
                for (Item i : o.items) {
                    n += !i.gift && i.p.product_id.equals(productId) ? i.num : 0;
                }
            }
        }
        return n;
    }

    private Order newOrder(User u, Seed.Store s, Priced pr, String type) {
        Order o = new Order();
        o.sn = "";
        o.status = "not_paying";
        o.user = u;
        o.store = s;
        o.type = type;
        o.items = pr.items;
        o.gp = pr.gp;
        o.productTotal = pr.productTotal;
        return o;
    }

    /** A pickup order takes one of the offered dates, a delivery order one of the offered times. */
    private void checkWhen(Seed.Store s, Order o, String when) {
        boolean pickup = "to_store".equals(o.type);
        for (Map<String, Object> d : pickup ? deliveryDates() : deliveryTimes(s)) {
            if (d.get(pickup ? "delivery_date_value" : "delivery_time_value").equals(when)) {
                o.appointmentDate = when.substring(0, 10);
                o.deliveryTime = pickup ? "" : when;
                return;
            }
        }
        throw new Failure("appointment_delivery_date_error", pickup ? "预约提货日期错误" : "预约配送时间错误");
    }

    /** A group-buy order joins an open group of the same product that the user is not in, else opens one. */
    private void joinGroupon(Order o) {
        for (Groupon g : groupons.values()) {
            boolean member = false;
            for (Order other : g.orders) {
                member |= other.user == o.user;
            }
            if (o.groupon == null && g.gp == o.gp && !member && "start".equals(g.status(now)) && !g.paidOrders().isEmpty()) {
                o.groupon = g;
            }
        }
        if (o.groupon == null) {
            o.groupon = new Groupon();
            o.groupon.id = String.valueOf(nextGrouponId++);
            o.groupon.gp = o.gp;
            o.groupon.deadlineMs = now + o.gp.success_min_time * 1000L;
            groupons.put(o.groupon.id, o.groupon);
        }
        o.groupon.orders.add(o);
    }

    private Coupon payCoupon(String sn, Order o, boolean forFreight) {
        if (sn == null || sn.isEmpty() || "null".equals(sn)) {
            return null;
        }
        Coupon k = coupons.get(sn);
        if (k == null) {
            throw new Failure("coupon_exception", "优惠券不存在");
        } else if (k.user != o.user) {
            throw new Failure("coupon_user_error", "优惠券不属于当前用户");
        } else if (k.order != null && k.order != o) {
            throw new Failure("coupon_used", "该优惠券已使用");
        } else if (!appRange(k)) {
            throw new Failure("coupon_range_error", "当前优惠券不能用于APP");
        } else if (k.expiry.compareTo(date(now)) < 0) {
            throw new Failure("coupon_expired", "优惠券已过期");
        } else if (k.start.compareTo(date(now)) > 0) {
            throw new Failure("coupon_not_start", "优惠券未到使用日期");
        } else if (o.productTotal < k.limit || (forFreight && o.freight <= 0)) {
            throw new Failure("coupon_limit_error", "订单不满足该优惠券的使用条件");
        }
        return k;
    }

    private void markPaid(Order o) {
        o.status = "paid";
        o.paidMs = now;
        o.codeSn = String.format("%08d", random.nextInt(100000000));
        message(o.user, "订单支付成功", "订单" + o.sn + "已支付" + money(o.realPay()) + "元，提货码" + o.codeSn);
    }

    private void releaseStock(Order o) {
        for (Item i : o.items) {
            if (!i.gift && o.gp != null) {
                o.gp.stock_num += i.num;
            } else if (!i.gift) {
                o.store.stock.put(i.p.product_id, o.store.stockOf(i.p.product_id) + i.num);
            }
        }
    }

    private void releaseCoupons(Order o) {
        for (Coupon k : Arrays.asList(o.coupon, o.deliveryCoupon)) {
            if (k != null && k.order == o) {
                k.order = null;
            }
        }
    }

    private void message(User u, String title, String content) {
        Message m = new Message();
        m.title = title;
        m.content = content;
        m.ms = now;
        u.messages.add(m);
    }

    // ---------------------------------------------------------------- views

    private Map<String, Object> userView(User u, boolean withSecret) {
        int notPaying = 0;
        for (Order o : orders.values()) {
            notPaying += o.user == u && "not_paying".equals(o.status) ? 1 : 0;
        }
        int usable = 0;
        for (Coupon k : u.coupons) {
            usable += "unused".equals(couponStatus(k)) && appRange(k) ? 1 : 0;
        }
        long lastMessage = u.messages.isEmpty() ? 0 : u.messages.get(u.messages.size() - 1).ms;
        for (Seed.Notice n : seed.notices) {
            lastMessage = Math.max(lastMessage, parse("yyyy-MM-dd HH:mm:ss", n.create_time));
        }
        Map<String, Object> v = map("user_id", u.id, "mobile", u.mobile, "store_id", u.storeId,
                "last_add_order_time", u.lastAddOrderMs / 1000, "not_paying_order_num", notPaying,
                "last_message_time", lastMessage / 1000, "usable_coupon_num", usable);
        if (withSecret) {
            v.put("password_encrypt", u.secret);
        }
        return v;
    }

    private Map<String, Object> storeView(Seed.Store s, double km) {
        String dist = km < 0 ? "" : km < 1 ? String.valueOf(Math.round(km * 1000)) : String.valueOf(Math.round(km * 10) / 10.0);
        return map("store_id", s.store_id, "store_name", s.store_name, "address", s.address, "phone", s.phone,
                "business_hours", s.business_hours, "status", s.status, "tips", s.tips, "pic", abs(s.pic),
                "gps", map("x", s.gps.x, "y", s.gps.y), "dist", dist, "dist_unit", km < 0 ? "" : km < 1 ? "m" : "km");
    }

    private Map<String, Object> productView(Seed.Product p, Seed.Store s) {
        boolean giving = givingOn(p);
        List<String> pics = new ArrayList<String>();
        for (String pic : p.desc_pics) {
            pics.add(abs(pic));
        }
        return map("product_id", p.product_id, "product_name", p.product_name, "product_title", p.product_title,
                "size", p.size, "price", p.price, "original_price", p.original_price, "pic", abs(p.pic),
                "desc_pics", pics, "birthplace", p.birthplace, "eat_method", p.eat_method,
                "storage_method", p.storage_method, "quota_num", p.quota_num,
                "is_new_user_exclusive", p.is_new_user_exclusive,
                "is_time_limit", giving && !p.end_time.isEmpty() ? "yes" : "no",
                "end_time", giving && !p.end_time.isEmpty() ? parse("yyyy-MM-dd HH:mm:ss", p.end_time) / 1000 : 0L,
                "buy_giving", giving ? map("buy_num", p.buy_giving.buy_num, "giving_num", p.buy_giving.giving_num)
                        : map("buy_num", 0, "giving_num", 0),
                "stock_num", s == null ? 0 : Math.max(0, s.stockOf(p.product_id)), "num", 0, "is_giving", "no");
    }

    private List<Object> productsOf(Seed.Store s, List<String> ids) {
        List<Object> list = new ArrayList<Object>();
        for (String id : ids) {
            Seed.Product p = product(id);
            if (p != null && s != null && s.stock.containsKey(id)) {
                list.add(productView(p, s));
            }
        }
        return list;
    }

    private Map<String, Object> grouponProductView(Seed.GrouponProduct g) {
        Map<String, Object> v = productView(product(g.product_id), null);
        v.put("groupon_title", g.groupon_title);
        v.put("groupon_pic", abs(g.groupon_pic));
        v.put("groupon_price", g.groupon_price);
        v.put("success_min_num", g.success_min_num);
        v.put("stock_num", g.stock_num);
        v.put("freight", g.freight);
        v.put("is_support_single_buy", g.is_support_single_buy);
        return v;
    }

    private List<Object> grouponProducts(int cityId) {
        List<Object> list = new ArrayList<Object>();
        for (Seed.GrouponProduct g : seed.groupon_products) {
            if (g.city_ids.contains(cityId)) {
                list.add(grouponProductView(g));
            }
        }
        return list;
    }

    private Map<String, Object> couponView(Coupon k) {
        String status = couponStatus(k);
        long days = (parse("yyyy-MM-dd", k.expiry) - parse("yyyy-MM-dd", date(now))) / 86400000L + 1;
        return map("coupon_sn", k.sn, "coupon_name", k.name, "coupon_type", k.type, "coupon_money", k.money,
                "order_limit_money", k.limit, "status", status, "start_use_date", k.start, "date_of_expiry", k.expiry,
                "available_days", "unused".equals(status) ? days : 0L, "usable_range", k.range,
                "use_conditions", k.conditions);
    }

    private Map<String, Object> addressView(Address a) {
        return map("address_id", a.id, "contact", a.contact, "phone", a.phone, "marker", a.marker,
                "house_number", a.houseNumber, "address", a.address, "x", a.x, "y", a.y);
    }

    private Map<String, Object> orderView(Order o, boolean splitCoupons) {
        List<Object> products = new ArrayList<Object>();
        for (Item i : o.items) {
            Map<String, Object> v = o.gp != null ? grouponProductView(o.gp) : productView(i.p, o.store);
            if (o.gp != null) {
                v.put("product_title", o.gp.groupon_title);
                v.put("pic", abs(o.gp.groupon_pic));
            }
            v.put("num", i.num);
            v.put("price", i.price);
            v.put("is_giving", i.gift ? "yes" : "no");
            products.add(v);
        }
        boolean open = "not_paying".equals(o.status) || "paid".equals(o.status);
        boolean paid = o.paidMs > 0 && !"cancel".equals(o.status);
        Seed.ShareCoupon sc = seed.share_coupon;
        Map<String, Object> v = map("order_sn", o.sn, "order_type", o.type, "status", orderStatus(o),
                "is_groupon", o.gp != null ? "yes" : "no", "groupon_id", o.groupon != null ? o.groupon.id : "",
                "code_sn", o.codeSn, "tips", o.store.tips, "appointment_delivery_date", o.appointmentDate,
                "delivery_time", o.deliveryTime, "store", storeView(o.store, -1), "products", products,
                "product_total_money", o.productTotal, "freight", o.freight, "order_money", o.orderMoney(),
                "coupon_sn", o.coupon != null ? o.coupon.sn : "",
                "delivery_coupon_sn", o.deliveryCoupon != null ? o.deliveryCoupon.sn : "",
                "use_coupon_money", o.couponMoney, "unpaid_money", o.unpaid(), "star", o.star,
                "comment_content", o.comment, "comment_time", time(o.commentMs),
                "real_pay_money", o.paidMs > 0 ? o.realPay() : 0.0, "pay_mode", o.payMode,
                "paid_time", time(o.paidMs), "create_time", time(o.createMs), "mobile", o.user.mobile,
                "is_allow_cancel", o.gp == null && open ? "yes" : "no",
                "is_allow_send_coupon", paid && o.orderMoney() >= sc.min_order_money ? "yes" : "no",
                "share_coupon_info", map("share_coupon_url", abs(sc.share_coupon_url),
                        "share_coupon_pic", abs(sc.share_coupon_pic), "share_coupon_title", sc.share_coupon_title,
                        "share_coupon_content", sc.share_coupon_content),
                "is_allow_invite", paid ? "yes" : "no", "invite_info", invite(null),
                "allow_delivery_date", open ? deliveryDates() : new ArrayList<Object>(),
                "allow_delivery_time", open ? deliveryTimes(o.store) : new ArrayList<Object>(),
                "coupons", couponsFor(o, splitCoupons));
        if (o.delivery != null) {
            v.put("delivery_info", addressView(o.delivery));
        }
        return v;
    }

    /** The user's coupons an unpaid order may take; split into usable and unusable when asked. */
    private Map<String, Object> couponsFor(Order o, boolean split) {
        List<Object> usable = new ArrayList<Object>();
        List<Object> unusable = new ArrayList<Object>();
        String today = date(now);
        for (int i = o.user.coupons.size() - 1; i >= 0 && "not_paying".equals(o.status); i--) {
            Coupon k = o.user.coupons.get(i);
            if ((k.order == null || k.order == o) && k.expiry.compareTo(today) >= 0) {
                boolean fits = appRange(k) && k.start.compareTo(today) <= 0 && o.productTotal >= k.limit;
                Map<String, Object> v = couponView(k);
                v.put("status", "unused");
                (fits || !split ? usable : unusable).add(v);
            }
        }
        return map("usable_coupons", usable, "unusable_coupons", unusable);
    }

    private Map<String, Object> wxpayInfo(Order o) {
        String nonce = Long.toHexString(random.nextLong());
        String timestamp = String.valueOf(now / 1000);
        // The prepay id is made up here from the order number and the timestamp, whereas WeChat
        // Pay issues prepay ids only through its unified-order API, so the WeChat app cannot
        // complete a payment with this wxpay_info.
        String prepayId = "wx" + o.sn + timestamp;
        // The sign is ShopServer.md5 over just the prepay id, nonce, timestamp and amount, with no
        // merchant key. WeChat Pay's APP payment sign instead covers appid, noncestr, package,
        // partnerid, prepayid and timestamp, sorted by key, with the merchant's API key appended.
        return map("appid", seed.wxpay.get("appid"), "partnerid", seed.wxpay.get("partnerid"),
                "prepayid", prepayId, "package", "Sign=WXPay", "noncestr", nonce, "timestamp", timestamp,
                "sign", ShopServer.md5(prepayId + nonce + timestamp + money(o.unpaid())).toUpperCase(),
                "order_sn", o.sn, "total_fee", money(o.unpaid()));
    }

    private List<Map<String, Object>> deliveryDates() {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < seed.settings.appointment_days; i++) {
            long day = addDays(now, i);
            list.add(map("delivery_date_view", dayLabel(i, day), "delivery_date_value", date(day)));
        }
        return list;
    }

    private List<Map<String, Object>> deliveryTimes(Seed.Store s) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        String clock = new SimpleDateFormat("HH:mm").format(new Date(now));
        for (int i = 0; i < seed.settings.delivery_days; i++) {
            long day = addDays(now, i);
            for (String slot : s.delivery_times) {
                if (i > 0 || slot.substring(0, 5).compareTo(clock) > 0) {
                    list.add(map("delivery_time_view", dayLabel(i, day) + " " + slot,
                            "delivery_time_value", date(day) + " " + slot));
                }
            }
        }
        return list;
    }

    // ---------------------------------------------------------------- lookups and helpers

    private String orderStatus(Order o) {
        if (o.groupon == null || !"paid".equals(o.status)) {
            return o.status;
        }
        String g = o.groupon.status(now);
        return "success".equals(g) ? "groupon_success" : "fail".equals(g) ? "groupon_fail" : "groupon_ing";
    }

    private String couponStatus(Coupon k) {
        return k.order != null ? "used" : k.expiry.compareTo(date(now)) < 0 ? "expired" : "unused";
    }

    private static boolean appRange(Coupon k) {
        return k.range.contains("all") || k.range.contains("app");
    }

    private boolean givingOn(Seed.Product p) {
        return p.end_time.isEmpty() || parse("yyyy-MM-dd HH:mm:ss", p.end_time) > now;
    }

    private Order ownOrder(Call c) {
        Order o = orders.get(c.get("order_sn"));
        if (o == null || o.user != c.user) {
            throw new Failure("order_not_exist", "订单不存在");
        }
        return o;
    }

    private Address address(Call c) {
        for (Address a : c.user.addresses) {
            if (a.id.equals(c.get("address_id"))) {
                return a;
            }
        }
        throw new Failure("address_not_exist", "地址不存在");
    }

    private static void fillAddress(Address a, Call c) {
        a.contact = c.text("contact");
        a.phone = c.text("phone");
        a.marker = c.text("marker");
        a.houseNumber = c.text("house_number");
        a.address = c.text("address");
        a.x = c.number("x");
        a.y = c.number("y");
    }

    private Seed.Store store(String id) {
        for (Seed.Store s : seed.stores) {
            if (s.store_id.equals(id)) {
                return s;
            }
        }
        return null;
    }

    private Seed.Store existingStore(String id) {
        Seed.Store s = store(id);
        if (s == null) {
            throw new Failure("store_not_exist", "门店不存在");
        }
        return s;
    }

    private Seed.Product product(String id) {
        for (Seed.Product p : seed.products) {
            if (p.product_id.equals(id)) {
                return p;
            }
        }
        return null;
    }

    private Seed.GrouponProduct grouponProduct(String id) {
        for (Seed.GrouponProduct g : seed.groupon_products) {
            if (g.product_id.equals(id)) {
                return g;
            }
        }
        return null;
    }

    private int count(String key) {
        Integer n = exchanged.get(key);
        return n == null ? 0 : n;
    }

    private static Item item(Seed.Product p, int num, double price, boolean gift) {
        Item i = new Item();
        i.p = p;
        i.num = num;
        i.price = price;
        i.gift = gift;
        return i;
    }

    /** A page of 20 from offset start. */
    private static List<Object> page(List<Object> all, int start) {
        int from = Math.min(Math.max(0, start), all.size());
        return new ArrayList<Object>(all.subList(from, Math.min(all.size(), from + PAGE_SIZE)));
    }

    /** Paths in the data file are made absolute on the address the app reached this server at. */
    private String abs(String path) {
        return path != null && path.startsWith("/") ? base + path : path == null ? "" : path;
    }

    private static String masked(String mobile) {
        return mobile.length() < 7 ? mobile : mobile.substring(0, 3) + "****" + mobile.substring(mobile.length() - 4);
    }

    private static double km(Seed.Gps gps, double x, double y) {
        double lat1 = Math.toRadians(gps.y);
        double lat2 = Math.toRadians(y);
        double a = Math.pow(Math.sin((lat2 - lat1) / 2), 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(Math.toRadians(x - gps.x) / 2), 2);
        return 6371 * 2 * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    static double r2(double v) {
        return Math.round(v * 100) / 100.0;
    }

    private static String money(double v) {
        return String.format("%.2f", r2(v));
    }

    private static long addDays(long ms, int days) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(ms);
        cal.add(Calendar.DAY_OF_MONTH, days);
        return cal.getTimeInMillis();
    }

    private static String dayLabel(int i, long day) {
        String md = new SimpleDateFormat("MM-dd").format(new Date(day));
        return i == 0 ? "今天 " + md : i == 1 ? "明天 " + md : i == 2 ? "后天 " + md : md;
    }

    private static String date(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(ms));
    }

    private static String time(long ms) {
        return ms == 0 ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }

    private static long parse(String pattern, String text) {
        try {
            return new SimpleDateFormat(pattern).parse(text).getTime();
        } catch (ParseException e) {
            throw new IllegalStateException("bad date in shop-data.json: " + text, e);
        }
    }

    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return m;
    }

    // ---------------------------------------------------------------- state

    static final class User {
        String id;
        String mobile;
        String secret;
        String storeId = "";
        long lastAddOrderMs;
        final List<Address> addresses = new ArrayList<Address>();
        final List<Coupon> coupons = new ArrayList<Coupon>();
        final List<Message> messages = new ArrayList<Message>();
    }

    static final class AuthCode {
        String code;
        long expiresMs;
    }

    static final class Address {
        String id;
        String contact;
        String phone;
        String marker;
        String houseNumber;
        String address;
        double x;
        double y;
    }

    static final class Coupon {
        String sn;
        User user;
        String name;
        String type;
        double money;
        double limit;
        List<String> range;
        List<String> conditions;
        String start;
        String expiry;
        /** The order the coupon is applied to; null while it is unused. */
        Order order;
    }

    static final class Message {
        String title;
        String content;
        long ms;
    }

    static final class Item {
        Seed.Product p;
        int num;
        double price;
        boolean gift;
    }

    static final class Priced {
        final List<Item> items = new ArrayList<Item>();
        double productTotal;
        double freight;
        Seed.GrouponProduct gp;
    }

    static final class Order {
        String sn;
        User user;
        Seed.Store store;
        /** The group-buy product and the group, for group-buy orders. */
        Seed.GrouponProduct gp;
        Groupon groupon;
        String type;
        List<Item> items;
        double productTotal;
        double freight;
        String appointmentDate = "";
        String deliveryTime = "";
        Address delivery;
        /** not_paying, paid, cancel or close; a paid group-buy order shows its group's state. */
        String status;
        String codeSn = "";
        String payMode = "";
        String comment;
        int star;
        long commentMs;
        long createMs;
        long paidMs;
        Coupon coupon;
        Coupon deliveryCoupon;
        double couponMoney;

        double orderMoney() {
            return r2(productTotal + ("to_delivery".equals(type) ? freight : 0));
        }

        double realPay() {
            return Math.max(0, r2(orderMoney() - couponMoney));
        }

        double unpaid() {
            return "not_paying".equals(status) ? realPay() : 0;
        }
    }

    static final class Groupon {
        String id;
        Seed.GrouponProduct gp;
        long deadlineMs;
        final List<Order> orders = new ArrayList<Order>();

        List<Order> paidOrders() {
            List<Order> paid = new ArrayList<Order>();
            for (Order o : orders) {
                if (o.paidMs > 0) {
                    paid.add(o);
                }
            }
            Collections.sort(paid, (a, b) -> Long.compare(a.paidMs, b.paidMs));
            return paid;
        }

        /** start while seats are open and time is left; success once enough members paid; else fail. */
        String status(long now) {
            return paidOrders().size() >= gp.success_min_num ? "success" : now >= deadlineMs ? "fail" : "start";
        }
    }

    /** A request's parameters (query string and form body) and, for signed methods, its user. */
    static final class Call {
        final Map<String, String> params;
        User user;

        Call(Map<String, String> params) {
            this.params = params;
        }

        String get(String name) {
            return params.get(name);
        }

        String text(String name) {
            String v = params.get(name);
            return v == null ? "" : v.trim();
        }

        int integer(String name) {
            try {
                return Integer.parseInt(text(name));
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        double number(String name) {
            try {
                return Double.parseDouble(text(name));
            } catch (NumberFormatException e) {
                return 0;
            }
        }
    }

    /** A refusal: answered with is_success 0, this error code and message. */
    static final class Failure extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final String code;

        Failure(String code, String message) {
            super(message);
            this.code = code;
        }
    }
}
