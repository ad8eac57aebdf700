/*
 * Stand-in for the USB permission callback of the USB mass-storage library (not served to this
 * build).
 */
package permission;

public interface PermissionListener {

    default void onPermissionResult(int deviceId, boolean granted) {
    }
}
