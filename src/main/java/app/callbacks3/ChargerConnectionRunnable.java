/*
 * Logs whether a charger connection attempt ended up connected. The connected message is logged
 * only when App.isStorageConnected() and the flag given at construction are both true; otherwise
 * the not-connected message is logged.
 */
package app.callbacks3;

import com.valtalix.ixpandcharger.App;
import com.valtalix.ixpandcharger.ui.fragments.ContactsRestoreFragment;
import com.valtalix.ixpandcharger.ui.fragments.PhotosFragment;
import logging.Logger;

public final class ChargerConnectionRunnable implements Runnable {
    public final int actionId;
    /**
     * This is the outcome supplied by the caller. It is not enough by itself, because storage must
     * also report connected for the connected message.
     */
    public final boolean connected;

    public ChargerConnectionRunnable(final int actionId, final boolean connected) {
        this.actionId = actionId;
        this.connected = connected;
    }

    @Override
    public final void run() {
        // Case 0 and the default branch log the same messages under the same condition. They
        // differ only in which fragment's static value they read into a local.
        switch(this.actionId) {
            default: {
                final int defaultIndex = PhotosFragment.DEFAULT_INDEX;
                if (App.isStorageConnected() && this.connected) {
                    Logger.tree.log("connectChargerInBackground : Charger is connected");
                }
                else {
                    Logger.tree.log("connectChargerInBackground : Charger is not connected");
                }
                return;
            }
            case 0: {
                final int defaultValue = ContactsRestoreFragment.DEFAULT_VALUE;
                if (App.isStorageConnected() && this.connected) {
                    Logger.tree.log("connectChargerInBackground : Charger is connected");
                }
                else {
                    Logger.tree.log("connectChargerInBackground : Charger is not connected");
                }
                return;
            }
        }
    }
}
