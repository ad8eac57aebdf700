/*
 * Handles a scheduled alarm by reading the battery level. When the level is at least 99, it sends
 * SecuringBackUpService the resume-secure-backup action; below that, nothing is started.
 */
package com.valtalix.ixpandcharger.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import app.device.Actions;

import com.valtalix.ixpandcharger.services.SecuringBackUpService;

import app.charger.support.DeviceHelper;

import timber.log.Timber;

import app.callbacks.BatteryUtils;

public class AlarmReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        Object[] objArr = new Object[0];
        Timber.Forest.d("BatteryCheck AlarmReceiver called", objArr);
        // For example, a level of 98 does nothing, while 99 or 100 starts the service.
        if (BatteryUtils.getCurrentBatteryLevel(context) >= 99) {
            Timber.Forest.d("resumeNonsecureToSecureBackup AlarmReceiver");
            Intent serviceIntent = new Intent(context, SecuringBackUpService.class);
            serviceIntent.setAction(Actions.ACTION_RESUME_SECURE_BACKUP);
            // From API 26, a service started from the background has to be a foreground service,
            // so the helper is used there. Older releases use startService.
            if (Build.VERSION.SDK_INT >= 26) {
                DeviceHelper.startForegroundServiceSafely(context, serviceIntent);
            } else {
                context.startService(serviceIntent);
            }
        }
    }
}
