/*
 * Holds the app's stored settings and session data in one place. Each accessor pairs one of the
 * key constants with a PrefsUtils get or put call and a fixed default. Objects such as the
 * delivery address, user, city and store are stored as Gson JSON strings and parsed back on read.
 * An empty string means there is no object, so the getter returns null. The clear methods write
 * false or "" instead of removing keys. Every getter casts the stored value, so the put and get
 * for a key must use the same type.
 */
package unnamed;

import android.content.Context;

import com.google.gson.Gson;
import com.quatedor.customer.bean.Address;
import com.quatedor.customer.bean.City;
import com.quatedor.customer.bean.Store;
import com.quatedor.customer.bean.User;

public class AppPreferences {

    /**
     * Boolean flag. It is read with a default of false and reset by clearUserInfo.
     */
    public static final String KEY_IS_USER_LOGINED   = "is_user_logined";
    /**
     * Holds the logged-in User as JSON. clearUserInfo sets it to "".
     */
    public static final String KEY_USER_INFO         = "user_info";

    //当前用户部分信息
    public static final String KEY_ENCRYPT_PWD = "encrypt_pwd";

    //当前城市，当前门店
    public static final String KEY_CITY  = "city_str";
    /**
     * The city and store keys both hold Gson JSON and are reset to "" by clearCity and clearStore.
     */
    public static final String KEY_STORE = "store_str";

    /**
     * Boolean read with a default of true. An unset key therefore counts as first.
     */
    public static final String KEY_IS_FIRST = "is_first";

    /**
     * The tag and alias keys are two separate push-registration flags. Each defaults to false and
     * is stored as a boolean.
     */
    public static final String KEY_JPUSH_TAG_SET   = "jpush_tag_set";
    public static final String KEY_JPUSH_ALIAS_SET = "jpush_alias_set";
    // 可用版本
    public static final String KEY_VERSION_CODE = "version_code";

    //消息
    public static final String KEY_LAST_MESSAGE_TIME = "last_message_time";

    //点击“我”的时间
    public static final String KEY_LAST_MENU_CLICK_TIME = "last_my_menu_click_time";

    //订单类型
    public static final String KEY_ORDER_TYPE = "order_type";

    //配送地址
    public static final String KEY_DELIVERY_ADDRESS = "delivery_address";

    //是否第一次接单
    public static final String KEY_IS_FIRST_TAKE_ORDER = "is_first_take_order";

    //上个订单创建时间
    public static final String KEY_LAST_ORDER_CREATE_TIME = "last_order_create_time";

    /**
     * Passes true as the default, so the method reports true until setFirstTakeOrder(false) is
     * called.
     */
    public static boolean isFirstTakeOrder(Context context){
        return (Boolean) PrefsUtils.get(context, KEY_IS_FIRST_TAKE_ORDER, true);
    }

    public static void setFirstTakeOrder(Context context, boolean first){
        PrefsUtils.put(context, KEY_IS_FIRST_TAKE_ORDER, first);
    }

    /**
     * Stores the whole Address as a JSON string. A null address is passed to Gson as it is.
     */
    public static void saveDeliveryAddress(Context context, Address address){
        PrefsUtils.put(context, KEY_DELIVERY_ADDRESS, new Gson().toJson(address));
    }

    /**
     * Returns null when the stored string is empty, which includes a key that was never written.
     * Otherwise it parses the JSON back into an Address.
     */
    public static Address getDeliveryAddress(Context context){
        String data = (String)PrefsUtils.get(context, KEY_DELIVERY_ADDRESS, "");
        return StringUtils.isEmpty(data) ? null : new Gson().fromJson(data, Address.class);
    }

    /**
     * Returns "" when no order type has been set.
     */
    public static String getOrderType(Context context){
        return (String)PrefsUtils.get(context, KEY_ORDER_TYPE, "");
    }

    public static void setOrderType(Context context, String type){
        PrefsUtils.put(context, KEY_ORDER_TYPE, type);
    }


    /**
     * The stored value must be an Integer because of this cast. setVersionCode keeps that true by
     * writing an int.
     */
    public static int getVersionCode(Context context){
        return (Integer)PrefsUtils.get(context, KEY_VERSION_CODE, 0);
    }

    /**
     * Stores the time as a long. getLastMessageTime casts it back to Long with a default of 0L.
     */
    public static void setLastMessageTime(Context context, long time){
        PrefsUtils.put(context, KEY_LAST_MESSAGE_TIME, time);
    }

    /**
     * The 0L default is a Long literal, so the cast matches the boxed type even when the key is
     * unset.
     */
    public static long getLastMenuClickTime(Context context){
        return (Long)PrefsUtils.get(context, KEY_LAST_MENU_CLICK_TIME, 0L);
    }


    /**
     * Written as a long so that getLastOrderCreateTime can cast it to Long.
     */
    public static void setLastOrderCreateTime(Context context, long time){
        PrefsUtils.put(context, KEY_LAST_ORDER_CREATE_TIME, time);
    }

    public static long getLastOrderCreateTime(Context context){
        return (Long)PrefsUtils.get(context, KEY_LAST_ORDER_CREATE_TIME, 0L);
    }

    public static void setLastMenuClickTime(Context context, long time){
        PrefsUtils.put(context, KEY_LAST_MENU_CLICK_TIME, time);
    }

    /**
     * Returns 0L when no message time has been stored.
     */
    public static long getLastMessageTime(Context context){
        return (Long)PrefsUtils.get(context, KEY_LAST_MESSAGE_TIME, 0L);
    }

    public static void setVersionCode(Context context, int versionCode){
        PrefsUtils.put(context, KEY_VERSION_CODE, versionCode);
    }

    /**
     * Defaults to true, so a fresh install reads as first until setFirst(false) is called.
     */
    public static boolean isFirst(Context context){
        return (Boolean) PrefsUtils.get(context, KEY_IS_FIRST, true);
    }

    public static void setFirst(Context context, boolean first){
        PrefsUtils.put(context, KEY_IS_FIRST, first);
    }

    /**
     * Defaults to false, so the user counts as logged out until setUserLogined(true) is called.
     */
    public static boolean isUserLogined(Context context){
        return (Boolean) PrefsUtils.get(context, KEY_IS_USER_LOGINED, false);
    }

    public static void setUserLogined(Context context, boolean logined){
        PrefsUtils.put(context, KEY_IS_USER_LOGINED, logined);
    }

    /**
     * Stores a boolean. isJpushTagSet reads it back with a false default.
     */
    public static void  setJpushTagSet(Context context, boolean set){
        PrefsUtils.put(context, KEY_JPUSH_TAG_SET, set);
    }

    public static boolean isJpushTagSet(Context context){
        return (Boolean)PrefsUtils.get(context, KEY_JPUSH_TAG_SET, false);
    }

    /**
     * Stores a boolean. isJpushAliasSet reads it back with a false default.
     */
    public static void setJpushAliasSet(Context context, boolean set){
        PrefsUtils.put(context, KEY_JPUSH_ALIAS_SET, set);
    }

    public static boolean isJpushAliasSet(Context context){
        return (Boolean)PrefsUtils.get(context, KEY_JPUSH_ALIAS_SET, false);
    }


    /**
     * Serializes the User to JSON with a new Gson instance. getUserInfo reverses this.
     */
    public static void saveUserInfo(Context context, User user){
        PrefsUtils.put(context, KEY_USER_INFO, new Gson().toJson(user));
    }

    /**
     * Returns null when the stored JSON is empty, for example after clearUserInfo. Otherwise it
     * parses the JSON into a User.
     */
    public static User getUserInfo(Context context){
        String userJson = (String)PrefsUtils.get(context, KEY_USER_INFO, "");
        return StringUtils.isEmpty(userJson) ? null : new Gson().fromJson(userJson, User.class);
    }

    /**
     * Writes the City as JSON. clearCity later overwrites it with "".
     */
    public static void saveCity(Context context, City city){
        PrefsUtils.put(context, KEY_CITY, new Gson().toJson(city));
    }

    /**
     * An empty string, whether never written or written by clearCity, yields null instead of a
     * parse.
     */
    public static City getCity(Context context){
        String cityStr = (String)PrefsUtils.get(context, KEY_CITY, "");
        return StringUtils.isEmpty(cityStr) ? null : new Gson().fromJson(cityStr, City.class);
    }

    public static void saveStore(Context context, Store store){
        PrefsUtils.put(context, KEY_STORE, new Gson().toJson(store));
    }

    /**
     * Same empty-to-null rule as getCity, but for the Store JSON.
     */
    public static Store getStore(Context context){
        String storeJson = (String)PrefsUtils.get(context, KEY_STORE, "");
        return StringUtils.isEmpty(storeJson) ? null : new Gson().fromJson(storeJson, Store.class);
    }
    
    public static void setEncryptPwd(Context context, String encryptPwd){
        PrefsUtils.put(context, KEY_ENCRYPT_PWD, encryptPwd);
    }

    /**
     * Returns "" when no password string is stored or after clearUserInfo.
     */
    public static String getEncryptPwd(Context context){
        return (String)PrefsUtils.get(context, KEY_ENCRYPT_PWD, "");
    }

    /**
     * Logs out by writing false and empty strings. getUserInfo then returns null and getEncryptPwd
     * returns "".
     */
    public static void clearUserInfo(Context context){
        PrefsUtils.put(context, KEY_IS_USER_LOGINED, false);
        PrefsUtils.put(context, KEY_USER_INFO, "");
        PrefsUtils.put(context, KEY_ENCRYPT_PWD, "");
    }

    /**
     * Writes "" so that getCity returns null afterwards.
     */
    public static void clearCity(Context context){
        PrefsUtils.put(context, KEY_CITY, "");
    }

    /**
     * Writes "" so that getStore returns null afterwards.
     */
    public static void clearStore(Context context){
        PrefsUtils.put(context, KEY_STORE, "");
    }

}
