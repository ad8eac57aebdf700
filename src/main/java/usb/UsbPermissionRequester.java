/*
 * Adds nothing to UsbDeviceBase beyond a public constructor that passes the context and USB
 * manager through to it.
 */
package usb;

import android.content.Context;
import android.hardware.usb.UsbManager;

/**
 * Asks the user for access to a USB device; callers register the result receiver on context and
 * call requestPermission on usbManager themselves.
 */
public final class UsbPermissionRequester extends UsbDeviceBase {

    public UsbPermissionRequester(Context context, UsbManager usbManager) {
        super(context, usbManager);
    }
}
