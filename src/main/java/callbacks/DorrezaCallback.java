/*
 * Bundles the direct-link, Wi-Fi and error callbacks as empty defaults, so an onboarding screen
 * overrides only the events it handles.
 */
package callbacks;

import delegates.DarkwingCallback;
import delegates.DirectLinkDelegate;

/**
 * A screen that follows the charger's own network during onboarding: its security model and
 * SSID, the direct-link steps, and the charger's Wi-Fi going on or off. Every callback does
 * nothing unless overridden.
 */
public interface DorrezaCallback extends DarkwingCallback, DirectLinkDelegate {

    default void onDirectLinkReady() {
    }

    default void onDirectLinkFailed() {
    }

    default void onDirectLinkEvent(String event, int dataSize) {
    }

    default void onWifiStatusChanged(boolean isOn) {
    }

    /**
     * This overrides the inherited onError with a no-op, so implementers need not handle errors.
     */
    @Override
    default void onError(String message, int errorCode) {
    }
}
