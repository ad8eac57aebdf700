/*
 * handleBleTimeout is the only abstract method, so a lambda or method reference can serve as the
 * delegate.
 */
package delegates;

/**
 * Registered on DorrezaBleManager.onboardingTimeoutDelegate by the screen running BLE onboarding;
 * told when the BLE onboarding session times out.
 */
public interface OnboardingTimeoutDelegate {
    void handleBleTimeout();

    // The manager's timeout path calls this name.
    default void onBleTimeout() {
        handleBleTimeout();
    }
}
