/*
 * Leaves the current screen for the charging-not-supported screen. It closes the BLE manager
 * first, then starts the new activity and finishes the host, both without transition animations,
 * with no check on the activity's state.
 */
package app.callbacks3;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.valtalix.ixpandcharger.ui.activities.ChargingNotSupportedActivity;

import app.dorreza.DorrezaBleManager;
import app.charger.support.DeviceHelper;

public final class ChargingNotSupportedLauncher implements Runnable {
    public final FragmentActivity activity;

    public ChargingNotSupportedLauncher(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        DorrezaBleManager.getInstance().cleanUpAndClose();
        DeviceHelper.startActivityNoAnimation(this.activity, new Intent(this.activity, ChargingNotSupportedActivity.class));
        DeviceHelper.finishWithoutAnimation(this.activity);
    }
}
