/*
 * Stores and reads strings and primitives in one private SharedPreferences file. The runtime class
 * of the value or default picks the typed setter or getter. put finishes through EditorCompat,
 * which calls apply reflectively when it exists and otherwise uses commit. clear and remove call
 * apply directly.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PrefsUtils {
  private static final String PREFS_NAME = "quatedor_data";

  public static void put(Context context, String key, Object value) {
    SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = settings.edit();
    // Any other type, null included, writes nothing, though the editor is still finished.
    if (value instanceof String) editor.putString(key, (String) value);
    else if (value instanceof Integer) editor.putInt(key, (Integer) value);
    else if (value instanceof Float) editor.putFloat(key, (Float) value);
    else if (value instanceof Boolean) editor.putBoolean(key, (Boolean) value);
    else if (value instanceof Long) editor.putLong(key, (Long) value);
    EditorCompat.apply(editor);
  }

  public static Object get(Context context, String key, Object defaultValue) {
    SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    // The default's class picks the getter; a key stored with another type makes SharedPreferences
    // throw ClassCastException, and a null or unsupported default returns null.
    if (defaultValue instanceof String) return settings.getString(key, (String) defaultValue);
    else if (defaultValue instanceof Integer) return settings.getInt(key, (Integer) defaultValue);
    else if (defaultValue instanceof Float) return settings.getFloat(key, (Float) defaultValue);
    else if (defaultValue instanceof Long) return settings.getLong(key, (Long) defaultValue);
    else if (defaultValue instanceof Boolean) return settings.getBoolean(key, (Boolean) defaultValue);
    return null;
  }

  public static void clear(Context context) {
    SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = settings.edit();
    // Removes every key in this file, not only those written through put.
    editor.clear();
    editor.apply();
  }

  public static void remove(Context context, String key) {
    SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = settings.edit();
    editor.remove(key);
    editor.apply();
  }

  static class EditorCompat {
    /**
     * Looked up once, when the class loads; null means apply is absent and commit is used.
     */
    private static final Method APPLY_METHOD = findApplyMethod();

    private EditorCompat() {
    }

    /**
     * Returns null if Editor has no public no-argument apply method.
     */
    private static Method findApplyMethod() {

      try {
        Class<SharedPreferences.Editor> cls = SharedPreferences.Editor.class;
        return cls.getMethod("apply");
      } catch (NoSuchMethodException unused) {
        // fall through
      }

      return null;
    }

    public static void apply(SharedPreferences.Editor editor) {
      if (APPLY_METHOD != null) {
        try {
          APPLY_METHOD.invoke(editor);
          return;
        } catch (IllegalAccessException e) {
          e.printStackTrace();
        } catch (IllegalArgumentException e) {
          e.printStackTrace();
        } catch (InvocationTargetException e) {
          e.printStackTrace();
        }
      }
      // Reached when apply is absent or its reflective call threw; commit writes synchronously.
      editor.commit();
    }
  }
}
