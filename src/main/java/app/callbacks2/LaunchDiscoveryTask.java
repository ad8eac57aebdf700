/*
 * Runnable that leaves customer support for device discovery: it calls enableBluetooth with false
 * and no callback, then starts the discovery screen as a fresh task and closes the support screen,
 * both without animation.
 */
package app.callbacks2;

import android.content.Intent;

import app.charger.support.DeviceHelper;
import app.device.DeviceConnectionManager;
import com.valtalix.ixpandcharger.App;
import com.valtalix.ixpandcharger.ui.activities.CustomerSupportActivity;
import com.valtalix.ixpandcharger.ui.activities.DiscoveryActivity;

public final class LaunchDiscoveryTask implements Runnable {
    public final CustomerSupportActivity activity;

    public LaunchDiscoveryTask(CustomerSupportActivity customerSupportActivity) {
        this.activity = customerSupportActivity;
    }

    @Override
    public final void run() {
        DeviceConnectionManager.enableBluetooth(App.instance.getApplicationContext(), false, null);
        timber.log.Timber.Forest.d("startScanningAgain: launch DiscoveryActivity", new Object[0]);
        CustomerSupportActivity customerSupportActivity = this.activity;
        Intent intent = new Intent(customerSupportActivity, DiscoveryActivity.class);
        // NEW_TASK with CLEAR_TASK empties the back stack, so going back from discovery does not
        // return to earlier screens.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        DeviceHelper.startActivityNoAnimation(customerSupportActivity, intent);
        DeviceHelper.finishWithoutAnimation(customerSupportActivity);
    }
}
