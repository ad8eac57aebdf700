/*
 * Five short-named defaults forward one to one to the full names. onDirectLinkPasswordChanged,
 * onSsidChanged and onError have no short twin, so they are reached only when called directly.
 */
package delegates;

/**
 * Receives the charger's answers to direct-link requests sent over BLE: password set, password
 * verified, configuration not ready and errors. Every callback does nothing unless overridden;
 * the short forms the BLE manager calls lead to the full ones.
 */
public interface DirectLinkDelegate {

    default void onDirectLinkPasswordChanged(String password, int previousPasswordType) {
    }

    default void onSsidChanged(String ssid, int timeoutInMinute) {
    }

    default void onDirectLinkConfigNotReady() {
    }

    default void onSetDirectLinkPasswordFailed() {
    }

    default void onSetDirectLinkPasswordSuccess() {
    }

    default void onVerifyDirectLinkPassword(boolean matched) {
    }

    default void onSetDirectLinkRequestSent() {
    }

    default void onError(String message, int errorCode) {
    }

    /**
     * The matched flag is passed through unchanged.
     */
    default void onPasswordVerified(boolean matched) {
        onVerifyDirectLinkPassword(matched);
    }

    /**
     * Success and failure of setting a password arrive on separate methods, and neither carries a
     * reason.
     */
    default void onPasswordSuccess() {
        onSetDirectLinkPasswordSuccess();
    }

    default void onPasswordFailed() {
        onSetDirectLinkPasswordFailed();
    }

    default void onDirectLinkRequestSent() {
        onSetDirectLinkRequestSent();
    }

    default void onConfigNotReady() {
        onDirectLinkConfigNotReady();
    }
}
