/*
 * Fixed build constants; APPLICATION_ID also prefixes the push permission name.
 */
package unnamed;

// Fields from the default config.
public final class BuildInfo {
  /**
   * Boolean.parseBoolean(null) returns false, so DEBUG is always false.
   */
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String APPLICATION_ID = "com.example.shop";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 20160121;
  public static final String VERSION_NAME = "3.0.2";
}
