/*
 * Connection result handler for the login screen: it unregisters the activity's loginTask
 * listener, then, when storage is connected and the attempt succeeded, submits follow-up work with
 * the activity and the stored path to a single-thread executor.
 */
package app.callbacks2;

import app.device.DeviceConnectionManager;
import com.valtalix.ixpandcharger.App;
import com.valtalix.ixpandcharger.ui.activities.LogInActivity;

import java.util.concurrent.Executors;

public final class LogInConnectionListener implements DeviceConnectionManager.ConnectionListener {
    public final LogInActivity activity;
    public final String path;

    public LogInConnectionListener(LogInActivity logInActivity, String str) {
        this.activity = logInActivity;
        this.path = str;
    }

    /**
     * The path delivered with the result is not used; the one given at construction goes to the
     * follow-up work.
     */
    @Override
    public final void onCompleted(String str, boolean z) {
        LogInActivity logInActivity = this.activity;
        if (logInActivity.loginTask != null) {
            DeviceConnectionManager.getInstance().removeListener(logInActivity.loginTask);
        }
        if (App.isStorageConnected() && z) {
            Executors.newFixedThreadPool(1).submit(new androidx.fragment.app.z0_2(logInActivity, 12, this.path));
        }
    }
}
