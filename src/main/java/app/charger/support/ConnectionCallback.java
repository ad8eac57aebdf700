/*
 * Connection listener whose kind field selects the follow-up: 0 continues a backup trigger with a
 * context, and any other value continues a local token login with a message. Both paths first
 * unregister their own listener. Both stop when storage or the connection is missing.
 */
package app.charger.support;

import android.content.Context;

import app.device.DeviceConnectionManager;

import com.valtalix.ixpandcharger.App;
import com.valtalix.ixpandcharger.services.BeaconScanningWorkManager;
import com.valtalix.ixpandcharger.ui.activities.LocalTokenPasswordActivity;

import java.util.concurrent.Executors;

import logging.Logger;

public final class ConnectionCallback implements DeviceConnectionManager.ConnectionListener {
    public final int kind;
    public final Object target;
    public final Object argument;

    public ConnectionCallback(Object target, int kind, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void onCompleted(String errorMessage, boolean isConnected) {
        int kind = this.kind;
        Object argument = this.argument;
        Object target = this.target;

        // kind 0: backup trigger with a context, otherwise local token login with a message
        switch (kind) {
            case 0:
                BackupTrigger trigger = (BackupTrigger) target;
                Context context = (Context) argument;

                DeviceConnectionManager.getInstance().removeListener(trigger.listener);
                Object[] args = new Object[0];
                Logger.instance.log("startConnection()  : ISCONNECTED = " + isConnected, args);

                // On failure both flags are reset to false, leaving no backup pending and no scan
                // marked in progress.
                if ((!App.isStorageConnected()) || (!isConnected)) {
                    BackupTrigger.backupPending = false;
                    BeaconScanningWorkManager.scanInProgressFlag = false;
                    return;
                }

                // The existing-backup lookup runs on a new thread, so this callback returns right
                // away.
                new Thread(new ExistingBackupChecker(trigger, context)).start();
                break;

            default:
                LocalTokenPasswordActivity activity = (LocalTokenPasswordActivity) target;
                String message = (String) argument;

                if (activity.loginTask != null)
                    DeviceConnectionManager.getInstance().removeListener(activity.loginTask);

                if ((!App.isStorageConnected()) || (!isConnected)) {
                    return;
                }
                // Each call creates a new single-thread pool for the login follow-up.
                Executors.newFixedThreadPool(1).submit(new androidx.fragment.app.f_2(activity, 10, message));
        }
    }
}
