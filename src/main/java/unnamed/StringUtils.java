/*
 * Treats both null and zero length as empty.
 */
package unnamed;

public class StringUtils {
  public static boolean isEmpty(String string) {
    return string == null || string.length() == 0;
  }
}
