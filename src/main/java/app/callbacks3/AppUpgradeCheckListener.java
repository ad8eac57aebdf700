/*
 * Waits on the device connection attempt that comes before the launch-time upgrade check. On a
 * connection it starts an AppUpgradeCheckTask for the fragment's controlFileUrl, and that task's
 * result reaches a mode-0 FirmwareUpgradeCheckCallback and from there the fragment's
 * onAppUpgradeChecked. Without a connection it clears the global App.isCheckingFirmwareUpgrade
 * flag. In both cases it then removes the fragment's connectionListener from the manager.
 */
package app.callbacks3;

import androidx.fragment.app.FragmentActivity;

import com.valtalix.ixpandcharger.App;
import com.valtalix.ixpandcharger.ui.fragments.ActivitiesFragment;

import app.device.DeviceConnectionManager;
import logging.AppLogger;
import app.charger.support.DeviceHelper;

public final class AppUpgradeCheckListener implements DeviceConnectionManager.ConnectionListener {
    public final ActivitiesFragment fragment;

    public final boolean isFirstLaunch;

    public AppUpgradeCheckListener(ActivitiesFragment fragment) {
        this.fragment = fragment;
        // Always true for instances built here, so the callback created below reports a
        // first-launch check.
        this.isFirstLaunch = true;
    }

    @Override
    public final void onCompleted(String message, boolean isConnected) {
        if (isConnected) {
            AppLogger.log.debug(androidx.fragment.app.n_2.f("checkAppUpgradeOnLaunch()  : ISCONNECTED = ", isConnected));
            FragmentActivity activity = fragment.getActivity();
            FirmwareUpgradeCheckCallback callback = new FirmwareUpgradeCheckCallback(fragment, isFirstLaunch, 0);
            // The new task is stored on the fragment before execute runs, so the fragment holds a
            // reference to the running check.
            String versionName = fragment.controlFileUrl;
            (fragment.appUpgradeCheckTask = new DeviceHelper.AppUpgradeCheckTask(activity, versionName, callback)).execute(new Void[0]);
        } else {
            App.isCheckingFirmwareUpgrade = false;
            AppLogger.log.debug("checkAppUpgradeOnLaunch() CHECKING_FIRMWARE_UPGRADE_STATUS = " + App.isCheckingFirmwareUpgrade);
        }
        // Unregisters the fragment's connectionListener whether or not the connection succeeded.
        DeviceConnectionManager.getInstance().removeConnectionListener(fragment.connectionListener);
    }
}
