/*
 * Stand-in for the USB mass-storage library's permission broadcast receiver (not served to this
 * build): receives the system's answer to UsbManager.requestPermission for the given action.
 */
package permission;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbManager;

public class PermissionReceiver extends BroadcastReceiver {

    public boolean oneShot;
    public String action;
    public PermissionResultHandler handler;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (action == null || !action.equals(intent.getAction())) return;
        if (oneShot) context.unregisterReceiver(this);
        if (handler != null) {
            handler.handle(intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false));
        }
    }
}
