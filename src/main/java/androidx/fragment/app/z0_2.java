/*
 * Runnable whose kind picks one of five actions on target with argument. 8 asks the charger for
 * its major and minor ids, 9 reruns the backup service's last request after a failed camera
 * restore, and 10 shows a firmware version on the about screen. 12 opens the restore login's vault
 * with the secret from the server, and any other kind shows the disconnected state on the
 * activities fragment. Each case casts target and argument to its own types.
 */
package androidx.fragment.app;

import com.valtalix.ixpandcharger.App;
import com.valtalix.ixpandcharger.services.BackupService;
import com.valtalix.ixpandcharger.ui.activities.AboutActivity;
import com.valtalix.ixpandcharger.ui.activities.LogInActivity;
import com.valtalix.ixpandcharger.ui.fragments.ActivitiesFragment;

import app.device.Actions;
import app.dorreza.DorrezaBleManager;
import app.dorreza.WifiRequestManager;
import app.prefs.AppSettings;
import base.App2;
import delegates.MajorMinorDelegate;

/**
 * Runnable shared by several screens, services and managers: kind selects the action, target is
 * the object it acts on and argument the value handed along; both must have the types the case
 * casts to.
 */
public final class z0_2 implements Runnable {
    public final int kind;
    public final Object target;
    public final Object argument;

    public z0_2(Object target, int kind, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 8: {
                DorrezaBleManager manager = (DorrezaBleManager) target;
                // The reply is parsed in onGetMajorIdMinorId, which hands both ids to this delegate.
                manager.majorMinorDelegate = (MajorMinorDelegate) argument;
                // The delegate is set before the read is issued, so the reply finds it already
                // stored.
                WifiRequestManager.getInstance(App.instance.getApplicationContext()).readCharacteristic(Actions.CHARACTERISTIC_GET_MAJOR_ID_MINOR_ID, 0, 0);
                return;
            }
            case 9: {
                BackupService service = (BackupService) target;
                // argument is only logged, so any object works here; its toString is joined into
                // the message.
                timber.log.Timber.Forest.e("onCameraRestoreFailed: reconnecting after " + argument, new Object[0]);
                // The restore request that started the service is processed again once the
                // charger is connected.
                service.connectAndProcessRequest(service.lastIntent);
                return;
            }
            case 10:
                AboutActivity.showFirmwareVersion((AboutActivity) target, (String) argument);
                return;
            case 12: {
                LogInActivity activity = (LogInActivity) target;
                // The secret from the server unlocks the vault stored under the restore login.
                activity.vaultHandle = App2.instance.getVault();
                // The locked flag is cleared before open runs, whatever the outcome of open.
                AppSettings.setVaultLocked(false);
                activity.vaultHandle.open(App.storageLocation, AppSettings.getRestoreLogin(), (String) argument);
                return;
            }
            // Kinds with no case of their own end here, so target must be the activities fragment.
            default:
                // Not connected: the error card shows the cause.
                ((ActivitiesFragment) target).showConnectionError((String) argument, false);
                return;
        }
    }
}
