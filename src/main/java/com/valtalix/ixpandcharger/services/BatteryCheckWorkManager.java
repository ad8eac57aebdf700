/*
 * A WorkManager worker that decides whether a paused backup may resume, going by the battery
 * readings and the static pause state that BackupService and SecuringBackUpService expose. The
 * constructor picks a manufacturer-specific temperature floor once per worker instance, and doWork
 * compares the current temperature or charge level against it or a fixed level. When a resume
 * condition holds, it first turns the Wi-Fi SoC on through DeviceConnectionManager and then sends
 * a resume action intent to the matching service. Nothing is resumed when neither service flag is
 * set.
 */
package com.valtalix.ixpandcharger.services;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.device.Actions;
import app.device.DeviceConnectionManager;

import com.valtalix.ixpandcharger.App;

import app.charger.support.DeviceHelper;

import app.callbacks.BatteryUtils;

import logging.Logger;

public class BatteryCheckWorkManager extends Worker {
    public final Context context;
    /**
     * Default temperature floor, kept when the device matches none of the manufacturer checks in
     * the constructor.
     */
    public int batteryTempLowerThreshold = Actions.DEFAULT_TEMP_LOWER_THRESHOLD;

    public BatteryCheckWorkManager(@NonNull Context context,
                               @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        this.context = context;

        // Checks run in priority order: Samsung, then Sharp, then Sony. The early returns keep a
        // later check from overwriting a threshold that is already chosen. If Build.MANUFACTURER
        // were null, equalsIgnoreCase would throw, and the catch leaves the current value in
        // place.
        try {
            if (Build.MANUFACTURER.equalsIgnoreCase("samsung")) {
                batteryTempLowerThreshold = Actions.SAMSUNG_TEMP_LOWER_THRESHOLD;
                return;
            }
        } catch (Exception ignored) {
        }
        if (DeviceHelper.isSharpDevice()) {
            batteryTempLowerThreshold = Actions.FOD_TEMP_LOWER_THRESHOLD;
            return;
        }

        try {
            if (Build.MANUFACTURER.equalsIgnoreCase("sony")) {
                batteryTempLowerThreshold = Actions.SONY_TEMP_LOWER_THRESHOLD;
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onStopped() {
        Logger.tree.debug("BatteryCheckWorkManager onStopped() called");
    }

    @NonNull
    @Override
    public Result doWork() {
        Logger.tree.debug("BatteryCheckWorkManager TRIGGERED doWork " +
                "BackupService.isBackupServiceRunning = " + BackupService.backupServiceRunning +
                " , BackupService.sBackupPauseState = " + BackupService.pauseReason);

        // A running BackupService takes priority; the SecuringBackUpService branch below is only
        // reached when this flag is false.
        if (BackupService.backupServiceRunning) {
            int currentBatteryPercentage = BatteryUtils.getCurrentBatteryLevel(App.instance.getApplicationContext());
            int currentBatteryTemperature = BatteryUtils.getBatteryTemperature(App.instance.getApplicationContext());

            Logger.tree.debug("BatteryCheckWorkManager currentBatteryPercentage = " + currentBatteryPercentage
                    + " currentBatteryTemperature = " + currentBatteryTemperature + " , batteryTempLowerThreshold = "+ batteryTempLowerThreshold);

            // A temperature pause ends only once the battery has cooled to the threshold or below.
            // With a threshold of 38, a reading of 38 resumes and 39 waits for a later run.
            if (BackupService.pauseReason == Actions.PauseReason.HIGH_TEMPERATURE_PAUSE) {
                if (currentBatteryTemperature <= batteryTempLowerThreshold) {
                    Logger.tree.debug("BatteryCheckWorkManager currentBatteryTemperature <= batteryTempLowerThreshold, so TURNING ON WIFI SOC and RESUMING BACKUP ");
                    // Wi-Fi is brought up before the resume intent is sent, so the service can
                    // reach the device when it resumes.
                    DeviceConnectionManager.getInstance().connectAndTurnOnWifiSoc();
                    Logger.tree.debug("BatteryCheckWorkManager scheduleBatteryMonitoringEvent resumeBackup");
                    if (context != null) {
                        Intent backupResumeIntent = new Intent(context, BackupService.class);
                        backupResumeIntent.setAction(Actions.ACTION_RESUME_BACKUP);
                        // On Android O and later, the intent goes through the DeviceHelper
                        // foreground-start wrapper; older releases use a plain startService.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            DeviceHelper.startForegroundServiceSafely(context, backupResumeIntent);
                        } else {
                            context.startService(backupResumeIntent);
                        }
                    }
                }
            } else {
                // Any pause reason other than high temperature, including none, is judged only by
                // charge level reaching the upper threshold; temperature is not checked here.
                if (currentBatteryPercentage >= Actions.BATTERY_PERCENT_UPPER_THRESHOLD) {
                    Logger.tree.debug("BatteryCheckWorkManager currentBatteryPercentage >= BATTERY_PERCENT_UPPER_THRESHOLD, so TURNING ON WIFI SOC and RESUMING BACKUP ");
                    DeviceConnectionManager.getInstance().connectAndTurnOnWifiSoc();
                    Logger.tree.debug("BatteryCheckWorkManager scheduleBatteryMonitoringEvent resumeBackup");
                    if (context != null) {
                        Intent backupResumeIntent = new Intent(context, BackupService.class);
                        backupResumeIntent.setAction(Actions.ACTION_RESUME_BACKUP);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            DeviceHelper.startForegroundServiceSafely(context, backupResumeIntent);
                        } else {
                            context.startService(backupResumeIntent);
                        }
                    }
                }
            }
        } else if (SecuringBackUpService.backupPaused) {
            int currentBatteryPercentage = BatteryUtils.getCurrentBatteryLevel(App.instance.getApplicationContext());
            Logger.tree.debug("BatteryCheckWorkManager currentBatteryPercentage = " + currentBatteryPercentage);

            // Uses a fixed level of 99 instead of BATTERY_PERCENT_UPPER_THRESHOLD, so 98 percent
            // keeps the secure backup paused.
            if (currentBatteryPercentage >= 99) {
                Logger.tree.debug("BatteryCheckWorkManager currentBatteryPercentage >= 99, so TURNING ON WIFI SOC and RESUMING BACKUP ");
                DeviceConnectionManager.getInstance().connectAndTurnOnWifiSoc();

                // Schedule resumeNonsecureToSecureBackup
                Logger.tree.debug("BatteryCheckWorkManager scheduleBatteryMonitoringEvent resumeNonsecureToSecureBackup");
                if (context != null) {
                    Intent backupResumeIntent = new Intent(context, SecuringBackUpService.class);
                    backupResumeIntent.setAction(Actions.ACTION_RESUME_SECURE_BACKUP);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        DeviceHelper.startForegroundServiceSafely(context, backupResumeIntent);
                    } else {
                        context.startService(backupResumeIntent);
                    }
                }
            }
        }

        // Success is returned on every path, including when nothing was resumed, so WorkManager
        // never retries this run.
        return Result.success();
    }
}
