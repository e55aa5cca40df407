/*
 * Converts dp to whole pixels using the display density. Adding 0.5 before the int cast rounds
 * positive results to the nearest pixel.
 */
package unnamed;

import android.content.Context;

public class DensityUtils {

    /**
     * Rounds to the nearest pixel, e.g. 10dp is 15px at density 1.5.
     */
    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
