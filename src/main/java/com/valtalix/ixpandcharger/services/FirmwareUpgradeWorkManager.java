/*
 * A WorkManager worker that decides whether to start an automatic firmware upgrade. Five
 * conditions must all hold: no backup is running, no upgrade is in progress, the local hour is
 * between 22:00 and 06:59, at least 12 hours have passed since the last automatic trigger, and
 * this is not the worker's first run. If the phone also has enough free space, it may show a
 * battery-restriction notice, starts FirmwareUpgradeService with the automatic action, and records
 * the trigger time in preferences for the next run's 12-hour check.
 */
package com.valtalix.ixpandcharger.services;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.device.Actions;

import com.valtalix.ixpandcharger.App;
import com.valtalix.ixpandcharger.R;

import app.charger.support.DeviceHelper;
import app.charger.support.NotificationHelper;

import java.util.Calendar;

import app.prefs.AppSettings;

import logging.Logger;

public class FirmwareUpgradeWorkManager extends Worker {

    public FirmwareUpgradeWorkManager(@NonNull Context context,
                                      @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        Logger.tree.debug("doWork()");
        long recentFWUpdateDate = getRecentFirmwarUpgradeDate();
        // Whole hours since the last automatic trigger, rounded down. Example: a trigger at 21:00
        // and a run at 08:30 gives 11, which is too soon. A stored 0 means no trigger has ever
        // been recorded, which gives a very large count and passes the check.
        long noOfHours = (Calendar.getInstance().getTimeInMillis() - recentFWUpdateDate) / 1000L / 3600L;
        boolean isRepeating = noOfHours >= 12L;
        boolean isTimebetween10pmTo7am = isTimeInRange();
        // The flag is read before it is cleared. The first run therefore never triggers an
        // upgrade, and later runs see false.
        boolean isFirstAutoFWUpdate = AppSettings.getPreferences().getBoolean("KEY_IS_FIRST_AUTO_FW_UPADTE", true);
        if (isFirstAutoFWUpdate) {
            AppSettings.getPreferences().edit().putBoolean("KEY_IS_FIRST_AUTO_FW_UPADTE", false).apply();
        }
        Logger.tree.debug("isBackupServiceRunning = "+ BackupService.backupServiceRunning+" & isFirmwareUpgradeInProgress = "+ FirmwareUpgradeService.upgradeInProgress+" & isTimeInRange = "+isTimebetween10pmTo7am+" & NoOfHours = "+ noOfHours +" & isRepeating = "+isRepeating+" & isFirstAutoFWUpdate = "+isFirstAutoFWUpdate);

        if(!BackupService.backupServiceRunning && !FirmwareUpgradeService.upgradeInProgress && isTimebetween10pmTo7am && isRepeating && !isFirstAutoFWUpdate){
            Logger.tree.debug("Triggering Firmware upgrade.. ");
            if (DeviceHelper.hasEnoughFirmwareSpace(App.instance.getApplicationContext())) {
                startFirmwareUpgradeService(App.instance.getApplicationContext());
                // The time is recorded only when an upgrade starts. A run blocked by low storage
                // leaves the old timestamp, so the next eligible run tries again.
                setRecentFirmwarUpgradeDate(Calendar.getInstance().getTimeInMillis());
            } else {
                Logger.tree.debug(String.format("Phone storage is below %d MB", Actions.MIN_FREE_STORAGE_MB));
            }
        }
        return Result.success();
    }

    private void startFirmwareUpgradeService(Context applicationContext) {
        Logger.tree.debug("startFirmwareUpgradeService");
        verifyAndShowDisableBatteryRestrictionsNotification();
        AppSettings.setFirmwareUpgradeTrigger("Automatic");
        Intent intent = new Intent(applicationContext, FirmwareUpgradeService.class);
        intent.setAction("ACTION_START_AUTOMATIC_FIRMWARE_UPGRADE_PROCESS");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On O and later, the start is posted to the main thread and uses
            // startForegroundService. The worker returns without waiting for it to happen.
            new Handler(Looper.getMainLooper()).post(() -> applicationContext.startForegroundService(intent));
        } else {
            applicationContext.startService(intent);
        }
    }

    private void verifyAndShowDisableBatteryRestrictionsNotification() {
        // All three must hold: Android S or later, the app is not exempt from battery
        // optimizations, and the stored onboarding version code is at most 293. A missing key
        // reads as 0, which qualifies.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                && !DeviceHelper.isIgnoringBatteryOptimizations(App.instance.getApplicationContext())
                && AppSettings.getPreferences().getInt("KEY_APP_VERSION_CODE_WHILE_ONBOARDING", 0) <= 293) {
            // A missing date reads as 0, so the first qualifying check always shows the
            // notification.
            long lastShownDate = AppSettings.getPreferences().getLong("KEY_DISABLE_BATTERY_RESTRICTIONS_NOTIFICATION_SHOWN_DATE", 0L);
            long currentTimeMillis = System.currentTimeMillis();
            // Shown at most once every three days
            if (currentTimeMillis - lastShownDate >= 259200000L) {
                Logger.tree.debug("verifyAndShowDisableBatteryRestrictionsNotification: Show In-App Notification");
                SharedPreferences.Editor editor = AppSettings.getPreferences().edit();
                // The shown date is saved before the notification is posted, so the three-day gap
                // counts from this call.
                editor.putLong("KEY_DISABLE_BATTERY_RESTRICTIONS_NOTIFICATION_SHOWN_DATE", currentTimeMillis);
                editor.apply();
                NotificationHelper.showInAppNotification(
                        App.instance.getApplicationContext().getString(R.string.str_disable_battery_restrictions_title),
                        App.instance.getApplicationContext().getString(R.string.str_disable_battery_restrictions_desc),
                        NotificationHelper.InAppNotificationType.DISABLE_BATTERY_RESTRICTIONS_NOTIFICATION);
            } else {
                Logger.tree.debug("verifyAndShowDisableBatteryRestrictionsNotification: Not Show In-App Notification");
            }
        }
    }

    private boolean isTimeInRange() {
        // Get the current time
        Calendar cal = Calendar.getInstance();
        int currentHourOfDay = cal.get(Calendar.HOUR_OF_DAY);

        int initialHour = 22;
        int endHour = 7;
        Logger.tree.debug("isTimeInRange : initialHour - " + initialHour + ", endHour - " + endHour + ", currentHourOfDay - " + currentHourOfDay);

        // True for hours 22 and 23 and for 0 through 6, so the window wraps past midnight; hour 7
        // through 21 returns false. The < 24 and >= 0 parts always hold for HOUR_OF_DAY.
        if ((currentHourOfDay >= initialHour && currentHourOfDay < 24) || (currentHourOfDay >= 0 && currentHourOfDay < endHour)) {
            Logger.tree.debug("isTimeInRange : true");
            return true;
        }
        return false;
    }

    private long getRecentFirmwarUpgradeDate() {
        // Returns 0 when no automatic upgrade has ever been recorded.
        long recentFWUpdatedTime = AppSettings.getPreferences().getLong("key_recent_fimware_upgrade_date", 0);
        Logger.tree.debug("getRecentFirmwarUpgradeDate() : TIME = " + recentFWUpdatedTime);
        return recentFWUpdatedTime;
    }

    private void setRecentFirmwarUpgradeDate(long lastUpgradeTime) {
        AppSettings.getPreferences().edit().putLong("key_recent_fimware_upgrade_date", lastUpgradeTime).apply();
        Logger.tree.debug("setRecentFirmwarUpgradeDate() : TIME = " + lastUpgradeTime);
    }
}
