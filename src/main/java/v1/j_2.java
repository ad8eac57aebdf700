/*
 * Kind 6 starts a FOD threshold read over BLE after storing the delegate that receives it; every
 * other kind closes the vault at the given path on the current storage location.
 */
package v1;

import com.valtalix.ixpandcharger.App;

import app.device.Actions;
import app.dorreza.DorrezaBleManager;
import app.dorreza.WifiRequestManager;
import delegates.FodThresholdDelegate;
import logging.Logger;
import vault.VaultManager;

/**
 * Background step started on its own thread: kind selects the action, target is the object it
 * acts on and argument the value handed along; both must have the types the case casts to.
 */
public final class j_2 implements Runnable {
    public final int kind;
    public final Object target;
    public final Object argument;

    public j_2(Object target, int kind, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 6: {
                DorrezaBleManager manager = (DorrezaBleManager) target;
                // The reply arrives through the BLE callbacks, which hand the state to this
                // delegate and then clear it.
                manager.fodThresholdDelegate = (FodThresholdDelegate) argument;
                // The delegate is assigned before the read is issued, so a reply cannot arrive
                // before it is in place.
                WifiRequestManager.getInstance(App.instance.getApplicationContext()).readCharacteristic(Actions.CHARACTERISTIC_GET_FOD_THRESHOLD_STATUS, 0, 0);
                return;
            }
            default: {
                VaultManager vaultManager = (VaultManager) target;
                String vaultPath = (String) argument;
                Logger.logger.info("closing the vault of the logged out user");
                // App.storageLocation is read when this runs, not when the step was created.
                vaultManager.closeVault(App.storageLocation, vaultPath);
                return;
            }
        }
    }
}
