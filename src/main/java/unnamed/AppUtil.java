/*
 * Static helpers that read the version values from BuildInfo fields rather than from the package
 * manager.
 */
package unnamed;

import android.content.Context;
import android.provider.Settings;

/**
 * The app's version (from BuildInfo) and the device id.
 */
public class AppUtil {

    public static int getAppVersionCode(Context context) {
        return BuildInfo.VERSION_CODE;
    }

    public static String getVersionName(Context context) {
        return BuildInfo.VERSION_NAME;
    }

    /**
     * The ANDROID_ID of the device; it needs no permission.
     */
    public static String getDeviceId(Context context) {
        // Settings.Secure.getString may return null. Since Android 8 the value differs per app
        // signing key and per user, and a factory reset changes it.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
