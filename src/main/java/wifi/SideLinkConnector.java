/*
 * Joins a Wi-Fi network by one of two paths, chosen by API level. From Android 10 it files a
 * network request with a specifier, and the request's callback reports the outcome. Before that it
 * saves a configuration and then polls the connection info once a second. Both paths end in
 * report(), which hands the outcome to the three callback fields and ignores any later outcome.
 * Set the fields before connect(): the poll reads ssid and report() reads the callbacks when it
 * runs.
 */
package wifi;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSpecifier;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import connection.ConnectMode;
import logging.Logger;

/**
 * Joins the phone to a Wi-Fi network: the charger's own one or the side-link (home) network.
 * Set ssid and password, then connect(); the result goes once to every callback that is set
 * (listener, callback, resultListener). It posts its timeout to the calling thread's looper, so
 * callers run it on a thread with a prepared Looper. An empty password means an open network, or
 * one the phone already knows.
 */
public final class SideLinkConnector {
    /**
     * 30 000 ms, used both as the network request's timeout and as the polling deadline.
     */
    public static final long DEFAULT_TIMEOUT_MS = 30000;

    public final Context context;
    public String ssid;
    public String password;
    public long timeoutMs = DEFAULT_TIMEOUT_MS;
    public ConnectMode mode = ConnectMode.DEFAULT;
    public WifiConnectCallback listener;
    public WifiConnectCallback callback;
    public WifiConnectCallback resultListener;
    /**
     * Set by the first report and never cleared, so each instance reports once; a second connect()
     * on the same instance reports nothing.
     */
    private boolean reported;

    public SideLinkConnector(Context context) {
        // The application context outlives any activity that created the connector.
        this.context = context.getApplicationContext();
    }

    public void setTimeout(long timeoutMs) {
        this.timeoutMs = timeoutMs;
    }

    /**
     * Same effect as setTimeout; both write timeoutMs, which the next connect() reads.
     */
    public void setTimeoutMs(long timeoutMs) {
        this.timeoutMs = timeoutMs;
    }

    public void setMode(ConnectMode mode) {
        this.mode = mode;
    }

    public void connect() {
        Logger.tree.log("SideLinkConnector connect ssid = " + ssid);
        // Callbacks and polls run on the caller's looper; a thread without one falls back to the
        // main looper, so they then run on the main thread.
        final Handler handler = new Handler(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            WifiNetworkSpecifier.Builder specifier = new WifiNetworkSpecifier.Builder().setSsid(ssid);
            if (!TextUtils.isEmpty(password)) {
                specifier.setWpa2Passphrase(password);
            }
            // Removing the internet capability lets the request match a network that offers no
            // internet, such as the charger's own.
            NetworkRequest request = new NetworkRequest.Builder()
                    .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                    .removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                    .setNetworkSpecifier(specifier.build())
                    .build();
            final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // The request's timeout is timeoutMs cast to int; when no network matches in time,
            // onUnavailable runs and reports failure.
            connectivityManager.requestNetwork(request, new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    // Traffic of this app goes to the joined network, which has no internet.
                    connectivityManager.bindProcessToNetwork(network);
                    report(true);
                }

                @Override
                public void onUnavailable() {
                    report(false);
                }
            }, handler, (int) timeoutMs);
            return;
        }
        final WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiConfiguration configuration = new WifiConfiguration();
        // WifiConfiguration expects the SSID and the passphrase in double quotes; unquoted text is
        // read as hex.
        configuration.SSID = "\"" + ssid + "\"";
        if (TextUtils.isEmpty(password)) {
            configuration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        } else {
            configuration.preSharedKey = "\"" + password + "\"";
        }
        // addNetwork returns -1 when the configuration is refused; the check below tests for it
        // together with enabling.
        int networkId = wifiManager.addNetwork(configuration);
        wifiManager.disconnect();
        // enableNetwork with true disables the other saved networks, so reconnect() can only pick
        // this one.
        if (networkId == -1 || !wifiManager.enableNetwork(networkId, true)) {
            report(false);
            return;
        }
        wifiManager.reconnect();
        // Checked once a second until the phone is on the network or the time is up.
        final long deadline = System.currentTimeMillis() + timeoutMs;
        // The first check runs as soon as the looper takes it; with the default 30 000 ms there
        // are about 31 checks before failure.
        handler.post(new Runnable() {
            @Override
            public void run() {
                WifiInfo info = wifiManager.getConnectionInfo();
                // getSSID returns the name in quotes, hence the quoted compare; a nonzero IPv4
                // address shows DHCP has finished, not just association.
                if (info != null && ("\"" + ssid + "\"").equals(info.getSSID()) && info.getIpAddress() != 0) {
                    report(true);
                } else if (System.currentTimeMillis() >= deadline) {
                    report(false);
                } else {
                    // Re-posts this same runnable, so the loop lives on the handler's looper and
                    // ends in the branches that report.
                    handler.postDelayed(this, 1000);
                }
            }
        });
    }

    /** Logs the Wi-Fi networks the phone sees nearby. */
    public void printNetworks() {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // getScanResults gives the last scan's results; no new scan is started here.
        for (ScanResult result : wifiManager.getScanResults()) {
            Logger.tree.log("wifi network: ssid = " + result.SSID + ", capabilities = " + result.capabilities + ", level = " + result.level);
        }
    }

    /**
     * Only the first call per instance gets through; the callbacks are then told in the order
     * listener, callback, resultListener, each only when non-null.
     */
    private void report(boolean isSuccess) {
        if (reported) {
            return;
        }
        reported = true;
        Logger.tree.log("SideLinkConnector ssid = " + ssid + ", connected = " + isSuccess);
        if (listener != null) {
            listener.onWifiConnected(isSuccess);
        }
        if (callback != null) {
            callback.onWifiConnected(isSuccess);
        }
        if (resultListener != null) {
            resultListener.onWifiConnected(isSuccess);
        }
    }
}
