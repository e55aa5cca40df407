/*
 * Static checks built on String.matches and Matcher.matches, so a pattern must cover the whole
 * input; a null argument throws.
 */
package unnamed;

import android.util.Patterns;

/**
 * Input rules of the login, phone change, address and feedback forms.
 */
public class Validator {

    /**
     * A mainland mobile number: 11 digits starting with 1, e.g. 13800138000.
     */
    public static boolean isPhoneNumber(String phone) {
        return phone.matches("1\\d{10}");
    }

    /**
     * The SMS code: 4 to 6 digits.
     */
    public static boolean isAuthCode(String code) {
        // For example, 1234 and 123456 pass, while 123 and 1234567 fail.
        return code.matches("\\d{4,6}");
    }

    public static boolean isEmail(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
