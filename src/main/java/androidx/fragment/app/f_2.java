/*
 * Runnable that, for any kind, opens the vault for the local token password screen held as target.
 * argument is passed as the third value to openVault. It takes the app's vault handle and stores
 * it on the screen, then clears the restore flag. For the folder, it uses the settings entry's
 * folder normally and the stored email on a restore login.
 */
package androidx.fragment.app;

import com.valtalix.ixpandcharger.App;
import com.valtalix.ixpandcharger.ui.activities.LocalTokenPasswordActivity;

import app.backup2.MapperEntry;
import app.prefs.AppSettings;
import base.App2;

/**
 * Runnable that continues a screen's work once the charger is connected; kind selects the screen
 * (10 is the local token password screen) and argument is the value handed along.
 */
public final class f_2 implements Runnable {
    public final int kind;
    public final Object target;
    public final Object argument;

    public f_2(Object target, int kind, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (kind) {
            default: {
                LocalTokenPasswordActivity activity = (LocalTokenPasswordActivity) target;
                // The handle is stored on the screen before the open call, so the screen holds the
                // same handle that the open runs on.
                activity.vaultHandle = App2.instance.getVault();
                // As in ActionRunnable kind 10: the restore flag is cleared first, and a restore
                // login names the vault by the account email instead of the settings folder.
                AppSettings.setRestoreFlag(false);
                MapperEntry settingsEntry = AppSettings.getSettingsEntry();
                // With no settings entry the folder is null, and only a restore login replaces it.
                String folder = settingsEntry != null ? settingsEntry.getFolder() : null;
                if (activity.isRestoreLogin) {
                    folder = AppSettings.getEmail();
                }
                activity.vaultHandle.openVault(App.storageLocation, folder, (String) argument);
                return;
            }
        }
    }
}
