/*
 * Runs as a scheduled job that decides whether to wait for more battery, verify earlier backed-up
 * content, or start a backup. It reads the sticky battery broadcast to see whether the device is
 * charging, and goes on only if it is charging or the backup option is in range. If the battery is
 * below the job's threshold, it reschedules through BatteryUtils. Otherwise the verify extra
 * chooses between VerifyPreviousBackedUpContentService, unless that service is already running,
 * and BackupService with ACTION_START_BACKUP. The services are only started, not awaited.
 */
package com.valtalix.ixpandcharger.services;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;

import androidx.activity.o_2;

import app.callbacks.BatteryUtils;

import app.device.Actions;
import app.device.SystemApiCompat;

import logging.Logger;

import app.prefs.AppSettings;

import app.charger.support.DeviceHelper;

public class TriggerWhenBatteryLevelReachedService extends JobService {

    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        Logger.INSTANCE.info("BackupService onStartJob", new Object[0]);
        IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        Intent batteryStatus;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Registering with a null receiver returns the current sticky ACTION_BATTERY_CHANGED
            // intent without listening for later changes; from API 33 the call goes through
            // SystemApiCompat.
            batteryStatus = SystemApiCompat.registerBatteryReceiver(this, ifilter);
        } else {
            batteryStatus = registerReceiver(null, ifilter);
        }

        int receivedStatus = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        // FULL also counts as charging, so a fully charged device still on the charger qualifies.
        boolean isCharging = receivedStatus == BatteryManager.BATTERY_STATUS_CHARGING || receivedStatus == BatteryManager.BATTERY_STATUS_FULL;

        boolean isBackupOptionInRange = AppSettings.isBackupOptionInRange();

        Logger.INSTANCE.info("BackupService onStartJob isCharging = " + isCharging + " isBackupOptionInRange = " + isBackupOptionInRange, new Object[0]);

        if (isBackupOptionInRange || isCharging) {
            // The threshold and the verify flag come from the job extras. The flag is stored as a
            // string, and Boolean.valueOf returns true only for "true", ignoring case; null gives
            // false.
            int batteryThreshold = jobParameters.getExtras().getInt(Actions.EXTRA_BATTERY_THRESHOLD);
            boolean isConfill = Boolean.valueOf(jobParameters.getExtras().getString(Actions.EXTRA_VERIFY_CONTENT));
            final Context context = this;
            int batteryPercentage = BatteryUtils.getCurrentBatteryLevel(context);

            // For example, battery 40 with threshold 60 reschedules with the same threshold and
            // flag instead of starting anything.
            if (batteryPercentage < batteryThreshold) {
                Logger.INSTANCE.info("BackupService onStartJob batteryPercentage = " + batteryPercentage + " , batteryThreshold = " + batteryThreshold);
                BatteryUtils.scheduleDelayEvent(context, batteryThreshold, isConfill);
            } else if (isConfill) {
                if (!VerifyPreviousBackedUpContentService.isRunning) {
                    Logger.INSTANCE.debug("startVerifyPreviousContentService");
                    Intent intent = new Intent(context, VerifyPreviousBackedUpContentService.class);
                    intent.putExtra(Actions.EXTRA_STARTED_FROM_JOB, true);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        DeviceHelper.startForegroundServiceSafely(context, intent);
                    } else {
                        context.startService(intent);
                    }
                } else {
                    Logger.INSTANCE.debug("Not starting VerifyPreviousBackedUpContentService alrady running");
                }
            } else {
                Logger.INSTANCE.info(o_2.h("BackupService onStartJob startBackupService batteryThreshold = ", batteryThreshold), new Object[0]);
                Logger.INSTANCE.info("BackupService startBackupService", new Object[0]);
                Intent intent = new Intent(context, BackupService.class);
                // The current battery level, not the job's threshold, is passed under the
                // threshold extra key.
                intent.putExtra(Actions.EXTRA_BATTERY_THRESHOLD, batteryPercentage);
                intent.setAction(Actions.ACTION_START_BACKUP);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    DeviceHelper.startForegroundServiceSafely(context, intent);
                } else {
                    context.startService(intent);
                }
            }
        }

        // Returning false tells the scheduler the work is already done; the false from onStopJob
        // means the job is not rescheduled if it is stopped.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters job) {
        return false;
    }
}
