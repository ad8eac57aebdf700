/*
 * A runnable that turns two connection results into one onCompleted call for each of the manager's
 * listeners.
 */
package app.device;

import java.util.ArrayList;

/**
 * Tells every registered ConnectionListener how a connection run ended: the connection type that
 * failed ("BLE", "WIFI", "OS3" ...; null on success or an unknown code) and whether it connected.
 * Listeners may remove themselves while being told, so a copy of the list is walked.
 */
public final class CallbackTask implements Runnable {
    public final DeviceConnectionManager controller;
    public final ConnectionResult result;
    public final ConnectionResult outcome;

    public CallbackTask(DeviceConnectionManager controller, ConnectionResult result, ConnectionResult outcome) {
        this.controller = controller;
        this.result = result;
        this.outcome = outcome;
    }

    @Override
    public final void run() {
        int error = outcome.connectionError;
        // The type is read from outcome, and only for a failure with code 1 to 6; success, code 0
        // or code 7 gives null. The connected flag sent below comes from result, not outcome.
        String connectionType = !outcome.connected && error >= 1 && error <= 6 ? androidx.activity.j_2.a(error) : null;
        // Snapshot of controller.listeners; a listener added during the loop is not told this
        // time.
        ArrayList<DeviceConnectionManager.ConnectionListener> listeners = new ArrayList<>(controller.listeners);
        for (DeviceConnectionManager.ConnectionListener listener : listeners) {
            listener.onCompleted(connectionType, result.connected);
        }
    }
}
