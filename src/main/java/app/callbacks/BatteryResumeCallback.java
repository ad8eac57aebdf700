/*
 * Handles the result of a device connection attempt for BatteryMonitoringService. On success it
 * sends ACTION_RESUME_BACKUP to BackupService and, when SecuringBackUpService reports its backup
 * as paused, ACTION_RESUME_SECURING_BACKUP to that service. After either outcome it removes the
 * monitoring service's battery-level listener.
 */
package app.callbacks;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.valtalix.ixpandcharger.App;
import com.valtalix.ixpandcharger.services.BackupService;
import com.valtalix.ixpandcharger.services.BatteryMonitoringService;
import com.valtalix.ixpandcharger.services.SecuringBackUpService;

import app.charger.support.DeviceHelper;
import app.device.Actions;
import app.device.DeviceConnectionManager;
import logging.Logger;

/**
 * Resumes the paused backups once the device is connected again.
 */
public final class BatteryResumeCallback implements DeviceConnectionManager.ConnectionListener {

    public final BatteryMonitoringService batteryService;

    public BatteryResumeCallback(BatteryMonitoringService batteryService) {
        this.batteryService = batteryService;
    }

    @Override
    public final void onCompleted(String event, boolean deviceConnected) {
        BatteryMonitoringService monitoringService = batteryService;
        // A failed connection starts nothing; only the listener removal below runs.
        if (deviceConnected) {
            Context applicationContext = App.instance.getApplicationContext();
            Logger.log.info("BackupService scheduleBatteryMonitoringEvent resumeBackup", new Object[0]);
            // A null application context skips this start but still lets the securing-backup check
            // run.
            if (applicationContext != null) {
                Intent backupServiceIntent = new Intent(applicationContext, BackupService.class);
                backupServiceIntent.setAction(Actions.ACTION_RESUME_BACKUP);
                // API 26 and up use startForegroundServiceSafely; older versions call
                // startService.
                if (Build.VERSION.SDK_INT >= 26) {
                    DeviceHelper.startForegroundServiceSafely(applicationContext, backupServiceIntent);
                } else {
                    applicationContext.startService(backupServiceIntent);
                }
            }
            // The securing backup is resumed only when its static paused flag is set.
            if (SecuringBackUpService.backupPaused) {
                Context applicationContext1 = App.instance.getApplicationContext();
                Logger.log.debug("BackupService scheduleBatteryMonitoringEvent resumeNonsecureToSecureBackup");
                if (applicationContext1 != null) {
                    Intent securingBackupServiceIntent = new Intent(applicationContext1, SecuringBackUpService.class);
                    securingBackupServiceIntent.setAction(Actions.ACTION_RESUME_SECURING_BACKUP);
                    if (Build.VERSION.SDK_INT >= 26) {
                        DeviceHelper.startForegroundServiceSafely(applicationContext1, securingBackupServiceIntent);
                    } else {
                        applicationContext1.startService(securingBackupServiceIntent);
                    }
                }
            }
        }
        // Runs for every outcome, so the battery-level listener is removed after one result.
        if (monitoringService.batteryLevelListener != null) {
            DeviceConnectionManager.getInstance().removeListener(monitoringService.batteryLevelListener);
        }
    }
}
