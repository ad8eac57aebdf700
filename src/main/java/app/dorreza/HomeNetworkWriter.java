/*
 * Builds the configuration payload for the connected device and writes it to the config
 * characteristic on its own Looper thread. The payload is a run of fields, each followed by the
 * three bytes 0, 0xFF, 0. The fields are, in order: the label bytes (or the encrypted name when
 * the label is empty), config.code as one byte, the encrypted app id, and the encrypted home SSID.
 */
package app.dorreza;

import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;

import app.device.Actions;
import delegates.BluetoothCallback;
import app.charger.support.TokenCipher;
import app.prefs.AppSettings;
import app.prefs.HexCode;
import logging.Logger;

public final class HomeNetworkWriter implements Runnable {
    public final DorrezaBleManager manager;
    public final BluetoothCallback network;
    public final HexCode config;
    public final String homeSsid;

    @Override
    public void run() {
        // prepare gives this thread a Looper so Handlers created on it work. It throws if the
        // thread already has one, so each instance needs a fresh thread.
        Looper.prepare();
        if (DorrezaBleManager.isBleDeviceConnected()) {
            // The delegate is stored before the write is sent.
            manager.sideLinkDelegate = network;
            final ArrayList<Byte> data = new ArrayList<>();
            final String ssid = config.name;
            // A non-empty label takes the place of the encrypted name. getBytes uses the platform
            // default charset.
            if (!TextUtils.isEmpty(config.label)) {
                final byte[] labelBytes = config.label.getBytes();
                for (byte labelByte : labelBytes) {
                    data.add(labelByte);
                }
            } else {
                final String encryptedSsid = TokenCipher.encryptLegacy(ssid);
                Logger.tree.log("connectDorrezaToSideLink encrypted SSID = " + encryptedSsid);
                // If encryption yields an empty string, the first field is empty and the payload
                // starts with 0, 0xFF, 0.
                if (!TextUtils.isEmpty(encryptedSsid)) {
                    final byte[] encryptedSsidBytes = encryptedSsid.getBytes();
                    for (byte encryptedSsidByte : encryptedSsidBytes) {
                        data.add(encryptedSsidByte);
                    }
                }
            }
            data.add((byte) 0);
            data.add((byte) 0xFF);
            data.add((byte) 0);
            // The cast keeps only the low 8 bits, so a code of 300 is sent as 44.
            data.add((byte) config.code);
            data.add((byte) 0);
            data.add((byte) 0xFF);
            data.add((byte) 0);
            final String encryptedAppId = TokenCipher.encryptLegacy(AppSettings.getAppId());
            final byte[] encryptedApptIdBytes = encryptedAppId.getBytes();
            for (byte encryptedAppIdByte : encryptedApptIdBytes) {
                data.add(encryptedAppIdByte);
            }
            data.add((byte) 0);
            data.add((byte) 0xFF);
            data.add((byte) 0);
            final String encryptedHomeSsid = TokenCipher.encryptLegacy(homeSsid);
            final byte[] encryptedHomeSsidBytes = encryptedHomeSsid.getBytes();
            for (byte encryptedHomeSsidByte : encryptedHomeSsidBytes) {
                data.add(encryptedHomeSsidByte);
            }
            data.add((byte) 0);
            data.add((byte) 0xFF);
            data.add((byte) 0);

            Logger.tree.log("setHomeNetwork: " + ssid);
            final int size = data.size();
            final byte[] dataArray = new byte[size];
            // Unboxes into the array sendData takes. For a 2-byte label, an n-byte app id and an
            // m-byte home SSID, the length is 2 + 3 + 1 + 3 + n + 3 + m + 3 = 15 + n + m.
            for (int i = 0; i < size; i++) {
                dataArray[i] = data.get(i);
            }
            Logger.tree.log("Dorreza Connecting to " + ssid);
            DorrezaBleManager.sendData(Actions.CHARACTERISTIC_CONFIG, dataArray);
        } else {
            Logger.tree.log("connectDorrezaToSideLink CANNOT reach the BlueTooth Device");
        }
        // loop blocks until the Looper is quit, so the thread stays alive after the write, and
        // also after the not-connected branch.
        Looper.loop();
    }

    public HomeNetworkWriter(DorrezaBleManager manager, BluetoothCallback network, HexCode config, String homeSsid) {
        this.manager = manager;
        this.network = network;
        this.config = config;
        this.homeSsid = homeSsid;
    }
}
