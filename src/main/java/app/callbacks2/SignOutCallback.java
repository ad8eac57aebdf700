/*
 * Handles the server reply to a sign-out request from the account screen. Both callbacks first
 * swap the progress layout back to the content. On success it clears the token and login state in
 * AppSettings, marks the logout as manual, deletes the stored token and restarts the home screen
 * in a fresh task with a logout extra. On an error status or a transport failure it stays on the
 * account screen and shows a toast.
 */
package app.callbacks2;

import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.valtalix.ixpandcharger.R;
import com.valtalix.ixpandcharger.ui.activities.HomeActivity;
import com.valtalix.ixpandcharger.ui.activities.UserAccountActivity;

import java.lang.annotation.Annotation;

import app.auth.ErrorResponse;
import logging.Logger;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.Callback;
import retrofit2.Converter;
import okhttp3.ResponseBody;
import app.prefs.AppSettings;
import app.charger.support.DeviceHelper;
import app.charger.support.TokenCipher;

public final class SignOutCallback implements Callback<ResponseBody> {
    public final UserAccountActivity activity;
    public final Retrofit retrofit;

    public SignOutCallback(UserAccountActivity activity, Retrofit retrofit) {
        this.activity = activity;
        this.retrofit = retrofit;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        UserAccountActivity activity = this.activity;
        // Done before the status check, so the screen is restored whether or not the sign-out
        // succeeded.
        activity.binding.contentLayout.setVisibility(View.VISIBLE);
        activity.binding.progressLayout.setVisibility(View.GONE);
        if (response.raw().isSuccessful()) {
            Logger.instance.debug("Logout Success");
            // The token is blanked and the flags force a new login with biometrics off, so the
            // next launch cannot reuse the old session.
            AppSettings.setAccessToken("");
            AppSettings.setLoginRequired(true);
            AppSettings.setSessionExpired(true);
            AppSettings.setBiometricEnabled(false);
            // The home screen shows the signed-out drawer and the log-in card from this.
            AppSettings.setLoggedIn(false);

            // The manual-logout key goes straight into the shared preferences, not through an
            // AppSettings setter; apply saves it in the background.
            SharedPreferences preferences = AppSettings.getPreferences();
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("KEY_IS_USER_MANUALLY_LOGGED_OUT", true);
            editor.apply();

            // Removes the stored access token in addition to blanking it in AppSettings above.
            TokenCipher.deleteAccessToken();

            Intent intent = new Intent(activity, HomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // The extra tells the home screen that it was opened by a logout; the flags clear the
            // account screen from the task.
            intent.putExtra("EXTRA_KEY_USER_LOGOUT", true);
            DeviceHelper.startActivityNoAnimation(activity, intent);
            DeviceHelper.finishWithoutAnimation(activity);
        } else {
            // Unlike sign-in, this error path sends no analytics and keeps the user on the account
            // screen.
            ErrorResponse errorResponse = null;
            Converter converter = retrofit.responseBodyConverter(ErrorResponse.class, new Annotation[0]);
            try {
                errorResponse = (ErrorResponse) converter.convert(response.errorBody());
            } catch (Exception ex) {
                Logger.instance.error("signOutUser, error while parsing : " + ex.getMessage());
            }
            int responseCode = response.raw().code();
            // The parsed error text is shown only when present; otherwise only the status code is
            // logged.
            if (errorResponse != null && !TextUtils.isEmpty(errorResponse.getError())) {
                String error = errorResponse.getError();
                Logger.instance.error("signOutUser, error msg : " + error);
                Toast.makeText(activity, error, Toast.LENGTH_LONG).show();
            }
            Logger.instance.error("signOutUser : response code : " + responseCode);
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        if (t != null) {
            Logger.instance.debug("signOutUser : onFailure " + t.getMessage());
        }
        UserAccountActivity activity = this.activity;
        activity.binding.contentLayout.setVisibility(View.VISIBLE);
        activity.binding.progressLayout.setVisibility(View.GONE);
        // A transport failure shows one fixed cannot-sign-out message whatever the cause.
        Toast.makeText(activity, activity.getString(R.string.str_cannot_perform_signout), Toast.LENGTH_SHORT).show();
    }
}
