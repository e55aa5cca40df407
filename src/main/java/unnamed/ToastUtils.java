/*
 * Shows toasts from literal text, string resources or format strings, at short length or a
 * caller-given duration. Every overload ends in showToast(Context, CharSequence, int), which
 * builds the Toast and shows it at once.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    private ToastUtils() {
        // Throws so that even reflective instantiation fails.
        throw new AssertionError();
    }

    public static void showToast(Context context, int resId) {
        // getText keeps any styling in the resource, while the formatted variants use getString
        // because String.format needs a plain String.
        showToast(context, context.getResources().getText(resId), Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, int resId, int duration) {
        showToast(context, context.getResources().getText(resId), duration);
    }

    public static void showToast(Context context, CharSequence text) {
        showToast(context, text, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, CharSequence text, int duration) {
        Toast.makeText(context, text, duration).show();
    }

    public static void showFormattedToast(Context context, int resId, Object... args) {
        // args fill the resource's format specifiers; a missing argument makes String.format throw
        // before any toast appears.
        showToast(context, String.format(context.getResources().getString(resId), args), Toast.LENGTH_SHORT);
    }

    public static void showFormattedToast(Context context, String format, Object... args) {
        showToast(context, String.format(format, args), Toast.LENGTH_SHORT);
    }

    public static void showFormattedToast(Context context, int resId, int duration, Object... args) {
        showToast(context, String.format(context.getResources().getString(resId), args), duration);
    }

    public static void showFormattedToast(Context context, String format, int duration, Object... args) {
        showToast(context, String.format(format, args), duration);
    }
}
