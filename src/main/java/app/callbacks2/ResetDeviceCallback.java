/*
 * Handles the result of a factory-reset request made through BleOperations for the reset screen. A
 * reported outcome and an error both clear the factory-reset-in-progress flag. A reported success
 * wipes preferences and app data and then starts the reset task. A reported failure or an error
 * restores the screen and shows a long reset-failed toast.
 */
package app.callbacks2;

import android.text.TextUtils;
import android.widget.Toast;

import com.valtalix.everest.sdk.os3.OS3Exception;
import com.valtalix.ixpandcharger.App;
import com.valtalix.ixpandcharger.R;
import com.valtalix.ixpandcharger.ui.activities.ResetDeviceActivity;

import ble.api.BleOperations;
import model.SystemFactoryRestoreResponse;
import app.prefs.AppSettings;

public final class ResetDeviceCallback implements BleOperations.Callback {
    public final ResetDeviceActivity activity;

    public ResetDeviceCallback(ResetDeviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object result) {
        // Does nothing when the response, its systemFactoryRestore or its status is null or empty,
        // and in that case the in-progress flag is left as it was.
        SystemFactoryRestoreResponse data = (SystemFactoryRestoreResponse) result;
        if (data != null && data.systemFactoryRestore != null && !TextUtils.isEmpty(data.systemFactoryRestore.getStatus())) {
            timber.log.Timber.Forest.d("performFactoryReset : onComplete: %s", new Object[]{data.systemFactoryRestore.isSuccess()});
            if (data.systemFactoryRestore.isSuccess()) {
                AppSettings.setFactoryResetInProgress(false);
                int flags = ResetDeviceActivity.NONE_CODE;
                ResetDeviceActivity resetActivity = activity;
                resetActivity.getClass();
                // The three steps run in order, and an exception stops the remaining ones and is
                // only printed. The in-progress flag has already been cleared by then.
                try {
                    ResetDeviceActivity.clearAllPreferences();
                    resetActivity.deleteAppData();
                    resetActivity.startResetTask();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                AppSettings.setFactoryResetInProgress(false);
                int flags = ResetDeviceActivity.NONE_CODE;
                activity.resetUi();
                Toast.makeText(App.instance.getApplicationContext(), App.instance.getApplicationContext().getString(R.string.str_reset_fail), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public final void onFailure(Throwable t) {
        AppSettings.setFactoryResetInProgress(false);
        timber.log.Timber.Forest logger = timber.log.Timber.Forest;
        logger.d("performFactoryReset : onError :", new Object[0]);
        // An OS3Exception carries its reason in status, so its description is logged; any other
        // throwable logs its message.
        if (t instanceof OS3Exception) {
            logger.e(((OS3Exception) t).status.getDescription());
        } else {
            logger.e(t.getMessage());
        }
        int flags = ResetDeviceActivity.NONE_CODE;
        // Same recovery as a reported failure: the screen is restored and the reset-failed toast
        // is shown.
        activity.resetUi();
        Toast.makeText(App.instance.getApplicationContext(), App.instance.getApplicationContext().getString(R.string.str_reset_fail), Toast.LENGTH_LONG).show();
    }
}
