/*
 * Sends a connection result to one of four screens by kind, casting target to that screen's class.
 * Kinds 0 and 3 unregister the listener the screen keeps in its own field. Kind 2 hands the result
 * to a ConnectionStateCallback of kind 1.
 */
package app.callbacks2;

import app.device.DeviceConnectionManager;
import app.prefs.AppSettings;

import com.valtalix.ixpandcharger.App;
import com.valtalix.ixpandcharger.ui.activities.LocalLoginActivity;
import com.valtalix.ixpandcharger.ui.activities.ReducePrivateAccessSignupActivity;
import com.valtalix.ixpandcharger.ui.activities.ReducePrivateFetchTask;
import com.valtalix.ixpandcharger.ui.fragments.ContactsRestoreFragment;

import java.util.concurrent.Executors;

/**
 * Connection-complete listener shared by several screens, chosen by kind: 0 local login, 1 the
 * reduced private-access sign-up, 2 the activities list (handled as in ConnectionStateCallback),
 * 3 the contacts restore list.
 */
public final class ConnectionStateListener implements DeviceConnectionManager.ConnectionListener {
    public final int kind;
    public final Object target;

    public ConnectionStateListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onCompleted(String status, boolean connected) {
        switch (kind) {
            case 0: {
                LocalLoginActivity activity = (LocalLoginActivity) target;
                DeviceConnectionManager.getInstance().removeListener(activity.vaultCallback);
                // The in-progress flag is cleared before the outcome, so it is off whichever
                // branch runs.
                AppSettings.setLocalLoginInProgress(false);
                // With the charger storage attached, the vault is opened with the entered
                // password; otherwise the login fails and the form comes back.
                if (App.isStorageConnected() && connected) {
                    // The follow-up task runs on a new one-thread pool, off the thread that
                    // delivered the result.
                    Executors.newFixedThreadPool(1).submit(new androidx.activity.q_2(12, activity));
                } else {
                    // The vault is released before LocalLoginResultRunnable reports the outcome on
                    // the UI thread.
                    activity.releaseVault();
                    activity.runOnUiThread(new LocalLoginResultRunnable(activity));
                }
                return;
            }
            case 1:
                // Connected, the screen fetches this phone's backup mapper; the fetch resets the
                // connection state when it ends.
                if (connected) {
                    new Thread(new ReducePrivateFetchTask((ReducePrivateAccessSignupActivity) target)).start();
                } else {
                    ReducePrivateAccessSignupActivity.resetConnectionState((ReducePrivateAccessSignupActivity) target);
                }
                return;
            case 2:
                // A new ConnectionStateCallback of kind 1 receives the same status and flag,
                // synchronously on this thread.
                new ConnectionStateCallback(1, target).onCompleted(status, connected);
                return;
            // Every kind from 3 up lands here. Only the fragment's charger listener is removed,
            // with no other reaction to the result.
            default: {
                ContactsRestoreFragment fragment = (ContactsRestoreFragment) target;
                DeviceConnectionManager.getInstance().removeListener(fragment.chargerListener);
                return;
            }
        }
    }
}
