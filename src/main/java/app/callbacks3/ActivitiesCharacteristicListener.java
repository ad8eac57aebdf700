/*
 * Adapts an upgrade-result callback to the activities fragment, forwarding the success flag
 * together with the confirm flag fixed at construction.
 */
package app.callbacks3;

import android.bluetooth.BluetoothGattCharacteristic;

import com.valtalix.ixpandcharger.ui.fragments.ActivitiesFragment;

import app.charger.support.DeviceHelper;

public final class ActivitiesCharacteristicListener implements DeviceHelper.UpgradeCallback {
    /**
     * Declared as Object, so onResult and c each cast it to the type they need.
     */
    public final Object target;
    public final boolean confirm;

    public ActivitiesCharacteristicListener(ActivitiesFragment target, boolean confirm) {
        this.target = target;
        this.confirm = confirm;
    }

    @Override
    public final void onResult(boolean isSuccess) {
        ActivitiesFragment fragment = (ActivitiesFragment) this.target;
        // The confirm value comes from construction, not from the callback, so one listener always
        // reports the same confirm flag.
        fragment.onUpgradeResult(isSuccess, this.confirm);
    }

    /**
     * Builds a log line from the target's UUID and the confirm flag, reading target as a GATT
     * characteristic.
     */
    public final String c() {
        return "[Server] gattServer.notifyCharacteristicChanged(" + ((BluetoothGattCharacteristic) this.target).getUuid()
                + ", confirm=" + this.confirm + ")";
    }
}
