/*
 * Small numeric helpers: Chinese numerals for 1 to 10, half-up rounding to two decimals, and price
 * and plain-number formatting.
 */
package unnamed;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class NumberUtils {
    public static String toChineseNumeral(int i) {
        String str = null;
        switch (i) {
            case 1:
                str ="一";break;
            case 2:
                str ="二";break;
            case 3:
                str ="三";break;
            case 4:
                str ="四";break;
            case 5:
                str ="五";break;
            case 6:
                str ="六";break;
            case 7:
                str ="七";break;
            case 8:
                str ="八";break;
            case 9:
                str ="九";break;
            case 10:
                str ="十";break;
            // Any value outside 1 to 10, including 0 and negatives, returns null.
            default:break;

        }
        return str;
    }

    public static double roundTwoDecimals(double d) {
        // valueOf goes through the double's shortest decimal text, so 2.675 stays 2.675 and rounds
        // half-up to 2.68.
        BigDecimal b = BigDecimal.valueOf(d);
        return b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static String formatPrice(double price) {
        // Always two decimals, so 3 becomes 3.00; DecimalFormat rounds half-even by default.
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(price);
    }

    public static String toPlainString(double number) {
        // Whole values drop the fraction: 5.0 gives 5, while 5.5 stays 5.5.
        if (number % 1 == 0) {
            return String.valueOf((long) number);
        } else {
            return String.valueOf(number);
        }
    }

}
