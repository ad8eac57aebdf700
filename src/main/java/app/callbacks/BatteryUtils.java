/*
 * Static helpers that read the battery from the sticky ACTION_BATTERY_CHANGED intent and schedule
 * the delayed level check. Each reading asks for that intent afresh through batteryStatus. When no
 * intent comes back, each falls back to a fixed value: -1 for the level, 0 for the temperature,
 * false for the plug state.
 */
package app.callbacks;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;
import android.os.PersistableBundle;
import android.os.PowerManager;

import com.valtalix.ixpandcharger.services.TriggerWhenBatteryLevelReachedService;

import app.device.Actions;

/**
 * Battery readings taken from the sticky ACTION_BATTERY_CHANGED broadcast, and the delayed job
 * that checks the level again later.
 */
public final class BatteryUtils {

    // 1001 and 1003 are taken by the Wi-Fi turn-off and battery monitoring jobs.
    public static final int BATTERY_LEVEL_JOB_ID = 1002;
    // How long the job waits before looking at the battery again: 5 minutes (a chosen value).
    public static final long BATTERY_LEVEL_CHECK_DELAY_MS = 300000L;

    /**
     * Only static members; the class is never instantiated.
     */
    private BatteryUtils() {
    }

    private static Intent batteryStatus(Context context) {
        // A null receiver only returns the current sticky intent.
        return context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    /** The charge in percent, -1 when it can't be read. */
    public static int getCurrentBatteryLevel(Context context) {
        Intent status = batteryStatus(context);
        if (status == null) {
            return -1;
        }
        int level = status.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = status.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        // Absent extras default to -1, and a scale of zero or less can't be divided by, so all of
        // these cases give -1.
        if (level < 0 || scale <= 0) {
            return -1;
        }
        // Multiplies first, then divides as float and truncates. Level 37 of scale 50 gives 3700 /
        // 50.0 = 74, and level 1 of scale 3 gives 33.
        return (int) (level * 100 / (float) scale);
    }

    /**
     * Returns the same value as getCurrentBatteryLevel under another name.
     */
    public static int getBatteryPercentage(Context context) {
        return getCurrentBatteryLevel(context);
    }

    /** The battery temperature in whole degrees Celsius (the broadcast gives tenths). */
    public static int getBatteryTemperature(Context context) {
        Intent status = batteryStatus(context);
        if (status == null) {
            return 0;
        }
        // Integer division truncates toward zero: 367 tenths gives 36, and -15 gives -1.
        return status.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10;
    }

    /** True when the phone is on any power source (AC, USB or wireless). */
    public static boolean isPowerPlugged(Context context) {
        Intent status = batteryStatus(context);
        // EXTRA_PLUGGED is 0 on battery and a nonzero source code otherwise; a missing intent
        // counts as unplugged.
        return status != null && status.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0;
    }

    /** The PowerManager thermal status by name, for logs; "UNKNOWN" before Android 10. */
    public static String getThermalStatus(Context context) {
        // getCurrentThermalStatus exists only from API 29, so older releases return before the
        // system service is touched.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return "UNKNOWN";
        }
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        switch (powerManager.getCurrentThermalStatus()) {
            case PowerManager.THERMAL_STATUS_NONE:
                return "NONE";
            case PowerManager.THERMAL_STATUS_LIGHT:
                return "LIGHT";
            case PowerManager.THERMAL_STATUS_MODERATE:
                return "MODERATE";
            case PowerManager.THERMAL_STATUS_SEVERE:
                return "SEVERE";
            case PowerManager.THERMAL_STATUS_CRITICAL:
                return "CRITICAL";
            case PowerManager.THERMAL_STATUS_EMERGENCY:
                return "EMERGENCY";
            case PowerManager.THERMAL_STATUS_SHUTDOWN:
                return "SHUTDOWN";
            // Any status value not listed, such as one added in a later release, also reads
            // UNKNOWN.
            default:
                return "UNKNOWN";
        }
    }

    /**
     * Schedules TriggerWhenBatteryLevelReachedService to look at the battery again after a delay.
     * The threshold goes as an int extra and the verify-content flag as a string, the forms the
     * job reads them in. The fixed job id replaces any check still pending.
     */
    public static void scheduleDelayEvent(Context context, int batteryThreshold, boolean verifyContent) {
        PersistableBundle extras = new PersistableBundle();
        extras.putInt(Actions.EXTRA_BATTERY_THRESHOLD, batteryThreshold);
        extras.putString(Actions.EXTRA_VERIFY_CONTENT, String.valueOf(verifyContent));
        ComponentName componentName = new ComponentName(context, TriggerWhenBatteryLevelReachedService.class);
        JobInfo.Builder builder = new JobInfo.Builder(BATTERY_LEVEL_JOB_ID, componentName);
        // With the override deadline equal to the minimum latency, the job becomes due at the
        // delay and is not held past it by the scheduler.
        builder.setMinimumLatency(BATTERY_LEVEL_CHECK_DELAY_MS);
        builder.setOverrideDeadline(BATTERY_LEVEL_CHECK_DELAY_MS);
        builder.setExtras(extras);
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        jobScheduler.schedule(builder.build());
    }
}
