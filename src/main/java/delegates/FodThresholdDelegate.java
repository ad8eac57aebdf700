/*
 * Two short forms forward one to one: onFodThresholdStatus passes the state unchanged to
 * onGetFODThresholdState, and onFodRequestSent calls onSetFODThresholdStateSent. onError stands
 * alone.
 */
package delegates;

import app.device.Actions;

/**
 * Told the charger's FOD threshold state, that a set request was sent, or an error. Every
 * callback does nothing unless overridden; the short forms the BLE manager calls lead to the full
 * ones.
 */
public interface FodThresholdDelegate {

    default void onGetFODThresholdState(Actions.FodThresholdState state) {
    }

    default void onSetFODThresholdStateSent() {
    }

    default void onError(String message, int errorCode) {
    }

    default void onFodThresholdStatus(Actions.FodThresholdState state) {
        onGetFODThresholdState(state);
    }

    /**
     * Only the sending of the set request is reported; this interface has no callback for a set
     * that succeeds.
     */
    default void onFodRequestSent() {
        onSetFODThresholdStateSent();
    }
}
