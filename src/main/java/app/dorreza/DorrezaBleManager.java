/*
 * Acts as the app-wide singleton that drives a charger over BLE. It starts connections, builds and
 * writes Wi-Fi and side-link configuration payloads, issues reads, and receives every result as a
 * BleEventListener callback from WifiRequestManager. Each request method stores the caller's
 * delegate in a field, and the matching callback later reads that field, decodes the raw bytes or
 * code, and hands the result on; some delegates are cleared after one reply. Payloads are built as
 * hex strings, joined with 00ff00 between fields and 00fc00 at the end, then turned into bytes by
 * hexToBytes, and sendData splits long ones into 60-byte chunks marked 00fe00 or 00fd00. connect
 * or connectWithReset must run before any callback can arrive here, since they register this
 * object as WifiRequestManager's callbacks and listener.
 */
package app.dorreza;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.y0_2;
import androidx.fragment.app.z0_2;

import app.callbacks.DorrezaSecurityModel;
import app.device.Actions;
import app.device.DeviceConnectionManager;
import app.prefs.HexCode;
import app.charger.support.DeviceHelper;
import app.charger.support.TokenCipher;

import com.valtalix.ixpandcharger.App;

import delegates.BluetoothCallback;
import delegates.CountryCodeDelegate;
import delegates.DarkwingCallback;
import delegates.DeviceConnectionDelegate;
import delegates.DirectLinkDelegate;
import delegates.FirmwareVersionDelegate;
import delegates.FodThresholdDelegate;
import delegates.HomeNetworksDelegate;
import delegates.IpAddressDelegate;
import delegates.LedFlashDelegate;
import delegates.MajorMinorDelegate;
import delegates.NetworkModeDelegate;
import delegates.OnboardingTimeoutDelegate;
import delegates.SerialNumberDelegate;
import delegates.SsidDelegate;
import delegates.WifiSocStatusDelegate;
import delegates.WifiStatusListener;

import hex.HexUtils;
import logging.Logger;
import no.nordicsemi.android.ble.ConnectRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * All device events land in this one listener, and the delegate fields below decide which caller
 * hears about each event; the fields are plain public fields shared by the callbacks and by the
 * threads this class starts.
 */
public final class DorrezaBleManager implements BleEventListener {

    /**
     * Created lazily by getInstance; being public, it can also be read or replaced directly.
     */
    public static DorrezaBleManager instance;
    /**
     * Receives connection lifecycle events. It is set by connect or connectWithReset and cleared
     * in onDeviceReady after onReadyAndBonded, so disconnect or link-loss events after a finished
     * connect reach no delegate until the next connect.
     */
    public DeviceConnectionDelegate deviceConnectionDelegate;
    /**
     * Set by enableSideLink and read by the onSidelink callbacks and by onError;
     * connectDorrezaToSideLink passes its own delegate to HomeNetworkWriter instead of storing it
     * here.
     */
    public BluetoothCallback sideLinkDelegate;
    public DirectLinkDelegate directLinkDelegate;
    /**
     * Only cleared in this class, after onGetFodThresholdStatus or onSetFodRequestSent; in onError
     * it is the last fallback, reached only when every other delegate is null.
     */
    public FodThresholdDelegate fodThresholdDelegate;
    /**
     * Receives the parsed network list or a HomeNetworkError from getAllHomeNetWorkSSIDs, and
     * errors from onError; getAllHomeNetworks does not assign it but passes its delegate on to the
     * thread it starts.
     */
    public HomeNetworksDelegate homeNetworksDelegate;
    /**
     * Set by getDorrezaNetworkMode; onError reports to it without clearing it.
     */
    public NetworkModeDelegate networkModeDelegate;
    /**
     * Notified on every onWifiSocStatusRead and never cleared here; in onError a non-null value
     * only produces a log line.
     */
    public WifiSocStatusDelegate wifiSocStatusDelegate;
    /**
     * Set by readDorrezaSecurityType and notified by onGetSecurityType on every reply, including
     * the error-shaped ones.
     */
    public DarkwingCallback securityTypeDelegate;
    /**
     * Notified by onGetSsid. In onError a non-null ssidDelegate stops the chain without reporting
     * anything, so the delegates checked after it never hear about that error.
     */
    public SsidDelegate ssidDelegate;
    /**
     * Cleared after success, failure or an onError report, but kept after
     * onSetCountryCodeRequestSent so the final outcome still reaches it.
     */
    public CountryCodeDelegate countryCodeDelegate;
    /**
     * Cleared after one serial number; onError only logs for it and stops the chain.
     */
    public SerialNumberDelegate serialNumberDelegate;
    /**
     * Notified on every LED flash acknowledgement and never cleared here; like ssidDelegate, a
     * non-null value in onError swallows the error.
     */
    public LedFlashDelegate ledFlashDelegate;
    /**
     * Cleared after one onGetFirmwareVersion reply.
     */
    public FirmwareVersionDelegate firmwareVersionDelegate;
    /**
     * Cleared after one onGetIpAddress reply.
     */
    public IpAddressDelegate ipAddressDelegate;
    /**
     * Never cleared here, so it is notified for every major/minor reply until replaced.
     */
    public MajorMinorDelegate majorMinorDelegate;
    /**
     * Copy-on-write, so onWiFiStatusChanged iterates a snapshot and listeners added or cleared on
     * other threads during a broadcast do not disturb it.
     */
    public final CopyOnWriteArrayList<WifiStatusListener> wifiStatusListeners = new CopyOnWriteArrayList<>();
    /**
     * Notified by onDorrezaBleTimeout, which also drops every Wi-Fi status listener.
     */
    public OnboardingTimeoutDelegate onboardingTimeoutDelegate;
    /**
     * Raw Byte values gathered from successive onGetAllHomeNetworks fragments;
     * getAllHomeNetWorkSSIDs casts each element back to byte, so only Byte values may be added.
     */
    public final ArrayList allNetworkData = new ArrayList();

    /**
     * Each char is written as Integer.toHexString of its code, upper-cased, and the pieces are
     * concatenated: "A" (65) gives "41" and "AB" gives "4142"; an empty string gives "".
     */
    public static String toHexString(String input) {
        String hexadecimal = "";
        for (char ch : input.toCharArray()) {
            hexadecimal += Integer.toHexString(ch).toUpperCase();
        }
        return hexadecimal;
    }

    /**
     * Returns the shared instance, creating it on first use
     *
     * @return DorrezaBleManager instance
     */
    public static DorrezaBleManager getInstance() {
        if (instance == null) {
            instance = new DorrezaBleManager();
        }
        return instance;
    }

    public static void cleanUpAndClose() {
        // The pending Wi-Fi request is cancelled and the field nulled before disconnecting, so a
        // queued request does not survive the closed connection; this passes false to disconnect,
        // where connectWithReset passes true.
        String message = "cleanUpAndForceDisconnectAndClose";
        Logger.logger.info(message);
        WifiRequestManager wifiRequestManager = WifiRequestManager.getInstance(App.instance.getApplicationContext());
        WifiRequestManager.PendingRequest pendingRequest = wifiRequestManager.pendingRequest;
        if (pendingRequest != null) {
            pendingRequest.cancel();
            wifiRequestManager.pendingRequest = null;
        }
        wifiRequestManager.disconnect(false);
    }

    public static void resetBleState() {
        // The listener is detached before the scan stops, so results delivered while stopping find
        // no listener.
        BleScanner bleScanner = BleScanner.getInstance();
        bleScanner.listener = null;
        bleScanner.stopScan();
    }

    public static boolean isBleDeviceConnected() {
        String message = "connectToBlueToothDevice App.mBluetoothDevice = " + App.bluetoothDevice;
        Logger.logger.info(message);
        // App.bluetoothDevice is set in onDeviceReady, so a non-null value counts as connected
        // without checking the link again.
        if (App.bluetoothDevice != null) {
            return true;
        }
        // Otherwise the onboarded device is looked up within SCAN_TIMEOUT_SECONDS and, if found,
        // connected within CONNECT_TIMEOUT_SECONDS; a null lookup or a failed connect yields
        // false.
        BluetoothDevice onBoardedBluetoothDevice = DeviceConnectionManager.getInstance().getOnBoardedBluetoothDevice(DeviceConnectionManager.SCAN_TIMEOUT_SECONDS);
        message = "connectToBlueToothDevice onBoardedBluetoothDevice = " + onBoardedBluetoothDevice;
        Logger.logger.info(message);
        if (onBoardedBluetoothDevice != null) {
            boolean isBleConnected = DeviceConnectionManager.getInstance().connectToBluetoothDevice(onBoardedBluetoothDevice, DeviceConnectionManager.CONNECT_TIMEOUT_SECONDS);
            Logger.logger.info("connectToBlueToothDevice isBleConnected = " + isBleConnected);
            if (isBleConnected) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads two hex digits per output byte: "00fe00" gives {0x00, (byte) 0xFE, 0x00}. An empty
     * string gives an empty array; an odd length makes substring throw, and non-hex digits make
     * parseInt throw NumberFormatException.
     */
    public static byte[] hexToBytes(String str) {
        ArrayList<Byte> bytes = new ArrayList<>();

        for (int i = 0; i < str.length(); i += 2) {
            String s = str.substring(i, i + 2);
            Integer integer = Integer.parseInt(s, 16);
            // byteValue wraps 128 to 255 into negative bytes, so "fe" parses to 254 and is stored
            // as -2, which is the same bit pattern.
            Byte aByte1 = integer.byteValue();
            bytes.add(aByte1);
        }

        byte[] bytes2 = new byte[bytes.size()];
        for (int i = 0; i < bytes2.length; i++) {
            bytes2[i] = bytes.get(i);
        }
        return bytes2;
    }

    /**
     * removeBond is looked up reflectively by name because it is not part of the public
     * BluetoothDevice API. Any exception, including the one from a null device, is logged and
     * swallowed, so connect goes on regardless.
     */
    public static void removeBond(BluetoothDevice bluetoothDevice) {
        String message = "removeBond:  bluetoothDevice = " + bluetoothDevice;
        Logger.logger.info(message);
        try {
            Method removeBondMethod = bluetoothDevice.getClass().getMethod("removeBond");
            removeBondMethod.invoke(bluetoothDevice);
            message = "removeBond:  success";
            Logger.logger.info(message);
        } catch (Exception ex) {
            message = "removeBond: Exception - " + ex.getMessage();
            Logger.logger.error(message);
        }
    }

    /**
     * The steps run in order: stop scanning, drop any bond, store the delegate, then register this
     * object as both callbacks and listener before the connect request exists, so every event of
     * this attempt is routed here.
     */
    public void connect(final BluetoothDevice bluetoothDevice, final DeviceConnectionDelegate deviceConnectedDelegate) {
        String message = "connect deviceConnectionDelegate = " + deviceConnectedDelegate;
        Logger.logger.info(message);
        resetBleState();
        removeBond(bluetoothDevice);
        deviceConnectionDelegate = deviceConnectedDelegate;
        WifiRequestManager wifiRequestManager = WifiRequestManager.getInstance(App.instance.getApplicationContext());
        wifiRequestManager.callbacks = this;
        wifiRequestManager.listener = this;
        ConnectRequest connectRequest = wifiRequestManager.connect(bluetoothDevice, 0);
        // Nordic's retry(3, 500) lets the request be retried up to three times with 500 ms between
        // attempts; nothing happens until enqueue.
        connectRequest.retry(3, 500);
        connectRequest.enqueue();
    }

    /**
     * Force disconnects, then connects to the dorreza
     *
     * @param bluetoothDevice          {@link BluetoothDevice}.
     * @param connectionDelegate       {@link DeviceConnectionDelegate}.
     */
    public void connectWithReset(final BluetoothDevice bluetoothDevice,
                                 final DeviceConnectionDelegate connectionDelegate) {
        String message = "connect deviceConnectionDelegate = " + connectionDelegate;
        Logger.logger.info(message);
        resetBleState();
        Logger.logger.info("forceDisconnectAndClose");
        // Differs from connect by disconnecting with true before the bond is removed and the new
        // request is built.
        WifiRequestManager.getInstance(App.instance.getApplicationContext()).disconnect(true);
        removeBond(bluetoothDevice);
        deviceConnectionDelegate = connectionDelegate;
        WifiRequestManager wifiRequestManager = WifiRequestManager.getInstance(App.instance.getApplicationContext());
        wifiRequestManager.callbacks = this;
        wifiRequestManager.listener = this;
        ConnectRequest connectRequest = wifiRequestManager.connect(bluetoothDevice);
        // Unlike connect(), this request never auto-connects.
        connectRequest.useAutoConnect(false);
        connectRequest.retry(3, 500);
        connectRequest.enqueue();
    }

    /**
     * Get all home networks
     *
     * @param homeNetworkDelegate {@link HomeNetworksDelegate}
     */
    public void getAllHomeNetworks(final HomeNetworksDelegate homeNetworkDelegate) {

        String message = "getAllHomeNetworks App.mBluetoothDevice = " + App.bluetoothDevice;
        Logger.logger.info(message);
        // The request runs off the calling thread, on a new Thread built from this manager, the
        // constant 5 and the delegate.
        Thread thread = new Thread(new y0_2(this, 5, homeNetworkDelegate));
        thread.start();
    }

    /**
     * Receive all home networks
     *
     * @param projectedNetworkList
     */
    @Override
    public void onGetAllHomeNetworks(byte[] projectedNetworkList) {
        // Appends every fragment to allNetworkData. A fragment of exactly 63 bytes (a full 60-byte
        // chunk plus a 3-byte marker, as sendData builds them) starts ReadAgainTask; any other
        // length parses the whole buffer. For fragments of 63, 63 and 20 bytes, two follow-up
        // reads start and 146 bytes are parsed; a 0-byte fragment parses at once.
        String message = "BleManagerCallbacks: onGetAllHomeNetworks : data length = " + projectedNetworkList.length;
        Logger.logger.info(message);
        for (int i = 0; i < projectedNetworkList.length; i++) {
            this.allNetworkData.add(projectedNetworkList[i]);
        }
        if (projectedNetworkList.length == 63) {
            Thread thread = new Thread(new ReadAgainTask());
            thread.start();
        } else {
            message = "BleManagerCallbacks: onGetAllHomeNetworks : fetched complete data";
            Logger.logger.info(message);

            getAllHomeNetWorkSSIDs(this.allNetworkData);
        }
    }

    /**
     * Turns the gathered bytes into one hex string, strips chunk markers, and then either maps a
     * single status byte to a HomeNetworkError or splits the rest into HexCode entries for
     * homeNetworksDelegate.
     */
    private void getAllHomeNetWorkSSIDs(ArrayList allHomeNetWorkData) {
        String message = "getAllHomeNetWorkSSIDs allHomeNetWorkData size = " + allHomeNetWorkData.size();
        Logger.logger.info(message);
        char[] chars = new char[allHomeNetWorkData.size() * 2];
        byte b;
        for (int j = 0; j < allHomeNetWorkData.size(); j++) {
            b = (byte) allHomeNetWorkData.get(j);
            // Masking with 0xFF makes a negative byte such as -2 become 254, so the high nibble 15
            // and the low nibble 14 index HEX_ARRAY correctly.
            int v = b & 0xFF;
            chars[j * 2] = HexUtils.HEX_ARRAY[v >>> 4];
            chars[j * 2 + 1] = HexUtils.HEX_ARRAY[v & 0x0F];
        }
        String fullDataWithAll00 = new String(chars);
        ArrayList<HexCode> homeNetworks = new ArrayList<>();
        // Removes '<', '>' and spaces, then the 00FE00 markers that end non-final chunks, and then
        // the 00FD00 end markers, leaving entries separated only by 00FC00.
        String ssids = fullDataWithAll00.replace("<", "").replace(">", "").replace(" ", "").replace("00FE00", "");

        String ssidData = ssids.replace("00FD00", "");

        // String.split drops trailing empty strings, so the 00FC00 after the last entry adds no
        // empty entry.
        String[] ssidsList = ssidData.split("00FC00");
        // Exactly two hex digits left means the device sent one status byte instead of a list:
        // "01" maps to SCAN_FAILED. A code outside 00 to 03 produces no callback at all.
        if (ssidData.length() == 2) {
            String errorCode = ssidData;
            Actions.HomeNetworkError error = null;
            switch (errorCode) {
                case "00":
                    error = Actions.HomeNetworkError.WIFI_SOC_OFF;
                    break;
                case "01":
                    error = Actions.HomeNetworkError.SCAN_FAILED;
                    break;
                case "02":
                    error = Actions.HomeNetworkError.NO_AP_AVAILABLE;
                    break;
                case "03":
                    error = Actions.HomeNetworkError.SIDE_LINK_DISABLED;
                    break;
                default:
                    break;
            }
            if (error != null && homeNetworksDelegate != null) {
                homeNetworksDelegate.onHomeNetworkError(error);
            }
        } else {
            message = "getAllHomeNetWorkSSIDs ssidsList size = " + ssidsList.length;
            Logger.logger.info(message);
            // Each entry holds fields separated by 00FF00 in this order: SSID, security text,
            // channel, security model. Fields past the fourth are ignored, and missing ones keep
            // "" or 0.
            for (String s : ssidsList) {
                message = "getAllHomeNetWorkSSIDs ssid = " + s;
                Logger.logger.info(message);
                String info = "";
                try {
                    String[] ssidsInfo = s.split("00FF00");
                    String Security = "", ssid = "";
                    int Channel = 0, securityModel = 0;
                    for (int ssidsInfoCount = 0; ssidsInfoCount < ssidsInfo.length; ssidsInfoCount++) {
                        info = "getAllHomeNetWorkSSIDs info = " + ssidsInfo;
                        Logger.logger.info(info);
                        if (ssidsInfoCount == 0) {
                            String ssidSTR = ssidsInfo[0];
                            // The SSID hex is rebuilt into bytes and decoded as UTF-8, so
                            // multi-byte characters survive: "4869" becomes "Hi".
                            ByteBuffer bbuf = ByteBuffer.allocate(ssidSTR.length() / 2);
                            for (int i = 0; i < ssidSTR.length(); i += 2) {
                                String s2 = ssidSTR.substring(i, i + 2);
                                Integer s3 = Integer.parseInt(s2, 16);
                                bbuf.put(s3.byteValue());
                            }
                            bbuf.rewind();
                            Charset cs = Charset.forName("UTF-8");
                            ssid = cs.decode(bbuf).toString();

                        } else if (ssidsInfoCount == 1) {
                            Security = HexUtils.hexToText(ssidsInfo[1]);
                        } else if (ssidsInfoCount == 2) {
                            // Channel and security model are plain hex numbers: "0B" gives channel
                            // 11 and "02" gives model 2.
                            Channel = Integer.parseInt(ssidsInfo[2], 16);
                        } else if (ssidsInfoCount == 3) {
                            securityModel = Integer.parseInt(ssidsInfo[3], 16);
                        }
                    }
                    HexCode homeNetwork = new HexCode(ssid, Security, Channel, securityModel);
                    message = "getAllHomeNetWorkSSIDs network getSSID = " + ssid
                            + " getSecurityModeHexString = " + homeNetwork.getSecurityModeHexString();
                    Logger.logger.info(message);
                    homeNetworks.add(homeNetwork);
                } catch (Exception ex) {
                    message = "getAllHomeNetWorkSSIDs: Exception for ssid = " + s + ", Exception is = " +
                            ex.getMessage();
                    Logger.logger.error(message);
                }
            }
            message = "getAllHomeNetWorkSSIDs allHomeNetWorkData homeNetworks size = " + homeNetworks.size();
            Logger.logger.info(message);
            // The list is delivered even when it is empty or every entry failed to parse.
            homeNetworksDelegate.onHomeNetworksReceived(homeNetworks);
        }
    }

    /**
     * Splits the payload into chunks of at most 60 bytes and appends a 3-byte marker to each:
     * 00fe00 when more follows and 00fd00 on the last. All chunks go to writeChunks in one call.
     * For 130 bytes the chunks cover 0 to 60, 60 to 120 and 120 to 130, giving 63, 63 and 13
     * bytes. An empty payload builds an empty list.
     */
    public static void sendData(UUID directLinkServiceUdid, byte[] ssids) {

        String message = "send uuid = " + directLinkServiceUdid;
        Logger.logger.info(message);
        int startOffset = 0;
        int totalSize = ssids.length;
        ArrayList<byte[]> wifiConfigDataList = new ArrayList<>();
        while (startOffset < totalSize) {
            int bytesAvailable = totalSize - startOffset;
            int maxPayloadSize = 60;
            int startIndex = startOffset;
            // Takes the smaller of what is left and 60, so only the last chunk can be short.
            int endIndex = startOffset + ((bytesAvailable < maxPayloadSize) ? bytesAvailable : maxPayloadSize);
            byte[] byteFinalWriteArray = Arrays.copyOfRange(ssids, startIndex, endIndex);
            message = "send  offset = " + endIndex + " , totalSize = " + totalSize;
            Logger.logger.info(message);
            // Reaching totalSize marks the last chunk: with exactly 120 bytes, the first chunk
            // gets 00fe00 and the second gets 00fd00.
            if (endIndex != totalSize) {
                String chunksCompleted00EndString = "00fe00";
                byte[] xxxxByteArray = hexToBytes(chunksCompleted00EndString);
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                try {
                    outputStream.write(byteFinalWriteArray);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                try {
                    outputStream.write(xxxxByteArray);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                byte[] finalArray = outputStream.toByteArray();
                wifiConfigDataList.add(finalArray);
            } else {
                String endChunkCompleted00File = "00fd00";
                byte[] xxxxByteArray = hexToBytes(endChunkCompleted00File);
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                try {
                    outputStream.write(byteFinalWriteArray);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                try {
                    outputStream.write(xxxxByteArray);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                byte[] finalArray = outputStream.toByteArray();
                wifiConfigDataList.add(finalArray);
            }
            startOffset = endIndex;
        }
        WifiRequestManager.getInstance(App.instance.getApplicationContext()).writeChunks(directLinkServiceUdid, wifiConfigDataList, 0, 0);
    }

    /**
     * Enable Side-link in Dorreza
     *
     * @param bluetoothDelegate
     */
    public void enableSideLink(final BluetoothCallback bluetoothDelegate) {
        Logger.logger.info("enableSideLink");
        sideLinkDelegate = bluetoothDelegate;
        UUID ssidUdid = Actions.SIDE_LINK_UUID;
        // One fixed payload written as a single chunk, without sendData's splitting or chunk
        // markers; the outcome comes back through the onSidelink callbacks, which read the
        // delegate stored above.
        String enableSideLink = "00000000000000000000000000ff002000fc00";
        byte[] bytesSpaceData = hexToBytes(enableSideLink);
        ArrayList<byte[]> dataList = new ArrayList<>();
        dataList.add(bytesSpaceData);

        WifiRequestManager.getInstance(App.instance.getApplicationContext()).writeChunks(ssidUdid, dataList, 0, 0);

    }

    public void connectDorrezaToSideLink(final BluetoothCallback bluetoothDelegate, final HexCode selectedNetwork, final String networkPassword) {
        String message = "connectDorrezaToSideLink selectedNetwork = " + selectedNetwork;
        Logger.logger.info(message);

        // The selected network and password go to HomeNetworkWriter on a new thread, so this call
        // returns before anything is written.
        Thread thread = new Thread(new HomeNetworkWriter(DorrezaBleManager.this, bluetoothDelegate, selectedNetwork, networkPassword));
        thread.start();
    }

    public void sendDirectLinkConfig(String networkSsid, String networkSecurity, String networkPassword,
                                     final DirectLinkDelegate directLinkNetwork) {
        directLinkDelegate = directLinkNetwork;
        String hexSsid;
        String hexPassword;
        String hexNetworkSecurity;
        String directLinkConfig;

        // encryptLegacy output is later passed through toHexString, so every character of the
        // encrypted text becomes hex digits on the wire.
        hexSsid = TokenCipher.encryptLegacy(networkSsid);
        hexPassword = TokenCipher.encryptLegacy(networkPassword);

        // "00" and an empty value skip encryption and pass through unchanged; any other security
        // value is encrypted like the SSID and password.
        if (!TextUtils.isEmpty(networkSecurity) &&
                !networkSecurity.equals("00")) {
            hexNetworkSecurity = TokenCipher.encryptLegacy(networkSecurity);
        } else {
            hexNetworkSecurity = networkSecurity;
        }

        //Separate condition for adding extra 00 for open networks
        if (hexNetworkSecurity.equals("00")) {
            // Layout is SSID hex, 00ff00, 02, 00ff00, the literal 00 for the open-network security
            // field, 00ff00, password hex, and the 00fc00 terminator; the secured branch puts the
            // encrypted security text where the 00 is.
            directLinkConfig = toHexString(hexSsid) + "00ff000200ff000000ff00" + toHexString(hexPassword) + "00fc00";
        } else {
            directLinkConfig = toHexString(hexSsid) + "00ff000200ff00" + toHexString(hexNetworkSecurity) + "00ff00" + toHexString(hexPassword) + "00fc00";
        }

        byte[] bytesSpaceData = hexToBytes(directLinkConfig);
        // Goes through sendData, so a long configuration is split into marked 60-byte chunks.
        sendData(Actions.WIFI_CONFIG_UUID, bytesSpaceData);
    }

    @Override
    public void onDorrezaBleTimeout() {
        // After notifying, every Wi-Fi status listener is dropped, so callers that still want
        // status changes must register again through addWifiStatusListener, which also writes the
        // status byte again.
        String message = "onDorrezaBleTimeout : bleOnboardingTimeoutDelegate = " + this.onboardingTimeoutDelegate;
        Logger.logger.info(message);
        if (this.onboardingTimeoutDelegate != null) {
            this.onboardingTimeoutDelegate.onBleTimeout();
        }
        this.wifiStatusListeners.clear();
    }

    public void getDorrezaNetworkMode(final NetworkModeDelegate bleNetworkModeDelegate) {
        String message = "getDorrezaNetworkMode bleNetworkModeDelegate = " + bleNetworkModeDelegate;
        Logger.logger.info(message);

        this.networkModeDelegate = bleNetworkModeDelegate;
        UUID networkModeUuid = Actions.NETWORK_MODE_UUID;
        // The result arrives through onGetDorrezaNetworkMode, which clears the delegate after one
        // reply.
        WifiRequestManager.getInstance(App.instance.getApplicationContext()).readCharacteristic(networkModeUuid, 0, 0);

    }

    /**
     * read dorreza security type
     *
     * @param delegate {@link DarkwingCallback}
     */
    public void readDorrezaSecurityType(final DarkwingCallback delegate) {
        final Object[] args = new Object[0];
        // Logged with an empty argument array.
        Logger.logger.info("BleManagerCallbacks: readDorrezaSecurityType", args);
        securityTypeDelegate = delegate;
        // Reads the same WIFI_CONFIG_UUID characteristic that the configuration writes use; the
        // reply is decoded by onGetSecurityType.
        WifiRequestManager.getInstance(App.instance.getApplicationContext()).readCharacteristic(Actions.WIFI_CONFIG_UUID, 0, 0);

    }

    /**
     * Uses the same SSID, 02 and password framing as sendDirectLinkConfig but with no security
     * field, and writes it as one chunk straight through writeChunks, without sendData's 60-byte
     * split or end marker.
     */
    public void sendWifiCredentials(String networkSsid, String networkPassword, DirectLinkDelegate passwordDelegate) {
        directLinkDelegate = passwordDelegate;
        String hexSsid;
        String hexPassword;
        String directLinkConfig;

        hexSsid = TokenCipher.encryptLegacy(networkSsid);
        hexPassword = TokenCipher.encryptLegacy(networkPassword);

        directLinkConfig = toHexString(hexSsid) + "00ff000200ff00" + toHexString(hexPassword) + "00fc00";

        byte[] bytesSpaceData = hexToBytes(directLinkConfig);
        ArrayList<byte[]> finalByteSSIDDataList = new ArrayList<>();
        finalByteSSIDDataList.add(bytesSpaceData);

        WifiRequestManager.getInstance(App.instance.getApplicationContext()).writeChunks(Actions.WIFI_CONFIG_UUID, finalByteSSIDDataList, 0, 0);
    }

    /**
     * Read the major id and minor id
     */
    public void getMajorIdMinorId(MajorMinorDelegate delegate) {
        Logger.logger.info("getMajorIdMinorId");

        // Runs on a new Thread built from this manager, the constant 8 and the delegate, so the
        // caller does not wait.
        Thread thread = new Thread(new z0_2(this, 8, delegate));
        thread.start();
    }

    @Override
    public void onEventNone() {
    }

    @Override
    public void onIdle() {
    }

    @Override
    public void onDeviceDisconnecting(BluetoothDevice bluetoothDevice) {
        final Object[] args = new Object[0];
        String message = "BleManagerCallbacks: onDeviceDisconnecting: ";
        // Logged with an empty argument array; only the delegate of an ongoing connect is told.
        Logger.logger.info(message, args);
        if (deviceConnectionDelegate != null) {
            deviceConnectionDelegate.onDisconnecting();
        }
    }

    @Override
    public void onBondingRequired(BluetoothDevice device) {
        String message = "BleManagerCallbacks: onBondingRequired: device = " + device;
        Logger.logger.info(message);
        if (deviceConnectionDelegate != null) {
            deviceConnectionDelegate.onBondingRequired();
        }
    }

    @Override
    public void onBonded(BluetoothDevice device) {
        String message = "BleManagerCallbacks: onBonded: device = " + device;
        Logger.logger.info(message);
        if (deviceConnectionDelegate != null) {
            deviceConnectionDelegate.onBonded();
        }
    }

    @Override
    public void onBondingFailed(BluetoothDevice device) {
        String message = "BleManagerCallbacks: onBondingFailed: device = " + device;
        Logger.logger.info(message);
        if (deviceConnectionDelegate != null) {
            deviceConnectionDelegate.onBondingFailed();
        }
    }

    @Override
    public void onDeviceConnecting(BluetoothDevice bluetoothDevice) {
        final Object[] args = new Object[0];
        String message = "BleManagerCallbacks: onDeviceConnecting: ";
        Logger.logger.info(message, args);
        if (deviceConnectionDelegate != null) {
            deviceConnectionDelegate.onConnecting();
        }
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onDeviceConnected(BluetoothDevice bluetoothDevice) {
        // getName needs the Bluetooth connect permission on newer Android, so the check guards
        // only the log line; the delegate is told either way.
        if (DeviceHelper.hasBluetoothConnectPermission(App.instance.getApplicationContext())) {
            String message = "BleManagerCallbacks: onDeviceConnected: " + bluetoothDevice.getName();
            Logger.logger.info(message);
        }
        if (deviceConnectionDelegate != null) {
            deviceConnectionDelegate.onConnected();
        }
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onDeviceReady(BluetoothDevice bluetoothDevice) {

        // The steps run in order: onReady, a bond-state log that needs the permission, storing the
        // device globally, onReadyAndBonded, and clearing the delegate. onReadyAndBonded is called
        // whatever the bond state turned out to be.
        String message = "BleManagerCallbacks: onDeviceReady: device = " + bluetoothDevice;
        Logger.logger.info(message);

        if (deviceConnectionDelegate != null) {
            deviceConnectionDelegate.onReady();
        }
        if (DeviceHelper.hasBluetoothConnectPermission(App.instance.getApplicationContext())) {
            if (bluetoothDevice.getBondState() == BluetoothDevice.BOND_BONDED) {
                message = "BleManagerCallbacks: onDeviceReady: state = BOND_BONDED";
                Logger.logger.info(message);
            } else {
                message = "BleManagerCallbacks: onDeviceReady: NOT BONDED state = " + bluetoothDevice.getBondState();
                Logger.logger.info(message);
            }
        }
        message = "BleManagerCallbacks: onDeviceReadyAndBonded: device = " + bluetoothDevice;
        Logger.logger.info(message);
        // From here on isBleDeviceConnected returns true without scanning.
        App.bluetoothDevice = bluetoothDevice;
        if (deviceConnectionDelegate != null) {
            deviceConnectionDelegate.onReadyAndBonded(bluetoothDevice);
        }
        // Clearing here means later disconnect, link-loss or bonding events of this connection
        // reach no delegate.
        deviceConnectionDelegate = null;
    }

    @Override
    public void onError(BluetoothDevice bluetoothDevice, String message, int errorCode) {
        // Every error not dropped by the check below is reported for FOTA first. After that only
        // the first non-null delegate in this fixed order hears about it: if both
        // directLinkDelegate and homeNetworksDelegate are set, only directLinkDelegate is
        // notified. Some branches only log, which still stops the chain.
        String logMessage = "BleManagerCallbacks: onError: device = " + bluetoothDevice + " , message = " + message + " , errorCode = " + errorCode;
        Logger.logger.info(logMessage);
        WifiRequestManager.PendingRequest pendingRequest = WifiRequestManager.getInstance(App.instance.getApplicationContext()).pendingRequest;
        if (pendingRequest != null) {
            // errors of a pending Wi-Fi SOC write are ignored
            if (pendingRequest.type == WifiRequestManager.RequestType.WRITE && pendingRequest.uuid == Actions.WIFI_SOC_UUID) {
                return;
            }
        }
        WifiRequestManager.getInstance(App.instance.getApplicationContext()).reportFailureForFOTA(bluetoothDevice, " errorCode: " + errorCode + " message: " + message);
        // A pending connection only logs here; connection failures are expected to reach the
        // connection delegate through its own callbacks.
        if (deviceConnectionDelegate != null) {
            logMessage = "BleManagerCallbacks: onError: errorCode = " + errorCode;
            Logger.logger.info(logMessage);
        } else if (directLinkDelegate != null) {
            directLinkDelegate.onError(message, errorCode);
        } else if (homeNetworksDelegate != null) {
            homeNetworksDelegate.onError(message, errorCode);
        } else if (ssidDelegate != null) {
            // nothing to report
        } else if (majorMinorDelegate != null) {
            majorMinorDelegate.onError(message, errorCode);
        } else if (sideLinkDelegate != null) {
            sideLinkDelegate.onError(message, errorCode);
        } else if (wifiSocStatusDelegate != null) {
            logMessage = "checkAndTurnOnWiFiSOC : onError";
            Logger.logger.error(logMessage);
        } else if (countryCodeDelegate != null) {
            logMessage = "onSetCountryCode onError error = " + errorCode;
            Logger.logger.info(logMessage);
            countryCodeDelegate.onError(errorCode);
            // Cleared so that a later country-code request starts with a fresh delegate.
            countryCodeDelegate = null;
        } else if (networkModeDelegate != null) {
            networkModeDelegate.onError(errorCode);
        } else if (ledFlashDelegate != null) {
            // nothing to report
        } else if (securityTypeDelegate != null) {
            securityTypeDelegate.onError(message, errorCode);
        } else if (serialNumberDelegate != null) {
            logMessage = "getBLEDeviceSerialNumber : onGetDorrezaSerialNumber error "
                    + " message= " + message + " errorCode = " + errorCode;
            Logger.logger.info(logMessage);
        } else if (firmwareVersionDelegate != null) {
            firmwareVersionDelegate.onError(errorCode);
        } else if (ipAddressDelegate != null) {
            ipAddressDelegate.onError(errorCode);
        } else {
            if (fodThresholdDelegate != null) {
                fodThresholdDelegate.onError(message, errorCode);
            }
        }
    }

    @Override
    public void onServicesDiscovered(BluetoothDevice bluetoothDevice, boolean optionalServicesFound) {
        String message = "BleManagerCallbacks onServicesDiscovered: device = " + bluetoothDevice + ", optionalServicesFound = " + optionalServicesFound;
        Logger.logger.info(message);
    }

    @Override
    public void onDeviceDisconnected(BluetoothDevice bluetoothDevice) {
        String message = "BleManagerCallbacks: onDeviceDisconnected: device = " + bluetoothDevice;
        Logger.logger.info(message);
        if (deviceConnectionDelegate != null) {
            deviceConnectionDelegate.onDisconnected();
        }
    }

    @Override
    public void onLinklossOccur(BluetoothDevice bluetoothDevice) {
        String message = "BleManagerCallbacks: onLinklossOccur: device = " + bluetoothDevice;
        Logger.logger.info(message);
        if (deviceConnectionDelegate != null) {
            deviceConnectionDelegate.onLinkLoss();
        }
    }

    @Override
    public void onDeviceNotSupported(BluetoothDevice bluetoothDevice) {
        String message = "BleManagerCallbacks: onDeviceNotSupported: device = " + bluetoothDevice;
        Logger.logger.info(message);
    }

    @Override
    public void onGetSsid(BluetoothDevice bluetoothDevice, byte[] byteData) {
        String message;
        message = "BleManagerCallbacks: onGetSsid: device = " + bluetoothDevice + ", data = " + byteData;
        Logger.logger.info(message);
        if (ssidDelegate != null) {
            String ssidData = null;
            if (byteData != null) {
                // Copies each byte as a char up to the first zero byte: 41 42 00 43 gives "AB".
                // With null data the delegate receives null.
                StringBuilder value = new StringBuilder();
                for (byte b : byteData) {
                    if (b == 0) {
                        message = "connectDirectLink ssidLD observe (char) b == 0 ";
                        Logger.logger.info(message);
                        break;
                    }
                    value.append((char) b);
                }
                ssidData = value.toString();
            }

            ssidDelegate.onSsidReceived(ssidData);
        }
    }

    @Override
    public void onGetDorrezaNetworkMode(int dorrezaNetworkMode) {
        String message = "BleManagerCallbacks: onGetDorrezaNetworkMode: dorrezaNetworkMode = " + dorrezaNetworkMode;
        Logger.logger.info(message);
        Actions.NetworkMode dwNetworkMode;
        // Only 0 and 1 have their own modes; 2 and any other value, such as 7, map to SIDE_LINK.
        if (dorrezaNetworkMode == 0) {
            dwNetworkMode = Actions.NetworkMode.WIFI_SOC_OFF;
        } else if (dorrezaNetworkMode == 1) {
            dwNetworkMode = Actions.NetworkMode.DIRECT_LINK;
        } else {
            dwNetworkMode = Actions.NetworkMode.SIDE_LINK;
        }

        message = "BleManagerCallbacks: onGetDorrezaNetworkMode: dwNetworkMode = " + dwNetworkMode;
        Logger.logger.info(message);
        if (networkModeDelegate != null) {
            networkModeDelegate.onNetworkModeReceived(dwNetworkMode);
            networkModeDelegate = null;
        }
    }

    @Override
    public void onGetSecurityType(BluetoothDevice bluetoothDevice, byte[] data) {
        String message;
        message = "BleManagerCallbacks: onGetDorrezaSecurityType device = " + bluetoothDevice;
        Logger.logger.info(message);

        // A one-byte reply is a status, not an SSID: 2 and every other value both report
        // WIFI_SOC_OFF with an empty SSID, and only the log line differs.
        if (data.length == 1) {
            message = "parseSecurityTypeAndSSID: Error - data.length == 1 and data[0] = " + data[0];
            Logger.logger.info(message);
            if (data[0] == 2) {
                String dorrezaSSID = "";
                DorrezaSecurityModel securityModel = DorrezaSecurityModel.WIFI_SOC_OFF;
                if (securityTypeDelegate != null) {
                    securityTypeDelegate.onSecurityType(securityModel, dorrezaSSID);
                }
            } else {
                message = "parseSecurityTypeAndSSID : invalid response received from fw";
                Logger.logger.info(message);
                DorrezaSecurityModel securityModel = DorrezaSecurityModel.WIFI_SOC_OFF;
                if (securityTypeDelegate != null) {
                    securityTypeDelegate.onSecurityType(securityModel, "");
                }
            }
        } else {
            // A longer reply becomes hex with its 00FC00 terminator removed, then is split on
            // 00FF00; anything other than exactly two parts is treated as invalid and reported as
            // WIFI_SOC_OFF.
            String b = HexUtils.bytesToHex(data);
            b = b.replace("00FC00", "");

            String[] soc = b.split("00FF00");

            if (soc.length == 2) {
                String encryptedDorrezaSsidFromFw = HexUtils.hexToText(soc[0]);
                String securityModeFromFw = soc[1];
                String message1 = "parseSecurityTypeAndSSID " +
                        "dorrezaSSID = " +
                        encryptedDorrezaSsidFromFw +
                        " securityMode = " +
                        securityModeFromFw;
                Logger.logger.info(message1);
                // The SSID field is hex text that decryptLegacy reverses, matching the
                // encryptLegacy used when the configuration is written.
                String dorrezaSSID = TokenCipher.decryptLegacy(encryptedDorrezaSsidFromFw);
                message1 = "parseSecurityTypeAndSSID " +
                        "decrypted dorrezaSSID = " +
                        dorrezaSSID;
                Logger.logger.info(message1);

                DorrezaSecurityModel securityModel = DorrezaSecurityModel.None;
                // Only a mode of hex 2 means WPA2; "00", any other number and an empty field all
                // give None.
                if (!TextUtils.isEmpty(securityModeFromFw) && Integer.parseInt(securityModeFromFw, 16) == 2) {
                    securityModel = DorrezaSecurityModel.WPA2;
                }
                if (securityTypeDelegate != null) {
                    securityTypeDelegate.onSecurityType(securityModel, dorrezaSSID);
                }
            } else {
                message = "parseSecurityTypeAndSSID : invalid response received from fw";
                Logger.logger.info(message);
                DorrezaSecurityModel securityModel = DorrezaSecurityModel.WIFI_SOC_OFF;
                if (securityTypeDelegate != null) {
                    securityTypeDelegate.onSecurityType(securityModel, "");
                }
            }
        }
    }

    @Override
    public void onVerifyDirectLinkPassword(BluetoothDevice bluetoothDevice, boolean isPasswordVerified) {
        String message = "BleManagerCallbacks: onVerifyDirectLinkPassword device = " + bluetoothDevice;
        Logger.logger.info(message);
        if (directLinkDelegate != null) {
            directLinkDelegate.onPasswordVerified(isPasswordVerified);
        }
    }

    @Override
    public void onSetDirectLinkPasswordSuccess(BluetoothDevice bluetoothDevice) {
        String message = "BleManagerCallbacks: onSetDirectLinkPasswordSuccess device = " + bluetoothDevice;
        Logger.logger.info(message);
        if (directLinkDelegate != null) {
            directLinkDelegate.onPasswordSuccess();
        }
    }

    @Override
    public void onSetDirectLinkPasswordFailed(BluetoothDevice bluetoothDevice) {
        String message = "BleManagerCallbacks: onSetDirectLinkPasswordFailed device = " + bluetoothDevice;
        Logger.logger.info(message);
        if (directLinkDelegate != null) {
            directLinkDelegate.onPasswordFailed();
        }
    }

    @Override
    public void onSetDirectLinkRequestSent(BluetoothDevice bluetoothDevice) {
        String message = "BleManagerCallbacks: onSetDirectLinkRequestSent device = " + bluetoothDevice;
        Logger.logger.info(message);
        if (directLinkDelegate != null) {
            directLinkDelegate.onDirectLinkRequestSent();
        }
    }

    @Override
    public void onDirectLinkConfigNotReady(BluetoothDevice bluetoothDevice) {
        String message = "BleManagerCallbacks: onDirectLinkConfigNotReady device = " + bluetoothDevice;
        Logger.logger.info(message);
        if (directLinkDelegate != null) {
            directLinkDelegate.onConfigNotReady();
        }
    }

    @Override
    public void onSetHomeNWRequestSent(BluetoothDevice bluetoothDevice) {
        String message = "BleManagerCallbacks: onSetHomeNWRequestSent: device = " + bluetoothDevice;
        Logger.logger.info(message);
    }

    @Override
    public void onSidelinkEnabled(BluetoothDevice bluetoothDevice) {
        String message = "BleManagerCallbacks: onSidelinkEnabled: device = " + bluetoothDevice;
        Logger.logger.info(message);
        if (sideLinkDelegate != null) {
            sideLinkDelegate.onSidelinkEnabled(bluetoothDevice);
        }
    }

    @Override
    public void onSidelinkFail(BluetoothDevice bluetoothDevice, int connectivityFailureReason) {
        String message = "BleManagerCallbacks: onSidelinkFail: device = " + bluetoothDevice;
        Logger.logger.info(message);
        if (sideLinkDelegate != null) {
            // Reason codes map as follows: 2 means the device could not join, 4 means a wrong
            // side-link password, 9 or 10 mean a wrong direct-link password, and 11 means a
            // handshake timeout. Any other code, such as 3, notifies nothing.
            if (connectivityFailureReason == 2) {
                sideLinkDelegate.onSidelinkFailure(Actions.DeviceType.NOT_ABLE_TO_JOIN_SIDE_LINK);
            } else if (connectivityFailureReason == 4) {
                sideLinkDelegate.onSidelinkFailure(Actions.DeviceType.SIDE_LINK_WRONG_PASSWORD);
            } else if (connectivityFailureReason == 10 || connectivityFailureReason == 9) {
                sideLinkDelegate.onSidelinkFailure(Actions.DeviceType.DIRECT_LINK_WRONG_PASSWORD);
            } else if (connectivityFailureReason == 11) {
                sideLinkDelegate.onSidelinkFailure(Actions.DeviceType.SIDE_LINK_4_WAY_HANDSHAKE_TIMEOUT);
            }
        }
    }

    @Override
    public void onSidelinkSuccess(BluetoothDevice bluetoothDevice) {
        String message = "BleManagerCallbacks: onSidelinkSuccess Dorreza Connected to the Network " +
                ", device = " + bluetoothDevice;
        Logger.logger.info(message);
        if (sideLinkDelegate != null) {
            sideLinkDelegate.onSidelinkSuccess(bluetoothDevice);
        }
    }

    @Override
    public void onSidelinkDisabled(BluetoothDevice bluetoothDevice) {
        String message = "BleManagerCallbacks: onSidelinkDisabled: device = " + bluetoothDevice;
        Logger.logger.info(message);
        if (sideLinkDelegate != null) {
            sideLinkDelegate.onSidelinkDisabled(bluetoothDevice);
        }
    }

    @Override
    public void onGetFodThresholdStatus(int fodThresholdCurrentState) {
        String message = "BleManagerCallbacks: onGetFODThresholdStatee: fodThresholdCurrentState = " + fodThresholdCurrentState;
        Logger.logger.info(message);
        Actions.FodThresholdState dwFodThresholdCurrentState;
        // Only 4, 3 and 2 have meanings here; 0, 1, 5 and any other value become INVALID_RESPONSE.
        if (fodThresholdCurrentState == 4) {
            dwFodThresholdCurrentState = Actions.FodThresholdState.ALREADY_SET;
        } else if (fodThresholdCurrentState == 3) {
            dwFodThresholdCurrentState = Actions.FodThresholdState.NOT_SET;
        } else if (fodThresholdCurrentState == 2) {
            dwFodThresholdCurrentState = Actions.FodThresholdState.WIFI_SOC_OFF;
        } else {
            dwFodThresholdCurrentState = Actions.FodThresholdState.INVALID_RESPONSE;
        }

        message = "BleManagerCallbacks: onGetFODThresholdStatee: dwFodThresholdCurrentState = " + dwFodThresholdCurrentState;
        Logger.logger.info(message);
        if (fodThresholdDelegate != null) {
            fodThresholdDelegate.onFodThresholdStatus(dwFodThresholdCurrentState);
            fodThresholdDelegate = null;
        }
    }

    @Override
    public void onSetFodRequestSent(BluetoothDevice bluetoothDevice) {
        String message = "BleManagerCallbacks: onSetDirectLinkRequestSent device = " + bluetoothDevice;
        Logger.logger.info(message);
        if (fodThresholdDelegate != null) {
            fodThresholdDelegate.onFodRequestSent();
            // Clearing after the acknowledgement means a later onGetFodThresholdStatus finds no
            // delegate unless one is set again.
            fodThresholdDelegate = null;
        }
    }

    @Override
    public void onSetCountryCodeSuccess(BluetoothDevice bluetoothDevice) {
        String message = "BleManagerCallbacks: onSetCountryCodeSuccess device = " + bluetoothDevice;
        Logger.logger.info(message);
        if (countryCodeDelegate != null) {
            countryCodeDelegate.onSetCountryCodeSuccess(bluetoothDevice);
        }
        // Cleared even when it was already null, so each request needs a fresh delegate.
        countryCodeDelegate = null;
    }

    @Override
    public void onSetCountryCodeFailed(BluetoothDevice bluetoothDevice) {
        String message = "BleManagerCallbacks: onSetCountryCodeFailed device = " + bluetoothDevice;
        Logger.logger.info(message);
        if (countryCodeDelegate != null) {
            countryCodeDelegate.onSetCountryCodeFailed(bluetoothDevice);
        }
        countryCodeDelegate = null;
    }

    @Override
    public void onSetCountryCodeRequestSent(BluetoothDevice bluetoothDevice) {
        String message = "BleManagerCallbacks: onSetCountryCodeRequestSent device = " + bluetoothDevice;
        Logger.logger.info(message);
        // Not cleared, so the success or failure callback that follows still reaches the same
        // delegate.
        if (countryCodeDelegate != null) {
            countryCodeDelegate.onSetCountryCodeRequestSent(bluetoothDevice);
        }
    }

    @Override
    public void onWifiSocStatusRead(boolean wifiSocStatus) {
        String message = "BleManagerCallbacks : onWifiSOCStatusRead : isOn : %s";
        // The boolean fills the %s placeholder of the message.
        Logger.logger.info(message, wifiSocStatus);
        if (wifiSocStatusDelegate != null) {
            wifiSocStatusDelegate.onWiFiStatusRead(wifiSocStatus);
        }
    }

    @Override
    public void onGetSerialNumber(byte[] byteData) {
        String message;
        message = "BleManagerCallbacks : onGetDorrezaSerialNumber";
        Logger.logger.info(message);
        // The bytes go to hex and then back to text through HexUtils, and the delegate is cleared
        // after one reply.
        String dorrezaSerialNumber = HexUtils.bytesToHex(byteData);
        dorrezaSerialNumber = HexUtils.hexToText(dorrezaSerialNumber);
        if (serialNumberDelegate != null) {
            serialNumberDelegate.onSerialNumberReceived(dorrezaSerialNumber);
            serialNumberDelegate = null;
        }
    }

    @Override
    public void onLedFlashRequestSent() {
        String message = "LED Flash request is sent to dorreza successfully";
        Logger.logger.info(message);
        if (ledFlashDelegate != null) {
            ledFlashDelegate.onLedFlashSent();
        }
    }

    @Override
    public void onGetMajorIdMinorId(BluetoothDevice bluetoothDevice, byte[] byteData) {
        String message = "BleManagerCallbacks: onGetMajorIdMinorId: device = " + bluetoothDevice + ", data = " + byteData;
        Logger.logger.info(message);
        int g3AgeId = -1, g3MajorId = -1;
        if (byteData != null) {
            // The first two bytes form a big-endian major id. The third byte gets "00" appended in
            // hex, shifting it left 8 bits: bytes 01 2C 05 give major 0x012C = 300 and the value
            // 0x0500 = 1280.
            if (byteData.length == 3) {
                byte[] majorId = new byte[]{byteData[0], byteData[1]};
                byte[] minorId = new byte[]{byteData[2]};
                String g3MinorHex = HexUtils.bytesToHex(minorId) + "00";
                g3AgeId = Integer.parseInt(g3MinorHex, 16);
                g3MajorId = Integer.parseInt(HexUtils.bytesToHex(majorId), 16);
            } else {
                message = "BleManagerCallbacks: onGetMajorIdMinorId: data.length mismatch, data.length = " + byteData.length;
                Logger.logger.info(message);
            }
        } else {
            message = "BleManagerCallbacks: onGetMajorIdMinorId: data is null";
            Logger.logger.info(message);
        }
        // With null or wrong-length data the delegate still gets -1 and -1; it is not cleared, so
        // it hears every reply.
        if (majorMinorDelegate != null) {
            majorMinorDelegate.onMajorMinorReceived(g3MajorId, g3AgeId);
        }
    }

    @Override
    public void onGetIpAddress(byte[] byteData) {
        String message = "onGetIpAddress";
        Logger.logger.info(message);
        // A reply whose hex is exactly "6970" is left unchanged and later reported as not
        // available; anything else must be four bytes.
        String ipAddress = HexUtils.bytesToHex(byteData);
        if (!ipAddress.equals("6970")) {
            message = "getIPAddress : hexString : %s";
            Logger.logger.info(message, ipAddress);
            if (ipAddress.length() == 8) {
                //Example: c0a80101
                //Convert hex to decimal
                int firstLevel = Integer.parseInt(ipAddress.substring(0, 2), 16);
                int secondLevel = Integer.parseInt(ipAddress.substring(2, 4), 16);
                int thirdLevel = Integer.parseInt(ipAddress.substring(4, 6), 16);
                int fourthLevel = Integer.parseInt(ipAddress.substring(6, 8), 16);
                // Each byte becomes one decimal octet: "0a000005" gives 10.0.0.5.
                ipAddress = String.valueOf(firstLevel).concat(".") +
                        String.valueOf(secondLevel).concat(".") +
                        String.valueOf(thirdLevel).concat(".") +
                        String.valueOf(fourthLevel);
            } else {
                message = "getIPAddress : %s";
                Logger.logger.info(message, "Invalid IP Address");
                // Any length other than 8 hex digits is reported through onGetIPAddress as the
                // text "Invalid IP Address", not as an error.
                ipAddress = "Invalid IP Address";
            }
        }
        if (ipAddressDelegate != null) {
            // Only the unchanged sentinel can equal "6970" here, because every other reply was
            // rewritten above.
            if (ipAddress.equals("6970")) {
                ipAddressDelegate.onIPAddressNotAvailable();
            } else {
                ipAddressDelegate.onGetIPAddress(ipAddress);
            }
            ipAddressDelegate = null;
        }
    }

    @Override
    public void onIpAddressRequestSent() {
        String message = "onGetIPAddressRequestSent";
        Logger.logger.info(message);
        // The read that follows the write acknowledgement is started from here, on its own thread,
        // so this callback returns at once.
        Thread thread = new Thread(new IpAddressReadTask());
        thread.start();
    }

    @Override
    public void onGetFirmwareVersion(byte[] byteData) {
        String message = "onGetFirmwareVersion";
        Logger.logger.info(message);
        // Versions decode from hex bytes: "010A03" gives 1.10.03, and "010A03000010" adds a fourth
        // part, 0x000010 = 16, giving 1.10.03.16.
        String firmwareVersion = HexUtils.bytesToHex(byteData);
        String firmwareVersionHexString = firmwareVersion;
        message = "onGetFirmwareVersion : " + "firmwareVersionHexString - " + firmwareVersionHexString;
        Logger.logger.info(message);
        if (!firmwareVersion.equals("766572")) {
            message = "getFirmwareVersion : hexString : %s";
            Logger.logger.info(message, firmwareVersion);
            // The sentinel hex found anywhere other than as the whole reply, or fewer than three
            // bytes, gives "Invalid FW Version", which is still delivered as a version string.
            if (firmwareVersion.contains("766572")
                    || firmwareVersion.length() < 6) {
                message = "getFirmwareVersion : %s";
                Logger.logger.info(message, "Invalid FW Version");
                firmwareVersion = "Invalid FW Version";
            } else {
                //Convert hex to decimal
                int firstLevel = Integer.parseInt(firmwareVersion.substring(0, 2), 16);
                int secondLevel = Integer.parseInt(firmwareVersion.substring(2, 4), 16);
                String secondLevelString = String.valueOf(secondLevel);
                // The second and third parts are padded to two digits, so 5 becomes "05"; the
                // first part is never padded.
                if (secondLevelString.length() == 1) {
                    secondLevelString = "0".concat(secondLevelString);
                }
                int thirdLevel = Integer.parseInt(firmwareVersion.substring(4, 6), 16);
                String thirdLevelString = String.valueOf(thirdLevel);
                if (thirdLevelString.length() == 1) {
                    thirdLevelString = "0".concat(thirdLevelString);
                }
                int fourthLevel = 0;
                String fourthLevelString = "";
                // Six bytes or more add a fourth part read from bytes 4 to 6 as one 24-bit number;
                // bytes after the sixth are ignored, and the dot is put on the third part only in
                // this case.
                if (firmwareVersion.length() >= 12) {
                    thirdLevelString = thirdLevelString.concat(".");
                    fourthLevel = Integer.parseInt(firmwareVersion.substring(6, 12), 16);
                    fourthLevelString = String.valueOf(fourthLevel);
                    if (fourthLevelString.length() == 1) {
                        fourthLevelString = "0".concat(fourthLevelString);
                    }
                }

                firmwareVersion = String.valueOf(firstLevel).concat(".") +
                        secondLevelString.concat(".") +
                        thirdLevelString +
                        fourthLevelString;
            }
        }
        if (firmwareVersionDelegate != null) {
            // Only an exact sentinel reply survives unchanged to here and selects onWifiSocOff;
            // the delegate is cleared after either outcome.
            if (firmwareVersion.equals("766572")) {
                firmwareVersionDelegate.onWifiSocOff();
            } else {
                firmwareVersionDelegate.onGetFirmwareVersion(firmwareVersion);
            }
            firmwareVersionDelegate = null;
        }

    }

    @Override
    public void onFirmwareVersionRequestSent() {
        String message = "onGetFirmwareVersionRequestSent";
        Logger.logger.info(message);
        // As with the IP address, the read after the write acknowledgement is started from here on
        // its own thread.
        Thread thread = new Thread(new FirmwareVersionReadTask());
        thread.start();
    }

    @Override
    public void onWiFiStatusChanged(BluetoothDevice bluetoothDevice, boolean isOn) {
        final Object[] args = new Object[]{isOn};
        String message = "BleManagerCallbacks: onWiFiStatusChanged isOn = : %s";
        Logger.logger.info(message, args);
        // Each registered listener gets every change, in registration order; a listener added
        // twice is called twice.
        if (this.wifiStatusListeners.size() > 0) {
            for (WifiStatusListener statusListener : wifiStatusListeners) {
                statusListener.onWifiStatusChanged(isOn);
            }
        }
    }

    public void addWifiStatusListener(final WifiStatusListener wifiStatusDelegate) {
        // Every call also writes the single byte 1 to WIFI_STATUS_UUID, including repeated calls
        // with a listener that is already in the list.
        this.wifiStatusListeners.add(wifiStatusDelegate);
        String wifiStatusBytes = "1";
        int byteObject = Integer.parseInt(wifiStatusBytes);
        final byte[] wifiStatusFromByteCode = {(byte) byteObject};
        ArrayList<byte[]> wifiStatusFromByte = new ArrayList<>();
        wifiStatusFromByte.add(wifiStatusFromByteCode);

        WifiRequestManager.getInstance(App.instance.getApplicationContext()).writeChunks(Actions.WIFI_STATUS_UUID, wifiStatusFromByte, 0, 0);
    }

    /**
     * The charger device the BLE connection is bound to, or null when none.
     */
    public BluetoothDevice getBluetoothDevice(Context context) {
        // Uses the WifiRequestManager singleton for the given context, while the other methods
        // here obtain it through the App's application context.
        return WifiRequestManager.getInstance(context).getBluetoothDevice();
    }

    /**
     * True once the BLE connection is up and its services are initialised.
     */
    public boolean isReady(Context context) {
        // Answered by the same WifiRequestManager instance that connect and connectWithReset set
        // up.
        return WifiRequestManager.getInstance(context).isReady();
    }

    /**
     * Stops the charger scan, if one runs.
     */
    public void stopScan() {
        // Unlike resetBleState, this leaves the scanner's listener attached.
        BleScanner.getInstance().stopScan();
    }
}
