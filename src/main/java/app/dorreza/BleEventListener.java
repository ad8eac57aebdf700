/*
 * Declares the callbacks through which decoded device responses reach the app. The response
 * handlers in this package first check that a characteristic is the pending request on their
 * WifiRequestManager, then complete that request, and only then call one of these methods. Each
 * method gets either a decoded integer or the raw response bytes, and some also get the device.
 */
package app.dorreza;

import android.bluetooth.BluetoothDevice;

/**
 * Device events from the Dorreza BLE manager. Many carry the device so that one listener can
 * serve several devices; deprecated entries are older lifecycle events.
 */
public interface BleEventListener {
    void onSetCountryCodeRequestSent(final BluetoothDevice device);

    void onDirectLinkConfigNotReady(final BluetoothDevice device);
    @Deprecated
    void onBondingRequired(final BluetoothDevice device);
    @Deprecated
    void onBonded(final BluetoothDevice device);
    @Deprecated
    void onBondingFailed(final BluetoothDevice device);
    void onSetDirectLinkPasswordSuccess(final BluetoothDevice device);
    void onSetDirectLinkPasswordFailed(final BluetoothDevice device);
    /**
     * DataCallback with type 1 passes the network mode read as an integer. The call is skipped
     * when the response does not parse as one.
     */
    void onGetDorrezaNetworkMode(final int networkMode);
    void onSetDirectLinkRequestSent(final BluetoothDevice device);
    @Deprecated
    void onError(final BluetoothDevice device, final String s, final int i);
    /**
     * The SSID arrives as the raw response bytes, not decoded, through ReadCallback with type 0.
     */
    void onGetSsid(final BluetoothDevice device, byte[] ssid);
    void onGetIpAddress(byte[] ipAddress);
    void onIpAddressRequestSent();
    void onFirmwareVersionRequestSent();
    void onGetAllHomeNetworks(byte[] networks);
    void onGetFodThresholdStatus(int status);
    void onGetSerialNumber(byte[] serial);
    void onGetFirmwareVersion(byte[] version);
    /**
     * DataCallback calls this only for 0 (false) and 1 (true). Any other status completes the
     * request with no call.
     */
    void onWifiSocStatusRead(boolean status);
    @Deprecated
    void onDeviceConnecting(final BluetoothDevice device);
    @Deprecated
    void onDeviceConnected(final BluetoothDevice device);
    @Deprecated
    void onServicesDiscovered(final BluetoothDevice device, boolean isSecureState);
    @Deprecated
    void onDeviceReady(final BluetoothDevice device);
    void onGetSecurityType(final BluetoothDevice device, final byte[] data);
    void onSetFodRequestSent(final BluetoothDevice device);
    void onSidelinkSuccess(final BluetoothDevice device);
    void onGetMajorIdMinorId(final BluetoothDevice device, final byte[] networkDetails);
    @Deprecated
    void onDeviceDisconnecting(final BluetoothDevice device);
    @Deprecated
    void onDeviceDisconnected(final BluetoothDevice device);
    @Deprecated
    void onLinklossOccur(final BluetoothDevice device);
    @Deprecated
    void onDeviceNotSupported(final BluetoothDevice device);
    void onSetHomeNWRequestSent(final BluetoothDevice device);
    /**
     * The country code result 1 maps here and 0 maps to onSetCountryCodeFailed. Other values
     * produce neither call.
     */
    void onSetCountryCodeSuccess(final BluetoothDevice device);
    void onSetCountryCodeFailed(final BluetoothDevice device);
    void onWiFiStatusChanged(final BluetoothDevice device, boolean isSuccess);
    void onSidelinkEnabled(final BluetoothDevice device);
    void onSidelinkDisabled(final BluetoothDevice device);

    /**
     * StatusCallback passes 2, 4 and 11 unchanged, and reports both 9 and 10 as 10.
     */
    void onSidelinkFail(final BluetoothDevice device, final int networkDetails);
    void onEventNone();

    void onLedFlashRequestSent();
    void onDorrezaBleTimeout();
    void onIdle();

    /**
     * ResponseCallback passes false for status 5 and true for status 6.
     */
    void onVerifyDirectLinkPassword(final BluetoothDevice device, boolean isPasswordValid);
}
