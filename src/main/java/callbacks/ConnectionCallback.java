/*
 * Turns the end of a device connection attempt into a Boolean on the app-wide state LiveData. The
 * listener unregisters itself first, so it is told at most once, and only kind 1 posts anything;
 * every other kind just unregisters.
 */
package callbacks;

import android.text.TextUtils;

import com.valtalix.ixpandcharger.App;

import app.device.DeviceConnectionManager;
import app.prefs.AppSettings;
import logging.Logger;

/**
 * Connection-complete listener chosen by kind. 1 is the profile screen's (ChooseProfileActivity)
 * confirmed restore: a failed connection is posted as false to App.stateLiveData, where the
 * screen's observer cancels the pending restore and shows the offline dialog; a successful one to
 * a plain profile (no restore vault) is posted as true, which starts the restore there; a secured
 * profile's restore vault is opened by the connection itself, which posts true once it is ready.
 */
public final class ConnectionCallback implements DeviceConnectionManager.ConnectionListener {
    public final Object target;
    public final int kind;

    public ConnectionCallback(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onCompleted(String status, boolean connected) {
        // Each registration reports once.
        DeviceConnectionManager.getInstance().removeListener(this);
        switch (kind) {
            case 1: {
                Logger.tree.info("connectAndProcessRequest: connected = " + connected);
                if (!connected) {
                    // postValue hands the value over to the main thread, so onCompleted may be
                    // called from any thread.
                    App.stateLiveData.postValue(Boolean.FALSE);
                } else if (TextUtils.isEmpty(AppSettings.getRestorePath())) {
                    App.stateLiveData.postValue(Boolean.TRUE);
                }
                return;
            }
            default:
                return;
        }
    }
}
