/*
 * Passes a connection result on to VerifyPreviousBackedUpContentService. It casts owner to that
 * service and clears the service's Wi-Fi listener reference. It then either starts media indexing
 * or ends the service.
 */
package app.callbacks;

import android.content.SharedPreferences;

import com.valtalix.ixpandcharger.services.VerifyPreviousBackedUpContentService;

import app.device.DeviceConnectionManager;
import app.prefs.AppSettings;
import logging.Logger;

/**
 * Connection callback for {@link VerifyPreviousBackedUpContentService}: once the charger is
 * connected the indexing of previously backed-up content starts with the persisted retry count,
 * otherwise the service ends. Mode is kept for the callers that pass one; only mode 0 is used.
 */
public final class RestoreViewModel implements DeviceConnectionManager.ConnectionListener {

    public final Object owner;
    public final int mode;

    public RestoreViewModel(Object owner, int mode) {
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public final void onCompleted(String status, boolean isConnected) {
        VerifyPreviousBackedUpContentService service = (VerifyPreviousBackedUpContentService) owner;
        Logger.log.debug("isConnected:" + isConnected, new Object[0]);
        // The listener removes itself first, so it reacts to only one connection result.
        DeviceConnectionManager.getInstance().removeListener(this);
        // The service's wifiListener reference is cleared along with the unregistration, whatever
        // the result.
        service.wifiListener = null;
        if (isConnected) {
            SharedPreferences sharedPref = AppSettings.getSharedPreferences();
            // The retry count stored under key_mapper_retry_count, or 0 if it was never stored, is
            // passed on with the second flag false.
            service.startMediaIndexing(sharedPref.getInt("key_mapper_retry_count", 0), false);
        } else {
            service.endService();
        }
    }
}
