/*
 * Runs one of two follow-up steps for the choose-network screen, selected by the kind given at
 * construction. Kind 0 calls the connection manager's Bluetooth enable routine with the
 * application context and a deferred action bound to the fragment. Other kinds start a new
 * background thread for a fragment task.
 */
package app.callbacks3;

import androidx.activity.q_2;

import app.device.DeviceConnectionManager;
import app.tasks.DeferredAction;
import com.valtalix.ixpandcharger.App;
import com.valtalix.ixpandcharger.ui.fragments.ChooseNetworkFragment;

public final class ChooseNetworkRunnable implements Runnable {
    public final int kind;
    public final ChooseNetworkFragment fragment;

    public ChooseNetworkRunnable(ChooseNetworkFragment chooseNetworkFragment, int i) {
        this.kind = i;
        this.fragment = chooseNetworkFragment;
    }

    @Override
    public final void run() {
        int i = this.kind;
        ChooseNetworkFragment chooseNetworkFragment = this.fragment;
        switch (i) {
            case 0:
                int i2 = ChooseNetworkFragment.scanState;
                chooseNetworkFragment.getClass();
                // The application context is passed rather than the fragment's, so the call does
                // not depend on the fragment staying attached.
                DeviceConnectionManager.enableBluetooth(App.instance.getApplicationContext(), false, new DeferredAction(7, chooseNetworkFragment));
                return;
            default:
                int i3 = ChooseNetworkFragment.scanState;
                chooseNetworkFragment.getClass();
                // A fresh thread on each run keeps this work off the caller's thread.
                new Thread(new q_2(16, chooseNetworkFragment)).start();
                return;
        }
    }
}
