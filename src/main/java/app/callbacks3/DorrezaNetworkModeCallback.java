/*
 * Receives the network mode read from the charger and hands it to a background task, and logs the
 * error code when the read fails.
 */
package app.callbacks3;

import com.valtalix.ixpandcharger.ui.fragments.ChooseNetworkFragment;

import app.device.Actions;
import delegates.NetworkModeDelegate;
import logging.Logger;

/**
 * Relays the network mode read from the Dorreza device to the choose-network fragment.
 */
public final class DorrezaNetworkModeCallback implements NetworkModeDelegate {
    public final ChooseNetworkFragment fragment;

    public DorrezaNetworkModeCallback(ChooseNetworkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onGetNetworkMode(Actions.NetworkMode networkMode) {
        // A new thread runs the task for each result, so this callback returns at once; the task
        // gets this callback and the mode.
        new Thread(new tasks.NetworkModeRunnable(this, 10, networkMode)).start();
    }

    @Override
    public final void onError(int errorCode) {
        Object[] args = {errorCode};
        // Errors are only logged; the fragment is not told.
        Logger.logger.debug("getDorrezaNetworkMode onGetNetworkMode onError errorCode = %s", args);
    }
}
