/*
 * Stands in for the shop app's server: a small working replacement, not the real one.
 * This part is the catalogue the server starts from, read from shop-data.json on the class path
 * (cities, stores and their stock, products, group-buy products, coupons and exchange codes, ...).
 */
package shopserver;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Seed {
    Settings settings;
    Map<String, AppVersion> app_versions = new LinkedHashMap<String, AppVersion>();
    Map<String, String> wxpay = new LinkedHashMap<String, String>();
    List<City> cities = new ArrayList<City>();
    List<Store> stores = new ArrayList<Store>();
    List<Category> categories = new ArrayList<Category>();
    List<Column> columns = new ArrayList<Column>();
    List<Ad> ads = new ArrayList<Ad>();
    List<Product> products = new ArrayList<Product>();
    List<GrouponProduct> groupon_products = new ArrayList<GrouponProduct>();
    GrouponShare groupon_share;
    List<CouponTemplate> coupons = new ArrayList<CouponTemplate>();
    List<ExchangeCode> exchange_codes = new ArrayList<ExchangeCode>();
    Invite invite;
    ShareCoupon share_coupon;
    List<Notice> notices = new ArrayList<Notice>();

    static Seed load() throws IOException {
        InputStream in = Seed.class.getResourceAsStream("/shopserver/shop-data.json");
        if (in == null) {
            throw new IOException("/shopserver/shop-data.json is not on the class path");
        }
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, Seed.class);
        }
    }

    static final class Settings {
        int auth_code_valid_seconds;
        int unpaid_close_minutes;
        int appointment_days;
        int delivery_days;
        int max_addresses;
    }

    static final class AppVersion {
        int app_version_code;
        String app_version;
        String app_download_url;
        String app_upgrade_log;
    }

    static final class Gps {
        double x;
        double y;
    }

    static final class City {
        int city_id;
        String city_name;
    }

    static final class Store {
        String store_id;
        int city_id;
        String store_name;
        String address;
        String phone;
        String business_hours;
        String status;
        String tips;
        String pic;
        Gps gps;
        double freight;
        double free_freight_money;
        double delivery_radius_km;
        List<String> delivery_times = new ArrayList<String>();
        /** product_id to the units left in this store; changed by orders. */
        Map<String, Integer> stock = new LinkedHashMap<String, Integer>();

        int stockOf(String productId) {
            Integer n = stock.get(productId);
            return n == null ? 0 : n;
        }
    }

    static final class Category {
        int category_id;
        String category_name;
        String icon;
    }

    static final class Column {
        int column_id;
        String column_name;
        String icon;
        String url;
        /** The text of its page at url. */
        String text;
    }

    static final class Ad {
        String name;
        String pic;
        String url;
        List<String> product_ids = new ArrayList<String>();
        /** The text of its page at url. */
        String text;
    }

    static final class BuyGiving {
        int buy_num;
        int giving_num;
    }

    static final class Product {
        String product_id;
        String product_name;
        String product_title;
        String size;
        double price;
        double original_price;
        String pic;
        List<String> desc_pics = new ArrayList<String>();
        String birthplace;
        String eat_method;
        String storage_method;
        int quota_num;
        String is_new_user_exclusive;
        String end_time;
        BuyGiving buy_giving = new BuyGiving();
        List<Integer> category_ids = new ArrayList<Integer>();
        boolean home;
    }

    static final class GrouponProduct {
        String product_id;
        List<Integer> city_ids = new ArrayList<Integer>();
        String groupon_title;
        String groupon_pic;
        double groupon_price;
        int success_min_num;
        long success_min_time;
        /** units left for group buying; changed by orders. */
        int stock_num;
        double freight;
        String is_support_single_buy;
    }

    static final class GrouponShare {
        String url;
        String desc;
        /** The picture shown for a member, who has no avatar of their own here. */
        String avatar;
    }

    static final class CouponTemplate {
        String coupon_id;
        String coupon_name;
        String coupon_type;
        double coupon_money;
        double order_limit_money;
        List<String> usable_range = new ArrayList<String>();
        List<String> use_conditions = new ArrayList<String>();
        int valid_days;
        String start_use_date;
        String date_of_expiry;
    }

    static final class ExchangeCode {
        String code;
        String coupon_id;
        String start_date;
        String end_date;
        int total_num;
        int per_user_num;
    }

    static final class Invite {
        double inviter_money;
        double invitee_money;
        String invite_title;
        String invite_content;
        String invite_pic;
        String coupon_name;
        int valid_days;
    }

    static final class ShareCoupon {
        double min_order_money;
        String share_coupon_url;
        String share_coupon_pic;
        String share_coupon_title;
        String share_coupon_content;
    }

    static final class Notice {
        String title;
        String create_time;
        String message_detail_url;
        /** The text of its page at url. */
        String text;
    }
}
