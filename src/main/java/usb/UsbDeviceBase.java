/*
 * Abstract base keeping the Context and UsbManager passed in at construction, both public and
 * reassignable.
 */
package usb;

import android.content.Context;
import android.hardware.usb.UsbManager;

public abstract class UsbDeviceBase {

    public Context context;
    public UsbManager usbManager;

    public UsbDeviceBase(Context context, UsbManager usbManager) {
        this.context = context;
        this.usbManager = usbManager;
    }
}
