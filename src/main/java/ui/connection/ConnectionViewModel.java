/*
 * Holds connection-screen state: per-instance fields for recently used Bluetooth devices and a
 * selected name, static LiveData shared by every instance, and a helper that reads the current
 * Wi-Fi network name.
 */
package ui.connection;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.prefs.HexCode;

import com.valtalix.ixpandcharger.App;

import java.util.ArrayList;
import java.util.List;

public final class ConnectionViewModel extends ViewModel {
    private List<BluetoothDevice> lastUsed = new ArrayList<>();

    public String selectedName = "";

    /**
     * Static, so all instances and their observers share one device list.
     */
    public static final MutableLiveData<List<BluetoothDevice>> bluetoothDevices = new MutableLiveData<>();

    static final MutableLiveData<HexCode> deviceInfo = new MutableLiveData<>();
    public static HexCode deviceInfo1;

    public static String getWifiSsid(){
        WifiManager wifiManager = (WifiManager) App.get().getApplicationContext()
                .getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        String wifiSsid = null;
        // The SSID is taken only once association has completed; in any other supplicant state the
        // method returns null.
        if(wifiInfo.getSupplicantState() == SupplicantState.COMPLETED) {
            wifiSsid = wifiInfo.getSSID();
        }
        // Android reports SSIDs wrapped in double quotes, so "\"Home\"" becomes "Home"; a null
        // SSID passes through unchanged.
        return (wifiSsid!=null)?wifiSsid.replace("\"",""):wifiSsid;
    }
}
