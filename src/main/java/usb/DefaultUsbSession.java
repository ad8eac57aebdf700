/*
 * Implements UsbSession over publicly assigned fields. The getters return whatever those fields
 * hold, and startDiscovery builds a UsbDiscovery that listens for USB attach and detach
 * broadcasts. Callers must set context and discoveryMode before calling startDiscovery.
 */
package usb;

import android.content.Context;
import android.content.IntentFilter;
import android.hardware.usb.UsbManager;
import android.os.Build;

import channels.NotificationChannelHelper;

import callbacks.DiscoveryCallbacks.DiscoveryListener;

import app.usb.FileSystem;
import status.DeviceState;
import usb.UsbPermissionRequester;

import discovery.UsbDiscovery;
import discovery.UsbDiscovery.DiscoveryReceiver;

public final class DefaultUsbSession implements UsbSession {

    public UsbPermissionRequester usbDevice;
    public FileSystem fileSystem;
    public DeviceState deviceState;
    public UsbDiscovery discovery;
    public Context context;
    public int discoveryMode;

    @Override
    public FileSystem getFileSystem() {
        return fileSystem;
    }

    @Override
    public void restartDiscovery() {
        // Acts on whatever the discovery field holds, which startDiscovery fills in.
        discovery.restart();
    }

    @Override
    public DeviceState getDeviceState() {
        return deviceState;
    }

    @Override
    public UsbPermissionRequester getUsbDevice() {
        return usbDevice;
    }

    @Override
    public void startDiscovery(DiscoveryListener callback) {
        // This local shadows the field until it is stored, after receiver registration.
        final UsbDiscovery discovery = new UsbDiscovery();
        DiscoveryReceiver discoveryReceiver = new DiscoveryReceiver(discovery);

        discovery.setCallback(callback);
        // The current int value is passed, so later changes to discoveryMode do not reach this
        // discovery.
        discovery.setDiscoveryMode(discoveryMode);
        discovery.setUsbManager((UsbManager) context.getSystemService(Context.USB_SERVICE));

        IntentFilter filter = new IntentFilter();
        filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        // On Android 13 (TIRAMISU) and later, registration goes through NotificationChannelHelper;
        // older versions use the plain Context call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            NotificationChannelHelper.registerReceiver(context,discoveryReceiver,filter);
        }else{
            context.registerReceiver(discoveryReceiver, filter);
        }
        this.discovery = discovery;
        // Started only after the receiver is registered, so attach and detach events from this
        // point on reach it.
        this.discovery.start();
    }
}
