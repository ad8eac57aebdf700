/*
 * Each get() builds a new DefaultUsbSession from the provided context and fills its fields
 * directly; nothing is cached between calls.
 */
package app.di;

import android.content.Context;
import android.hardware.usb.UsbManager;

import app.usb.FileSystem;

import provision.ValueProvider;

import status.DeviceState;

import usb.DefaultUsbSession;
import usb.UsbPermissionRequester;

/**
 * Builds the phone's USB session for the context the dependency gives: the USB device (its
 * permission requests), its file system and its state; discovery starts when a caller asks.
 */
public final class UsbSessionProvider implements ValueProvider {
    public final ValueProvider contextProvider;

    public UsbSessionProvider(ValueProvider contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public final Object get() {
        Context context = (Context) contextProvider.get();
        // The USB system service is fetched once and shared by the permission requester and the
        // file system.
        UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        DefaultUsbSession session = new DefaultUsbSession();
        session.context = context;
        session.usbDevice = new UsbPermissionRequester(context, usbManager);
        session.fileSystem = new FileSystem(context, usbManager);
        // Each session starts with its own new DeviceState.
        session.deviceState = new DeviceState();
        return session;
    }
}
