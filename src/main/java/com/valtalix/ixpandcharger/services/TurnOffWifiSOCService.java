/*
 * Runs as a scheduled job that decides whether to have the connected device turn off its Wi-Fi SoC
 * while the phone charges. It does nothing unless Wi-Fi auto-off is enabled, the phone is charging
 * and no firmware upgrade is running. It also backs off while a backup runs without a restore.
 * Above the minimum battery level, Wi-Fi stays on unless the battery temperature reaches a
 * per-manufacturer threshold. When it acts, it hands the job parameters to DeviceConnectionManager
 * and closes the open vault.
 */
package com.valtalix.ixpandcharger.services;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.os.BatteryManager;
import android.os.Build;
import android.text.TextUtils;

import app.device.Actions;
import app.device.DeviceConnectionManager;

import app.charger.support.DeviceHelper;

import vault.VaultManager;

import app.prefs.AppSettings;

import app.callbacks.BatteryUtils;

import callbacks.OS3StorageLocation;

import com.valtalix.ixpandcharger.App;

import logging.Logger;

import base.App2;

public class TurnOffWifiSOCService extends JobService {

    @Override
    public final boolean onStartJob(final JobParameters params) {

        Logger.logger.log("onStartJob :");

        if (AppSettings.isWifiAutoOffEnabled()) {
            BatteryManager batteryManager = (BatteryManager) App.instance.getApplicationContext().getSystemService(Context.BATTERY_SERVICE);
            boolean isPluggedIn = batteryManager.isCharging();

            if (isPluggedIn && !FirmwareUpgradeService.upgradeInProgress) {
                // A running backup blocks the job on its own, but a backup running alongside a
                // restore does not.
                if (BackupService.backupServiceRunning) {
                    if (!BackupService.restoreServiceRunning) {
                        return false;
                    }
                }

                int currentBatteryPercentage = BatteryUtils.getCurrentBatteryLevel(App.instance.getApplicationContext());
                int currentBatteryTemperature = BatteryUtils.getBatteryTemperature(App.instance.getApplicationContext());
                Logger.logger.log("onStartJob : currentBatteryPercentage = " + currentBatteryPercentage + " currentBatteryTemperature = " + currentBatteryTemperature);
                // At or below the minimum percentage the temperature check is skipped and Wi-Fi is
                // turned off; above it, Wi-Fi stays on while the battery is cooler than the chosen
                // threshold.
                if (currentBatteryPercentage > Actions.MIN_BATTERY_PERCENT) {
                    int tempThreshold = Actions.DEFAULT_TEMP_THRESHOLD;
                    // Samsung is checked first, then the Sharp helper, then Sony; any other maker
                    // keeps the default threshold.
                    if (isManufacturer("samsung")) {
                        tempThreshold = Actions.SAMSUNG_TEMP_THRESHOLD;
                    } else if (DeviceHelper.isSharpDevice()) {
                        tempThreshold = Actions.SHARP_TEMP_THRESHOLD;
                    } else if (isManufacturer("sony")) {
                        tempThreshold = Actions.SONY_TEMP_THRESHOLD;
                    }

                    if (currentBatteryTemperature < tempThreshold) {
                        return false;
                    }
                }

                Logger.logger.log("onStartJob : Calling turnOffWiFiSOC");
                // The job parameters go with the request; returning true below tells JobScheduler
                // the job is still running until jobFinished is called for these parameters.
                DeviceConnectionManager.getInstance().connectAndTurnOffWifiSOC(TurnOffWifiSOCService.this,
                        params);

                VaultManager vaultManager = App2.instance.getVaultManager();
                String vaultPath = AppSettings.getVaultPath();
                // The vault is closed only when a vault manager exists, a vault path is stored and
                // an onboarded storage location is set.
                if (vaultManager != null && !TextUtils.isEmpty(vaultPath)) {
                    OS3StorageLocation onBoardedOS3StorageLocation = App.storageLocation;
                    if (onBoardedOS3StorageLocation != null) {
                        vaultManager.closeVault(onBoardedOS3StorageLocation, vaultPath);
                    }
                }

                return true;
            }
        }
        return false;
    }

    // Any failure while reading the manufacturer counts as no match
    private static boolean isManufacturer(String manufacturer) {
        try {
            return Build.MANUFACTURER.equalsIgnoreCase(manufacturer);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public final boolean onStopJob(JobParameters params) {

        // Returning false means a job stopped by the system is not rescheduled.
        return false;
    }
}
