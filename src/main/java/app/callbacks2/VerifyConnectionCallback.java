/*
 * Handles the connection result for the screen that verifies previously backed-up content. The
 * activity's listener is always unregistered first. On success, the verification service is
 * started unless it is already running; on failure, an action runnable is posted to the UI thread.
 */
package app.callbacks2;

import android.content.Intent;
import android.os.Build;

import app.device.Actions;
import app.device.DeviceConnectionManager;
import app.charger.support.DeviceHelper;
import app.dispatch.ActionRunnable;

import com.valtalix.ixpandcharger.services.VerifyPreviousBackedUpContentService;
import com.valtalix.ixpandcharger.ui.activities.VerifyPreviousBackedUpContentActivity;

import logging.Logger;

public final class VerifyConnectionCallback implements DeviceConnectionManager.ConnectionListener {
    public final VerifyPreviousBackedUpContentActivity activity;

    public VerifyConnectionCallback(VerifyPreviousBackedUpContentActivity verifyPreviousBackedUpContentActivity) {
        this.activity = verifyPreviousBackedUpContentActivity;
    }

    @Override // app.device.DeviceConnectionManager.ConnectionListener
    public final void onCompleted(String str, boolean z) {
        int i = VerifyPreviousBackedUpContentActivity.DEFAULT_VALUE;
        VerifyPreviousBackedUpContentActivity verifyPreviousBackedUpContentActivity = this.activity;
        verifyPreviousBackedUpContentActivity.getClass();
        // Removing the listener first makes each registration handle a single result, success or
        // failure.
        DeviceConnectionManager.getInstance().removeListener(verifyPreviousBackedUpContentActivity.chargingListener);
        Logger.tree.debug("startConnection()  : ISCONNECTED = " + z, new Object[0]);
        if (z) {
            // The static isRunning flag skips the start while the service runs, so no second start
            // request is sent.
            if (!VerifyPreviousBackedUpContentService.isRunning) {
                Logger.tree.debug("startVerifyPreviousContentService", new Object[0]);
                Intent intent = new Intent(verifyPreviousBackedUpContentActivity, VerifyPreviousBackedUpContentService.class);
                intent.putExtra(Actions.EXTRA_VERIFY_FLAG, false);
                // From API level 26, a background start must go through the foreground service
                // path, which is handled here by DeviceHelper; older levels use a plain
                // startService.
                if (Build.VERSION.SDK_INT >= 26) {
                    DeviceHelper.startForegroundServiceSafely(verifyPreviousBackedUpContentActivity, intent);
                    return;
                } else {
                    verifyPreviousBackedUpContentActivity.startService(intent);
                    return;
                }
            }
            Logger.tree.debug("Not starting VerifyPreviousBackedUpContentService alrady running", new Object[0]);
            return;
        }
        verifyPreviousBackedUpContentActivity.runOnUiThread(new ActionRunnable(12, verifyPreviousBackedUpContentActivity));
    }
}
