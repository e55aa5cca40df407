/*
 * Builds request signatures. The text starts with the key and then the secret, and each map entry
 * is appended as name then value in sorted key order. The whole string is MD5-hashed to lowercase
 * hex and then upper-cased.
 */
package unnamed;

import android.support.v4.util.ArrayMap;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Set;

/**
 * 签名方法
 */
public class SignUtils {

    public static String md5(String string) {
        String md5 = "";
        try {
            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest
                .getInstance("MD5");
            // getBytes uses the platform default charset, so non-ASCII input hashes in that
            // encoding.
            digest.update(string.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuffer hexString = new StringBuffer("");

            int size = messageDigest.length;

            for (int i = 0; i < size; i++) {
                int b = messageDigest[i];
                // Java bytes are signed, so -1 is shifted to 255 before hex conversion.
                if (b < 0) {
                    b = 256 + b;
                }
                // Values below 16 get a leading zero so each byte gives two digits, 32 characters
                // in all.
                if (b < 16) {
                    hexString.append("0");
                }
                hexString.append(Integer.toHexString(b));
            }
            md5 = hexString.toString();

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any exception leaves the empty string as the result.
        return md5;
    }

    public static void doNothing(String[] i) {

    }

    public static String sign(String secret, ArrayMap<String, String> map, String key) {
        StringBuilder sb = new StringBuilder(key + secret);
        Set<String> keySet = map.keySet();// 得到所有键的set集合
        String[] array = keySet.toArray(new String[keySet.size()]);//将键的set集合转化为数组
        // Sorting makes the signature independent of map iteration order.
        Arrays.sort(array);//排序
        for (String str : array) {//遍历
            sb.append(str).append(map.get(str));//遍历完成得到结果
        }
        return md5(sb.toString()).toUpperCase();
    }

}
