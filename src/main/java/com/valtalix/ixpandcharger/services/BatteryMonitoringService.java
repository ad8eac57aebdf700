/*
 * A JobScheduler job that re-arms itself every two minutes while a backup is running and power is
 * plugged in, pausing or resuming the backup by whether the battery is still charging. Each run
 * compares the current level with the baseline stored in BackupService.backupBatteryThreshold by
 * the previous run. If the battery is cool and not losing charge, it registers a
 * BatteryResumeCallback and starts a connection; otherwise it turns the Wi-Fi SoC off and sends a
 * pause action. Once the backup stops or power is unplugged, no next job is scheduled and the
 * chain ends.
 */
package com.valtalix.ixpandcharger.services;

import android.annotation.SuppressLint;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import app.device.Actions;
import app.device.DeviceConnectionManager;

import com.valtalix.ixpandcharger.App;

import app.charger.support.DeviceHelper;

import app.callbacks.BatteryResumeCallback;
import app.callbacks.BatteryUtils;

import logging.Logger;

@SuppressLint("NewApi")
public class BatteryMonitoringService extends JobService {
    public static final int UNUSED_JOB_FLAG = 0;

    /**
     * At most one callback from this service instance stays registered: the previous one is
     * removed before a new one is added.
     */
    public BatteryResumeCallback batteryLevelListener;

    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        Logger.tree.info("BackupService onStartJob");
        boolean isPowerPlugged = BatteryUtils.isPowerPlugged(App.instance.getApplicationContext());
        Logger.tree.info("startBatteryMonitoring: isCharging = " + isPowerPlugged + ", BackupService.backupServiceRunning = " + BackupService.backupServiceRunning);

        if (BackupService.backupServiceRunning && isPowerPlugged) {
            // The level and the previous baseline are read before scheduling, because scheduling
            // overwrites backupBatteryThreshold and the comparison below needs the value from the
            // previous run.
            int currentBatteryPercentage = BatteryUtils.getCurrentBatteryLevel(App.instance.getApplicationContext());
            int previousBatteryLevel = BackupService.backupBatteryThreshold;

            // Schedule the next battery check in two minutes
            scheduleBatteryMonitoringEvent(App.instance.getApplicationContext());

            int currentBatteryTemperature = BatteryUtils.getBatteryTemperature(App.instance.getApplicationContext());
            Logger.tree.info("startBatteryMonitoring: batteryTemp = " + currentBatteryTemperature
                    + " , currentBatteryPercentage = " + currentBatteryPercentage + " , previousBatteryLevel = " + previousBatteryLevel);

            // Resume needs both a temperature below 40, in BatteryUtils units, and a level that
            // has not dropped. Example: with previous 80, a level of 80 or 81 at temperature 35
            // resumes, while 79 pauses, as does any reading at 40 or above.
            if (currentBatteryTemperature < 40 && currentBatteryPercentage >= previousBatteryLevel) {
                Logger.tree.info("startBatteryMonitoring: BATTERY PERCENT INCREASING, So RESUMING backup if it is paused before");
                // Removing the old listener first keeps repeated runs from stacking callbacks on
                // DeviceConnectionManager.
                if (batteryLevelListener != null) {
                    DeviceConnectionManager.getInstance().removeListener(batteryLevelListener);
                }
                batteryLevelListener = new BatteryResumeCallback(BatteryMonitoringService.this);
                DeviceConnectionManager.getInstance().addListener(batteryLevelListener);
                DeviceConnectionManager.getInstance().startConnectionProcess(false, false);
            } else {
                Logger.tree.info("startBatteryMonitoring: BATTERY PERCENT NOT INCREASING, So PAUSING backup");
                // The Wi-Fi SoC is turned off before the pause intent is sent, mirroring the order
                // used when resuming.
                DeviceConnectionManager.getInstance().connectAndTurnOffWifiSoc();

                Context appContext = App.instance.getApplicationContext();

                Logger.tree.info("BackupService scheduleBatteryMonitoringEvent pauseBackup");
                if (appContext != null) {
                    Intent backupPauseIntent = new Intent(appContext, BackupService.class);
                    backupPauseIntent.setAction(Actions.ACTION_PAUSE_BACKUP);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        DeviceHelper.startForegroundServiceSafely(appContext, backupPauseIntent);
                    } else {
                        appContext.startService(backupPauseIntent);
                    }
                }
            }
            // Overwrites the value that scheduling stored a moment ago with the level read at the
            // start of this run. That level becomes the baseline for the next run two minutes
            // later.
            BackupService.backupBatteryThreshold = currentBatteryPercentage;
        } else {
            Logger.tree.info("startBatteryMonitoring: STOP monitoring battery process");
        }

        // Returning false tells JobScheduler the work is finished; nothing continues on another
        // thread.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        // False asks JobScheduler not to reschedule a job stopped early. Only a completed
        // onStartJob sets up the next check.
        return false;
    }

    /**
     * Stores the current level as the baseline, then books the next run of this same service.
     */
    private static void scheduleBatteryMonitoringEvent(Context applicationContext) {
        Logger.tree.info("scheduleBatteryMonitoringEvent");
        BackupService.backupBatteryThreshold = BatteryUtils.getCurrentBatteryLevel(applicationContext);
        ComponentName componentName = new ComponentName(applicationContext, BatteryMonitoringService.class);
        // Always uses job id 1003. Scheduling with an id that is already pending replaces that
        // job, so only one check is ever queued.
        JobInfo.Builder builder = new JobInfo.Builder(1003, componentName);
        // Equal minimum latency and override deadline of 120000 ms pin the job to run about two
        // minutes out, with no constraints to wait for.
        builder.setMinimumLatency(120000L);
        builder.setOverrideDeadline(120000L);
        JobScheduler jobScheduler = (JobScheduler) applicationContext.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // A failed schedule is not logged or retried, and the monitoring chain ends there.
        if (jobScheduler.schedule(builder.build()) == JobScheduler.RESULT_SUCCESS) {
            Logger.tree.info("scheduleBatteryMonitoringEvent scheduled RESULT_SUCCESS");
        }
    }
}
