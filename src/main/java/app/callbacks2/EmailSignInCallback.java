/*
 * Retrofit callback for the check-email sign-in. onResponse treats only a successful HTTP status
 * with a body as confirmation; it stores the session and moves on to LocalSignUpActivity. Every
 * other response and every transport failure ends in CheckEmailActivity.showContent.
 */
package app.callbacks2;

import android.content.Intent;

import com.valtalix.ixpandcharger.App;
import com.valtalix.ixpandcharger.ui.activities.CheckEmailActivity;
import com.valtalix.ixpandcharger.ui.activities.LocalSignUpActivity;

import app.auth.TokenResponse;
import app.charger.support.DeviceHelper;
import app.prefs.AppSettings;
import logging.Logger;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Handles the sign-in attempt the check-email screen makes with the new account. A success means
 * the address was confirmed: the access token is stored and sign-up goes on to the local password,
 * as after a login. Any failure (typically the account is not confirmed yet) shows the screen's
 * "check your email" content.
 */
public final class EmailSignInCallback implements Callback<TokenResponse> {
    public final CheckEmailActivity activity;
    public final Retrofit retrofit;

    public EmailSignInCallback(CheckEmailActivity activity, Retrofit retrofit) {
        this.activity = activity;
        this.retrofit = retrofit;
    }

    @Override
    public void onResponse(Call<TokenResponse> call, Response<TokenResponse> response) {
        // A 2xx response with an empty body still counts as a failure, since the token is read
        // from the body.
        if (response.raw().isSuccessful() && response.body() != null) {
            // The session is reset before the new token is stored, as on the login screen.
            AppSettings.resetSession();
            Logger.instance.debug("checkEmail sign-in, Login Success");
            // The token is kept in memory on App as well as stored as JSON below.
            App.accessToken = response.body().getAccessToken();
            // The address is confirmed and the user signed in; the sign-out reads the tokens back.
            AppSettings.setUserAuthTokens(new com.google.gson.Gson().toJson(response.body()));
            AppSettings.setIdentityConfirmedUser(true);
            AppSettings.setLoggedIn(true);
            DeviceHelper.startActivityNoAnimation(activity, new Intent(activity, LocalSignUpActivity.class));
            // Finishing the check-email screen keeps it out of the back stack.
            activity.finish();
            return;
        }
        Logger.instance.debug("checkEmail sign-in : response code : " + response.raw().code());
        CheckEmailActivity.showContent(activity);
    }

    @Override
    public void onFailure(Call<TokenResponse> call, Throwable t) {
        // The throwable is logged only when present; the content is shown either way.
        if (t != null) {
            Logger.instance.debug("checkEmail sign-in : onFailure, error : " + t.getMessage());
        }
        CheckEmailActivity.showContent(activity);
    }
}
