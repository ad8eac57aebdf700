/*
 * Stand-in for the USB mass-storage library's permission result hand-off (not served to this
 * build): passes the answer for one device on to its listener.
 */
package permission;

public class PermissionResultHandler {

    public final PermissionListener listener;
    public final int deviceId;

    public PermissionResultHandler(PermissionListener listener, int deviceId) {
        this.listener = listener;
        this.deviceId = deviceId;
    }

    public void handle(boolean granted) {
        listener.onPermissionResult(deviceId, granted);
    }
}
