/*
 * Receives the outcome of a device connection attempt for one of two screens, picked by type. For
 * the home activity (type 0), a success unregisters its listener and starts scanning, while a
 * failure is only logged. For the activities fragment (any other type), the listener is always
 * unregistered and one of two runnables is posted to the UI thread, depending on whether storage
 * is attached and the connection succeeded.
 */
package app.callbacks2;

import android.app.Activity;

import app.device.DeviceConnectionManager;

import com.valtalix.ixpandcharger.App;
import com.valtalix.ixpandcharger.ui.activities.HomeActivity;
import com.valtalix.ixpandcharger.ui.fragments.ActivitiesFragment;

import logging.Logger;

public final class ConnectionStateCallback implements DeviceConnectionManager.ConnectionListener {
    public final int type;
    public final Object target;

    public ConnectionStateCallback(int i, Object obj) {
        this.type = i;
        this.target = obj;
    }

    @Override // app.device.DeviceConnectionManager.ConnectionListener
    public final void onCompleted(String str, boolean z) {
        int i = this.type;
        Object obj = this.target;
        switch (i) {
            case 0:
                HomeActivity homeActivity = (HomeActivity) obj;
                boolean z2 = HomeActivity.isActive;
                homeActivity.getClass();
                Logger.tree.debug("startConnectionProcess() IS_CONNECTED = " + z, new Object[0]);
                // HomeActivity removes its listener and scans (beacons, and the phone for media not
                // yet backed up) only on success; after a failure the listener stays registered.
                if (z) {
                    DeviceConnectionManager.getInstance().removeListener(homeActivity.connectionListener);
                    App.startScan2();
                    homeActivity.scanForNewMedia();
                    return;
                }
                return;
            default:
                ActivitiesFragment activitiesFragment = (ActivitiesFragment) obj;
                int i2 = ActivitiesFragment.defaultIndex;
                activitiesFragment.getClass();
                // The listener is unregistered before the branch, so this fragment hears one
                // result per registration whether or not the attempt worked.
                DeviceConnectionManager.getInstance().removeListener(activitiesFragment.connectionListener);
                Logger.tree.debug("startConnection()  : ISCONNECTED = %s storation state = %s ", Boolean.valueOf(z), Boolean.valueOf(App.isStorageConnected()));
                Activity activityT = activitiesFragment.getActivity();
                // Both conditions must hold for the first runnable; for example, a connected
                // device with no storage attached takes the second one. A detached fragment, whose
                // activity is null, gets neither.
                if (App.isStorageConnected() && z) {
                    if (activityT != null) {
                        activityT.runOnUiThread(new androidx.fragment.app.y0_2(activitiesFragment, 10, str));
                        return;
                    }
                    return;
                } else {
                    if (activityT != null) {
                        activityT.runOnUiThread(new androidx.fragment.app.z0_2(activitiesFragment, 13, str));
                        return;
                    }
                    return;
                }
        }
    }
}
