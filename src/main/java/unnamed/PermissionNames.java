/*
 * Builds the push-message permission name from the application id.
 */
package unnamed;

/**
 * 权限
 */
public final class PermissionNames {
    // util jpush
    public final static class JPushPermission {
        public static final String JPUSH_MESSAGE_PERMISSION = BuildInfo.APPLICATION_ID + ".permission.JPUSH_MESSAGE";
    }
}
