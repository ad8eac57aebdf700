package app.tasks;

import com.valtalix.ixpandcharger.R;
import com.valtalix.ixpandcharger.ui.activities.LogInActivity;
import com.valtalix.ixpandcharger.ui.fragments.ChooseNetworkFragment;

import app.cloudconfig.CloudConfigApiClient;
import listeners.BluetoothToggleCallback;
import logging.Logger;

/**
 * Follow-up handed to DeviceConnectionManager.enableBluetooth; kind picks what runs once the
 * Bluetooth attempt has finished. Kind 7: the choose-network screen reads the charger's network
 * mode. As a Runnable, kind 4: the login screen asks for the account secret once the user's
 * details arrived.
 */
public final class DeferredAction implements BluetoothToggleCallback, Runnable {
    public final int kind;
    public final Object target;

    public DeferredAction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onResult(boolean enabled) {
        switch (kind) {
            case 7: {
                ChooseNetworkFragment fragment = (ChooseNetworkFragment) target;
                Logger.logger.info("getDorrezaNetworkMode", new Object[0]);
                fragment.showProgressDialog(R.string.str_reading_charger_wifi_mode);
                // The query runs on its own thread; DorrezaNetworkModeCallback takes the answer.
                new Thread(new androidx.activity.q_2(16, fragment)).start();
                return;
            }
            default:
                return;
        }
    }

    @Override
    public final void run() {
        switch (kind) {
            case 4:
                CloudConfigApiClient.execute(new androidx.fragment.app.b1_2((LogInActivity) target));
                return;
            default:
                return;
        }
    }
}
