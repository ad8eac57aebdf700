/*
 * Carries a kind and an untyped target and serves as three callback types at once. Each entry
 * point switches on kind, casts target to the screen type that kind expects and starts the work,
 * and any other kind returns with no effect. A kind paired with a target of another type fails
 * with ClassCastException.
 */
package app.tasks;

import com.valtalix.ixpandcharger.R;
import com.valtalix.ixpandcharger.ui.activities.LogInActivity;
import com.valtalix.ixpandcharger.ui.fragments.ChooseNetworkFragment;

import app.cloudconfig.CloudConfigApiClient;
import listeners.BluetoothToggleCallback;
import logging.Logger;

/**
 * Follow-up handed to DeviceConnectionManager.enableBluetooth; kind picks what runs once the
 * Bluetooth attempt has finished. Kind 7: the choose-network screen reads the charger's network
 * mode. As a Runnable, kind 4: the login screen asks for the account secret once the user's
 * details arrived.
 */
public final class DeferredAction implements BluetoothToggleCallback, Runnable, app.cloudconfig.CloudConfigCallback {
    public final int kind;
    public final Object target;

    public DeferredAction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onResult(boolean enabled) {
        switch (kind) {
            case 7: {
                ChooseNetworkFragment fragment = (ChooseNetworkFragment) target;
                Logger.logger.info("getDorrezaNetworkMode", new Object[0]);
                // The enabled flag is not read, so the dialog is shown and the query thread is
                // started whatever the Bluetooth attempt returned.
                fragment.showProgressDialog(R.string.str_reading_charger_wifi_mode);
                // The query runs on its own thread; DorrezaNetworkModeCallback takes the answer.
                new Thread(new androidx.activity.q_2(16, fragment)).start();
                return;
            }
            default:
                return;
        }
    }

    @Override
    public final void run() {
        switch (kind) {
            case 4:
                // run only builds the argument from the cast activity and hands it to
                // CloudConfigApiClient.execute, then returns.
                CloudConfigApiClient.execute(new androidx.fragment.app.b1_2((LogInActivity) target));
                return;
            default:
                return;
        }
    }

    /**
     * As a cloud config callback, kind 6: the activities screen asks the cloud to send the account
     * confirmation email again for the stored user id.
     */
    @Override
    public final void onReady(String baseUrl, retrofit2.Retrofit client) {
        switch (kind) {
            case 6: {
                com.valtalix.ixpandcharger.ui.fragments.ActivitiesFragment fragment = (com.valtalix.ixpandcharger.ui.fragments.ActivitiesFragment) target;
                app.auth.UserIdentity userIdentity = new app.auth.UserIdentity();
                // When no user id is stored, getString returns the given default, and the request
                // is still sent.
                userIdentity.setUserId(app.prefs.AppSettings.getPrefs().getString("KEY_WDIS_USER_ID", ""));
                userIdentity.setClientId(17001);
                // enqueue sends the call asynchronously, so onReady returns before the answer
                // arrives. ResendConfirmationCallback, given the fragment and client, handles the
                // answer.
                client.create(com.valtalix.ixpandcharger.retrofitclient.ApiInterface.class).resendConfirmationEmail(userIdentity).enqueue(new app.callbacks3.ResendConfirmationCallback(fragment, client));
                return;
            }
            default:
                return;
        }
    }
}
