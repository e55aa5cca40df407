/*
 * Stands in for the shop app's server: a small working replacement, not the real one.
 * It answers every method of unnamed.ApiMethods at /api.php?method=... the way the app's callers
 * expect: always HTTP 200 with {"is_success":1|0,"data":...,"error_code":"...","message":"..."}.
 * State lives in memory, seeded from shopserver/shop-data.json on the class path. There is no SMS:
 * auth codes are printed on the console and tests read them with authCodeFor(mobile).
 * /notify.php is where the payment service tells the server an order was paid (its notify_url).
 * It also serves what its data names: /img/NAME.png, a plain placeholder picture from shopserver/img/,
 * and the pages /notice.php?id=N, /column.php?column_id=N and /activity.php?id=N, plain HTML made from
 * the title and text of the notice, column or ad whose url that is.
 *
 * Start: java shopserver.ShopServer [port]   (default 8080), then run the app with
 * -Dshop.base_url=http://127.0.0.1:<port>. Tests use ShopServer.start(0) and getPort().
 */
package shopserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class ShopServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** The parameters each signed method signs, as the app's *Api classes build the sign. */
    private static final Map<String, String[]> SIGNED = new HashMap<String, String[]>();

    static {
        SIGNED.put("c.user.detail.get", new String[]{"user_id"});
        SIGNED.put("c.user.mobile.update", new String[]{"auth_code", "mobile", "original_mobile", "user_id"});
        SIGNED.put("c.coupon.search", new String[]{"start", "user_id"});
        SIGNED.put("c.coupon.exchange", new String[]{"coupon_code", "user_id"});
        SIGNED.put("c.message.list.get", new String[]{"message_type", "start", "user_id"});
        SIGNED.put("c.store.change", new String[]{"store_id", "user_id"});
        SIGNED.put("c.user.address.list", new String[]{"user_id"});
        SIGNED.put("c.user.address.add",
                new String[]{"address", "contact", "house_number", "marker", "phone", "user_id", "x", "y"});
        SIGNED.put("c.user.address.update",
                new String[]{"address", "address_id", "contact", "house_number", "marker", "phone", "user_id", "x", "y"});
        SIGNED.put("c.user.address.delete", new String[]{"address_id", "user_id"});
        SIGNED.put("c.order.search", new String[]{"start", "type", "user_id"});
        SIGNED.put("c.order.detail.get", new String[]{"is_diff_coupon", "order_sn", "user_id"});
        SIGNED.put("c.order.add", new String[]{"address", "appointment_delivery_date", "contact", "house_number",
                "is_groupon", "is_return_order_detail", "marker", "order_type", "phone", "products", "store_id",
                "user_id", "x", "y"});
        SIGNED.put("c.order.cancel", new String[]{"order_sn", "user_id", "why_cancel"});
        SIGNED.put("c.order.pay", new String[]{"coupon_sn", "delivery_coupon_sn", "order_sn", "pay_mode", "user_id"});
        SIGNED.put("c.order.comment.add", new String[]{"comment_content", "order_sn", "star", "user_id"});
        SIGNED.put("c.order.wxpay.prepay_id.get", new String[]{"order_sn", "user_id"});
        SIGNED.put("c.order.favorable.get", new String[]{"is_groupon", "products", "store_id", "user_id"});
        SIGNED.put("c.order.appointment_delivery_date.update",
                new String[]{"appointment_delivery_date", "order_sn", "user_id"});
        SIGNED.put("c.groupon.order.detail.get", new String[]{"order_sn", "user_id"});
        SIGNED.put("c.groupon.detail.get", new String[]{"groupon_id"});
    }

    interface Api {
        Object answer(Shop.Call call);
    }

    private final HttpServer http;
    private final Shop shop;
    private final Seed seed;
    private final Map<String, Api> apis = new HashMap<String, Api>();
    private final Map<String, Map<String, String>> lastParams = new HashMap<String, Map<String, String>>();

    private ShopServer(HttpServer http, final Shop shop, Seed seed) {
        this.http = http;
        this.shop = shop;
        this.seed = seed;
        apis.put("c.user.auth_code", shop::authCode);
        apis.put("c.user.login", shop::login);
        apis.put("c.user.detail.get", shop::userDetail);
        apis.put("c.user.mobile.update", shop::updateMobile);
        apis.put("c.feedback.add", shop::feedback);
        apis.put("c.app.new_version.get", shop::newVersion);
        apis.put("c.coupon.search", shop::couponSearch);
        apis.put("c.coupon.exchange", shop::couponExchange);
        apis.put("c.user.invite.get", shop::invite);
        apis.put("c.message.list.get", shop::messageList);
        apis.put("c.city.list.get", shop::cityList);
        apis.put("c.store.list.get", shop::storeList);
        apis.put("c.store.change", shop::storeChange);
        apis.put("c.store.detail.get", shop::storeDetail);
        apis.put("c.app.index", shop::appIndex);
        apis.put("c.product.list.get", shop::productList);
        apis.put("c.category.list.get", shop::categoryList);
        apis.put("c.product.base.list.get", shop::productBaseList);
        apis.put("c.product.detail.get", shop::productDetail);
        apis.put("c.user.address.list", shop::addressList);
        apis.put("c.user.address.add", shop::addressAdd);
        apis.put("c.user.address.update", shop::addressUpdate);
        apis.put("c.user.address.delete", shop::addressDelete);
        apis.put("c.order.search", shop::orderSearch);
        apis.put("c.order.detail.get", shop::orderDetail);
        apis.put("c.order.add", shop::orderAdd);
        apis.put("c.order.cancel", shop::orderCancel);
        apis.put("c.order.pay", shop::orderPay);
        apis.put("c.order.comment.add", shop::orderComment);
        apis.put("c.order.wxpay.prepay_id.get", shop::wxPrepayId);
        apis.put("c.order.favorable.get", shop::orderFavorable);
        apis.put("c.order.appointment_delivery_date.update", shop::appointmentUpdate);
        apis.put("c.groupon.product.list.get", shop::grouponProductList);
        apis.put("c.groupon.product.detail.get", shop::grouponProductDetail);
        apis.put("c.groupon.order.detail.get", shop::grouponOrderDetail);
        apis.put("c.groupon.detail.get", shop::grouponDetail);
        http.createContext("/", this::handle);
    }

    public static void main(String[] args) throws IOException {
        ShopServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("[shopserver] listening on http://127.0.0.1:" + server.getPort()
                + " (run the app with -Dshop.base_url=http://127.0.0.1:" + server.getPort() + ")");
    }

    /** Starts a server on 127.0.0.1 at the port (0 = a free one), with a fresh state from the data file. */
    public static ShopServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        Seed seed = Seed.load();
        ShopServer server = new ShopServer(http, new Shop(seed), seed);
        http.start();
        return server;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The last auth code made for the mobile (what the SMS would carry), or null. */
    public String authCodeFor(String mobile) {
        synchronized (shop) {
            return shop.authCodeFor(mobile);
        }
    }

    /** The parameters of the last request for the API method, as they reached the server, or null. */
    public Map<String, String> lastParams(String method) {
        synchronized (shop) {
            return lastParams.get(method);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            Map<String, String> params = new LinkedHashMap<String, String>();
            readForm(exchange.getRequestURI().getRawQuery(), params);
            if ("POST".equalsIgnoreCase(exchange.getRequestMethod())) {
                readForm(readBody(exchange.getRequestBody()), params);
            }
            String host = exchange.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host != null ? host : "127.0.0.1:" + getPort());
            String path = exchange.getRequestURI().getPath();
            if ("/api.php".equals(path)) {
                reply(exchange, 200, "application/json; charset=utf-8", answer(params, base));
            } else if ("/notify.php".equals(path)) {
                boolean paid;
                synchronized (shop) {
                    shop.begin(base);
                    paid = shop.notifyPaid(params.get("out_trade_no"), params.get("total_fee"));
                }
                reply(exchange, 200, "text/plain; charset=utf-8", paid ? "success" : "fail");
            } else {
                // the pictures and pages the data names; anything else is not found
                InputStream png = path.matches("/img/[\\w-]+\\.png")
                        ? getClass().getResourceAsStream("/shopserver" + path) : null;
                String page = png == null ? page(path, params) : null;
                if (png != null) {
                    try (InputStream in = png) {
                        reply(exchange, 200, "image/png", readAll(in));
                    }
                } else if (page != null) {
                    reply(exchange, 200, "text/html; charset=utf-8", page);
                } else {
                    reply(exchange, 404, "text/plain; charset=utf-8", "not found");
                }
            }
        } finally {
            exchange.close();
        }
    }

    /** The page of the notice, column or ad whose url is path?id=N (column_id=N for a column), or null. */
    private String page(String path, Map<String, String> params) {
        String url = path + ("/column.php".equals(path) ? "?column_id=" + params.get("column_id")
                : "?id=" + params.get("id"));
        for (Seed.Notice n : seed.notices) {
            if (url.equals(n.message_detail_url)) {
                return html(n.title, esc(n.create_time) + "<p>" + esc(n.text));
            }
        }
        for (Seed.Column c : seed.columns) {
            if (url.equals(c.url)) {
                return html(c.column_name, esc(c.text));
            }
        }
        for (Seed.Ad a : seed.ads) {
            if (url.equals(a.url)) {
                return html(a.name, esc(a.text));
            }
        }
        return null;
    }

    /** A plain HTML5 page (the omitted html, head and body tags are implied). */
    private static String html(String title, String body) {
        return "<!DOCTYPE html><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>"
                + esc(title) + "</title><h1>" + esc(title) + "</h1><p>" + body;
    }

    private static String esc(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private String answer(Map<String, String> params, String base) {
        String method = params.get("method");
        Map<String, Object> envelope = new LinkedHashMap<String, Object>();
        try {
            Api api = apis.get(method);
            if (api == null) {
                throw new Shop.Failure("method_not_exist", "接口不存在");
            }
            Object data;
            synchronized (shop) {
                shop.begin(base);
                lastParams.put(method, params);
                Shop.Call call = new Shop.Call(params);
                if (SIGNED.containsKey(method)) {
                    call.user = checkSign(SIGNED.get(method), params);
                }
                data = api.answer(call);
            }
            envelope.put("is_success", 1);
            envelope.put("data", data);
            envelope.put("error_code", "");
            envelope.put("message", "");
        } catch (Shop.Failure f) {
            envelope.put("is_success", 0);
            envelope.put("error_code", f.code);
            envelope.put("message", f.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            envelope.put("is_success", 0);
            envelope.put("error_code", "system_error");
            envelope.put("message", "系统异常");
        }
        return GSON.toJson(envelope);
    }

    /**
     * key names the user, and sign must be MD5(key + secret + name + value for each signed name in
     * sorted order), upper case, where secret is that user's password_encrypt (the app does not send it)
     * and a parameter the app did not send (a null it dropped) counts as the text "null".
     */
    private Shop.User checkSign(String[] signed, Map<String, String> params) {
        String key = params.get("key");
        Shop.User user = key == null ? null : shop.user(key);
        String[] names = signed.clone();
        Arrays.sort(names);
        StringBuilder sb = new StringBuilder().append(key).append(user == null ? null : user.secret);
        for (String name : names) {
            sb.append(name).append(params.get(name));
        }
        if (user == null || !md5(sb.toString()).toUpperCase().equals(params.get("sign"))
                || (params.containsKey("user_id") && !key.equals(params.get("user_id")))) {
            throw new Shop.Failure("sign_error", "签名错误");
        }
        return user;
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void readForm(String form, Map<String, String> into) throws UnsupportedEncodingException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            try {
                String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                if (!name.isEmpty()) {
                    into.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            } catch (IllegalArgumentException e) {
                // a malformed %-escape: the pair is left out
            }
        }
    }

    private static String readBody(InputStream in) throws IOException {
        return new String(readAll(in), StandardCharsets.UTF_8);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void reply(HttpExchange exchange, int status, String type, String body) throws IOException {
        reply(exchange, status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void reply(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
