/*
 * Handles the reply to a network-mode request during onboarding. A received mode is handed to
 * NetworkModeRunnable on a new thread so the callback returns at once. An error is only logged
 * with its code.
 */
package app.callbacks3;

import com.valtalix.ixpandcharger.ui.fragments.OnboardingFragment;

import delegates.NetworkModeDelegate;
import app.device.Actions;
import logging.Logger;
import tasks.NetworkModeRunnable;

public final class NetworkModeCallback implements NetworkModeDelegate {
    public final OnboardingFragment onboardingFragment;

    public NetworkModeCallback(OnboardingFragment onboardingFragment) {
        this.onboardingFragment = onboardingFragment;
    }

    @Override
    public final void onNetworkModeReceived(Actions.NetworkMode networkMode) {
        new Thread(new NetworkModeRunnable(this, 12, networkMode)).start();
    }

    @Override
    public final void onNetworkModeError(int errorCode) {
        Logger.tree.log("getDorrezaNetworkMode onGetNetworkMode onError errorCode = " + errorCode, new Object[0]);
    }
}
