/*
 * Runs a step chosen by kind, either from run or as a Bluetooth toggle callback. onResult ignores
 * its enabled flag and simply calls run. Only kind 12 does any work; any other kind returns at
 * once.
 */
package contacts;

import com.valtalix.ixpandcharger.retrofitclient.ApiInterface;
import com.valtalix.ixpandcharger.ui.activities.LogInActivity;

import app.callbacks2.UserDetailsCallback2;
import app.cloudconfig.CloudConfigApiClient;
import listeners.BluetoothToggleCallback;
import retrofit2.Retrofit;

/**
 * Follow-up step chosen by kind. Kind 12: after a cloud sign-in the login screen asks for the
 * signed-in user's details with the bearer-token client. Other kinds are not handled here.
 */
public final class ContactList implements Runnable, BluetoothToggleCallback {
    public final int kind;
    public final Object target;

    public ContactList(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 12: {
                // For kind 12, target must be a LogInActivity, or this cast throws
                // ClassCastException.
                LogInActivity activity = (LogInActivity) target;
                Retrofit retrofit = CloudConfigApiClient.getAuthRetrofit();
                // The request is queued asynchronously, and the callback receives both the
                // activity and the same Retrofit instance.
                retrofit.create(ApiInterface.class).getUserInfo().enqueue(new UserDetailsCallback2(activity, retrofit));
                return;
            }
            default:
                return;
        }
    }

    @Override
    public final void onResult(boolean enabled) {
        run();
    }
}
