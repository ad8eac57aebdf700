/*
 * The static checks read the active network's capabilities through ConnectivityManager and treat
 * any missing piece as not connected. isReachable opens a real TCP socket, and getLocalAddress
 * turns WifiManager's int address into an InetAddress. The shared instance carries no state,
 * because every method is static.
 */
package network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.wifi.WifiManager;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;

/**
 * Network state checks for the phone (active network, Wi-Fi, internet) and a reachability probe
 * for a host on the local network. An instance is also handed to the dependency graph.
 */
public class ConnectivityHelper {

    public static final ConnectivityHelper instance = new ConnectivityHelper();

    // How long a reachability probe waits for the TCP connection, in ms (a chosen value).
    public static final int REACHABILITY_TIMEOUT_MS = 3000;

    public ConnectivityHelper() {
    }

    /**
     * Null when there is no ConnectivityManager, no active network or no capabilities for it;
     * every caller reads null as false.
     */
    private static NetworkCapabilities activeCapabilities(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return null;
        }
        Network network = manager.getActiveNetwork();
        return network == null ? null : manager.getNetworkCapabilities(network);
    }

    /** True when the phone has an active network with internet capability. */
    public static boolean isConnected(Context context) {
        NetworkCapabilities capabilities = activeCapabilities(context);
        // The internet capability only says the network is meant to reach the internet;
        // isInternetAvailable also requires validation.
        return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    public static boolean isNetworkAvailable(Context context) {
        return isConnected(context);
    }

    /** True when the active network has been validated as reaching the internet. */
    public static boolean isInternetAvailable(Context context) {
        NetworkCapabilities capabilities = activeCapabilities(context);
        return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
    }

    /** True when the active network goes over Wi-Fi (the charger's own network has no internet). */
    public static boolean isWifiConnected(Context context) {
        NetworkCapabilities capabilities = activeCapabilities(context);
        return capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
    }

    public static boolean isWifiEnabled(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Reports whether the Wi-Fi radio is on, not whether a network has been joined.
        return wifiManager != null && wifiManager.isWifiEnabled();
    }

    /** Opens and closes a TCP connection to host:port; blocking, so not for the main thread. */
    public static boolean isReachable(int port, String host) {
        // A null host is reported as unreachable without opening a socket.
        if (host == null) {
            return false;
        }
        Socket socket = new Socket();
        try {
            // InetSocketAddress resolves a host name. If the name does not resolve, connect throws
            // UnknownHostException, which the IOException catch handles. A port outside 0 to 65535
            // throws IllegalArgumentException, which is not caught.
            socket.connect(new InetSocketAddress(host, port), REACHABILITY_TIMEOUT_MS);
            return true;
        } catch (IOException e) {
            // Refused, unreachable and timed-out connections all end here as false.
            return false;
        } finally {
            try {
                // Runs on both outcomes, so the socket is released either way.
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** The phone's IPv4 address on the Wi-Fi network (0.0.0.0 when not on Wi-Fi). */
    public static InetAddress getLocalAddress(Context context) throws UnknownHostException {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        int ip = wifiManager.getConnectionInfo().getIpAddress();
        // The int holds the address in little-endian byte order.
        byte[] bytes = {(byte) ip, (byte) (ip >> 8), (byte) (ip >> 16), (byte) (ip >> 24)};
        return InetAddress.getByAddress(bytes);
    }
}
