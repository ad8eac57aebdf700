/*
 * Retrofit callback for the login screen's secure access token request. A network failure shows
 * the screen's network error, and an HTTP error body is parsed and its message toasted. On
 * success, the secret is stored as pendingEmail; the callback then either starts a device
 * connection for a restore login or opens local sign-up in migration mode and finishes.
 */
package app.callbacks2;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.Callback;
import retrofit2.Converter;
import app.auth.ErrorResponse;
import app.auth.SecretPayload;
import app.charger.support.DeviceHelper;
import app.device.DeviceConnectionManager;
import app.prefs.AppSettings;

import com.valtalix.ixpandcharger.App;
import com.valtalix.ixpandcharger.ui.activities.LocalSignUpActivity;
import com.valtalix.ixpandcharger.ui.activities.LogInActivity;

import java.lang.annotation.Annotation;

import logging.Logger;

public final class SecureTokenCallback implements Callback<SecretPayload> {
    public final LogInActivity activity;
    public final Retrofit apiRetrofit;

    public SecureTokenCallback(LogInActivity logInActivity, Retrofit apiRetrofit) {
        this.activity = logInActivity;
        this.apiRetrofit = apiRetrofit;
    }

    @Override // api.CallCallback
    public final void onFailure(Call<SecretPayload> apiCall, Throwable th) {
        if (th != null) {
            Logger.tree.debug("getSecureAccessToken : onFailure, error : " + th.getMessage(), new Object[0]);
        }
        LogInActivity.showNetworkError(this.activity);
    }

    @Override // api.CallCallback
    public final void onResponse(Call<SecretPayload> apiCall, Response<SecretPayload> apiResponse) {
        // Any status outside 200 to 299 counts as failure. The error body is turned into an
        // ErrorResponse with the converter from the same Retrofit instance.
        if (!apiResponse.raw().isSuccessful()) {
            Logger.tree.debug("getSecureAccessToken : failed", new Object[0]);
            Converter converter = this.apiRetrofit.responseBodyConverter(ErrorResponse.class, new Annotation[0]);
            ErrorResponse errorResponse;
            try {
                errorResponse = (ErrorResponse) converter.convert(apiResponse.errorBody());
            } catch (Exception e) {
                String message = androidx.datastore.preferences.protobuf.g_2.g(e,
                        androidx.activity.j_2.d(e, "getSecureAccessToken, error while parsing : "));
                Logger.tree.error(message, new Object[0]);
                errorResponse = null;
            }
            int code = apiResponse.raw().code();
            // The toast uses the application context, so it does not depend on the login screen
            // still being alive; a null or empty message shows nothing.
            if (errorResponse != null && !TextUtils.isEmpty(errorResponse.getError())) {
                String error = errorResponse.getError();
                Logger.tree.error("getSecureAccessToken, error msg : " + error, new Object[0]);
                Toast.makeText(App.instance.getApplicationContext(), error, Toast.LENGTH_LONG).show();
            }
            Logger.tree.error("getSecureAccessToken : response code : " + code, new Object[0]);
            return;
        }
        Logger.tree.debug("getSecureAccessToken : success", new Object[0]);
        // A successful response is expected to carry a SecretPayload body.
        SecretPayload secretPayload = apiResponse.body();
        final LogInActivity logInActivity = this.activity;
        logInActivity.pendingEmail = secretPayload.getSecret();
        if (logInActivity.isRestoreLogin) {
            String secret = secretPayload.getSecret();
            // A listener from an earlier attempt is removed before the new one is added, so
            // repeated token responses never leave two listeners reacting to one connection.
            if (logInActivity.loginTask != null) {
                DeviceConnectionManager.getInstance().removeListener(logInActivity.loginTask);
            }
            LogInConnectionListener logInConnectionListener = new LogInConnectionListener(logInActivity, secret);
            logInActivity.loginTask = logInConnectionListener;
            DeviceConnectionManager.getInstance().addListener(logInConnectionListener);
            // The onboarding flag is set both on the manager and in saved settings before the
            // connection process starts, so both already report onboarding as in progress when the
            // result arrives.
            DeviceConnectionManager.getInstance().isOnboardingInProgress = true;
            AppSettings.setOnboardingInProgress(true);
            DeviceConnectionManager.getInstance().startConnectionProcess(false, false);
            return;
        }
        Intent intent = new Intent(logInActivity, LocalSignUpActivity.class);
        intent.putExtra("EXTRA_KEY_IS_MIGRATION_FLOW", true);
        intent.putExtra("OLD_PASSPHRASE", secretPayload.getSecret());
        DeviceHelper.startActivityNoAnimation(logInActivity, intent);
        logInActivity.finish();
    }
}
