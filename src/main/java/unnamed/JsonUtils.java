/*
 * Reads typed values out of JSON without ever throwing a JSONException to the caller. Each getter
 * takes either a parsed JSONObject or raw JSON text, plus a key and a fallback, and returns the
 * fallback when the input is null or empty, the text does not parse, the key is missing or the
 * value cannot be converted. String overloads parse the text and then delegate to the JSONObject
 * overloads. Primitive overloads box the fallback and delegate to the boxed versions. Failures
 * print a stack trace only while logErrors is true.
 */
package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
  /**
   * Global switch read by every method; turning it off silences all stack traces but never changes
   * a returned value.
   */
  public static boolean logErrors = true;

  private JsonUtils() {
    // Throws so that even reflective instantiation fails; every member is static.
    throw new AssertionError();
  }

  public static Long optLong(JSONObject jsonObject, String key, Long fallback) {
    if (jsonObject != null && !TextUtils.isEmpty(key)) {
      try {
        // getLong coerces numeric strings, so "12" yields 12, while "abc" or a missing key throws
        // and the fallback is kept.
        fallback = jsonObject.getLong(key);
      } catch (JSONException e) {
        if (logErrors) e.printStackTrace();
      }
    }
    return fallback;
  }

  public static Long optLong(String json, String key, Long fallback) {
    if (!TextUtils.isEmpty(json)) {
      try {
        // The text is parsed again on every call, so reading several keys from one string repeats
        // the parse; a parse error also leaves the fallback.
        fallback = optLong(new JSONObject(json), key, fallback);
      } catch (JSONException e) {
        if (logErrors) e.printStackTrace();
      }
    }
    return fallback;
  }

  public static long optLong(JSONObject jsonObject, String key, long fallback) {
    // Autoboxing the fallback selects the Long overload; unboxing the result cannot hit null,
    // because both paths return either the boxed fallback or a parsed long.
    return optLong(jsonObject, key, (Long) fallback);
  }

  public static long optLong(String json, String key, long fallback) {
    return optLong(json, key, (Long) fallback);
  }

  public static Integer optInt(JSONObject jsonObject, String key, Integer fallback) {
    if (jsonObject != null && !TextUtils.isEmpty(key)) {
      try {
        // getInt accepts numeric strings and truncates doubles, so a stored 3.9 gives 3.
        fallback = jsonObject.getInt(key);
      } catch (JSONException e) {
        if (logErrors) e.printStackTrace();
      }
    }
    return fallback;
  }

  public static Integer optInt(String json, String key, Integer fallback) {
    if (!TextUtils.isEmpty(json)) {
      try {
        fallback = optInt(new JSONObject(json), key, fallback);
      } catch (JSONException e) {
        if (logErrors) e.printStackTrace();
      }
    }
    return fallback;
  }

  public static int optInt(JSONObject jsonObject, String key, int fallback) {
    return optInt(jsonObject, key, (Integer) fallback);
  }

  public static int optInt(String json, String key, int fallback) {
    return optInt(json, key, (Integer) fallback);
  }

  public static Double optDouble(JSONObject jsonObject, String key, Double fallback) {
    if (jsonObject != null && !TextUtils.isEmpty(key)) {
      try {
        // Non-numeric strings and missing keys throw here, leaving the fallback.
        fallback = jsonObject.getDouble(key);
      } catch (JSONException e) {
        if (logErrors) e.printStackTrace();
      }
    }
    return fallback;
  }

  public static Double optDouble(String json, String key, Double fallback) {
    if (!TextUtils.isEmpty(json)) {
      try {
        fallback = optDouble(new JSONObject(json), key, fallback);
      } catch (JSONException e) {
        if (logErrors) e.printStackTrace();
      }
    }
    return fallback;
  }

  public static double optDouble(JSONObject jsonObject, String key, double fallback) {
    return optDouble(jsonObject, key, (Double) fallback);
  }

  public static double optDouble(String json, String key, double fallback) {
    return optDouble(json, key, (Double) fallback);
  }

  public static String optString(JSONObject jsonObject, String key, String fallback) {
    if (jsonObject != null && !TextUtils.isEmpty(key)) {
      try {
        // getString turns non-string values into text, so a number 5 comes back as "5".
        fallback = jsonObject.getString(key);
      } catch (JSONException e) {
        if (logErrors) e.printStackTrace();
      }
    }
    return fallback;
  }

  public static String optString(String json, String key, String fallback) {
    if (!TextUtils.isEmpty(json)) {
      try {
        fallback = optString(new JSONObject(json), key, fallback);
      } catch (JSONException e) {
        if (logErrors) e.printStackTrace();
      }
    }
    return fallback;
  }

  public static String optFirstString(String json, String fallback, String... keys) {
    // Walks nested objects one key per level: for {"a":{"b":"x"}} with keys a then b, the first
    // step yields the text of a's object and the second yields x; with no keys the json itself is
    // returned.
    if (TextUtils.isEmpty(json)) return fallback;
    String ret = json;
    for (String key : keys) {
      // A missing key makes this step return the fallback, which the next step then tries to parse
      // as JSON.
      ret = optString(ret, key, fallback);
      // A null step result, such as a null fallback after a missing key, ends the walk early.
      if (ret == null) return fallback;
    }
    return ret;
  }

  public static String[] optStringArray(JSONObject jsonObject, String key, String[] fallback) {
    if (jsonObject != null && !TextUtils.isEmpty(key)) {
      try {
        JSONArray array = jsonObject.getJSONArray(key);
        if (array != null) {
          String[] values = new String[array.length()];
          for (int i = 0; i < array.length(); ++i) {
            // Each element is converted to text, so [1, true] gives "1" and "true"; any element
            // failure abandons the whole array.
            values[i] = array.getString(i);
          }
          // The fallback is replaced only after every element has converted, so a partial array is
          // never returned.
          fallback = values;
        }
      } catch (JSONException e) {
        if (logErrors) e.printStackTrace();
      }
    }
    return fallback;
  }

  public static String[] optStringArray(String json, String key, String[] fallback) {
    if (!TextUtils.isEmpty(json)) {
      try {
        fallback = optStringArray(new JSONObject(json), key, fallback);
      } catch (JSONException e) {
        if (logErrors) e.printStackTrace();
      }
    }
    return fallback;
  }

  public static List<String> optStringList(JSONObject jsonObject, String key, List<String> fallback) {
    if (jsonObject != null && !TextUtils.isEmpty(key)) {
      try {
        JSONArray array = jsonObject.getJSONArray(key);
        if (array != null) {
          // A fresh list is built each time; the fallback list passed in is never modified.
          List<String> values = new ArrayList<String>();
          for (int i = 0; i < array.length(); ++i) {
            values.add(array.getString(i));
          }
          fallback = values;
        }
      } catch (JSONException e) {
        if (logErrors) e.printStackTrace();
      }
    }
    return fallback;
  }

  public static List<String> optStringList(String json, String key, List<String> fallback) {
    if (!TextUtils.isEmpty(json)) {
      try {
        fallback = optStringList(new JSONObject(json), key, fallback);
      } catch (JSONException e) {
        if (logErrors) e.printStackTrace();
      }
    }
    return fallback;
  }

  public static JSONObject optJsonObject(JSONObject jsonObject, String key, JSONObject fallback) {
    // Same contract as the other getters, written as an early return.
    if (jsonObject == null || TextUtils.isEmpty(key)) return fallback;
    try {
      fallback = jsonObject.getJSONObject(key);
    } catch (JSONException e) {
      if (logErrors) e.printStackTrace();
    }
    return fallback;
  }

  public static JSONObject optJsonObject(String json, String key, JSONObject fallback) {
    if (!TextUtils.isEmpty(json)) {
      try {
        fallback = optJsonObject(new JSONObject(json), key, fallback);
      } catch (JSONException e) {
        if (logErrors) e.printStackTrace();
      }
    }
    return fallback;
  }

  public static JSONArray optJsonArray(JSONObject jsonObject, String key, JSONArray fallback) {
    if (jsonObject != null && !TextUtils.isEmpty(key)) {
      try {
        fallback = jsonObject.getJSONArray(key);
      } catch (JSONException e) {
        if (logErrors) e.printStackTrace();
      }
    }
    return fallback;
  }

  public static JSONArray optJsonArray(String json, String key, JSONArray fallback) {
    if (!TextUtils.isEmpty(json)) {
      try {
        fallback = optJsonArray(new JSONObject(json), key, fallback);
      } catch (JSONException e) {
        if (logErrors) e.printStackTrace();
      }
    }
    return fallback;
  }

  public static Boolean optBoolean(JSONObject jsonObject, String key, Boolean fallback) {
    // The result goes in a separate variable, but the outcomes match the other getters.
    Boolean ret;
    if (jsonObject != null && !TextUtils.isEmpty(key)) {
      try {
        // getBoolean also accepts the strings true and false in any letter case; any other value
        // throws and yields the fallback.
        ret = jsonObject.getBoolean(key);
      } catch (JSONException e) {
        if (logErrors) e.printStackTrace();
        ret = fallback;
      }
    } else {
      ret = fallback;
    }
    return ret;
  }

  public static Boolean optBoolean(String json, String key, Boolean fallback) {
    if (TextUtils.isEmpty(json)) return fallback;

    try {
      fallback = optBoolean(new JSONObject(json), key, fallback);
    } catch (JSONException e) {
      if (logErrors) e.printStackTrace();
    }

    return fallback;
  }
}
