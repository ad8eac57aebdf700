/*
 * Handles the confirmation dialog on the user account screen: cancel does nothing, and confirm
 * shows the loading spinner in place of the content and builds a refresh token request from saved
 * preferences. The request and activity then go to ContactSyncHandler, which is handed to an
 * asynchronous cloud config fetch.
 */
package app.callbacks2;

import android.view.View;
import app.auth.RefreshTokenRequest;
import app.auth.TokenResponse;
import app.prefs.AppSettings;
import app.charger.support.DeviceHelper;
import app.cloudconfig.CloudConfigApiClient;
import com.valtalix.ixpandcharger.ui.activities.UserAccountActivity;
import com.valtalix.ixpandcharger.ui.dialogs.MessageDialog;

public final class UserAccountDialogListener implements MessageDialog.DialogListener {
    public final UserAccountActivity activity;

    public UserAccountDialogListener(UserAccountActivity userAccountActivity) {
        this.activity = userAccountActivity;
    }

    @Override
    public final void onCancel() {
    }

    @Override
    public final void onConfirm() {
        int i = UserAccountActivity.TAG;
        UserAccountActivity userAccountActivity = this.activity;
        // Reads the saved tokens; with nothing stored the empty string parses to null, and the
        // sign-out is sent without a refresh token.
        TokenResponse tokenResponse = new com.google.gson.Gson().fromJson(AppSettings.getPreferences().getString("KEY_USER_AUTH_TOKENS", ""), TokenResponse.class);
        // The progress layout replaces the content before the fetch starts, so loading shows while
        // it runs.
        userAccountActivity.binding.progressLayout.setVisibility(View.VISIBLE);
        userAccountActivity.binding.contentLayout.setVisibility(View.GONE);
        DeviceHelper.initSpinnerWebView(userAccountActivity.binding.spinnerWebView);
        RefreshTokenRequest refreshTokenRequest = new RefreshTokenRequest();
        refreshTokenRequest.setRefreshToken(tokenResponse == null ? null : tokenResponse.getRefreshToken());
        // A missing device id is sent as an empty string rather than null, unlike a missing
        // refresh token.
        refreshTokenRequest.setDeviceId(AppSettings.getPreferences().getString("KEY_USER_RANDOM_DEVICE_ID", ""));
        refreshTokenRequest.setClientId(17001);
        // Nothing is sent from here directly; ContactSyncHandler gets the activity and the request
        // for the fetch's result.
        CloudConfigApiClient.fetchConfigAsync(new scheduling.ContactSyncHandler(userAccountActivity, refreshTokenRequest));
    }
}
