/*
 * One event under two names: onLedFlashSent forwards to didFlashLed, so a listener can override
 * either.
 */
package delegates;

/**
 * Told that the identify (LED flash) request reached the charger. Does nothing unless
 * overridden; the short form the BLE manager calls leads to the full one.
 */
public interface LedFlashDelegate {

    default void didFlashLed() {
    }

    default void onLedFlashSent() {
        didFlashLed();
    }
}
