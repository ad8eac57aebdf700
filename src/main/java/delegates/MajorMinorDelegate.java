/*
 * The ids arrive as plain ints. An error reaches onBeaconMessage with its code unchanged, and
 * overriding onError without calling the default stops that forward.
 */
package delegates;

/**
 * Told the charger's beacon major and minor ids read over BLE, or an error. Every callback does
 * nothing unless overridden; the error form the BLE manager calls leads to onBeaconMessage.
 */
public interface MajorMinorDelegate {

    default void onMajorMinorReceived(int major, int minor) {
    }

    default void onBeaconMessage(String message, int code) {
    }

    default void onError(String message, int errorCode) {
        onBeaconMessage(message, errorCode);
    }
}
