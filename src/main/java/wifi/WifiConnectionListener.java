package wifi;

/**
 * WifiConnectCallback under the name used by a class that is itself called WifiConnectCallback
 * and so cannot import the interface under that name.
 */
public interface WifiConnectionListener extends WifiConnectCallback {
}
