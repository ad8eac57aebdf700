/*
 * Three independent no-op defaults. Having no address yet has its own callback, apart from errors,
 * and errors carry only a code.
 */
package delegates;

/**
 * Told the charger's IP address on its network, that it has none yet, or an error. Every
 * callback does nothing unless overridden.
 */
public interface IpAddressDelegate {

    default void onGetIPAddress(String ipAddress) {
    }

    default void onIPAddressNotAvailable() {
    }

    default void onError(int errorCode) {
    }
}
