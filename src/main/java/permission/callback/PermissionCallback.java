/*
 * Reports a permission request's outcome: onGranted, or onDenied with the refused permissions and
 * the alwaysDenied flag.
 */
package permission.callback;

/** The answer to a permission request. */
public interface PermissionCallback {
    void onGranted();

    void onDenied(String[] denied, boolean alwaysDenied);
}
