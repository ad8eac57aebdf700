/*
 * Handles the token response of a sign-in request. On success it resets the session, keeps the
 * access token in memory, saves the whole token response as JSON and hands the next step to
 * TaskRunner. On an error status it shows the login form again, parses the error body into an
 * ErrorResponse, shows a toast, and logs and reports the failure to analytics. A transport failure
 * shows the form and a network error.
 */
package app.callbacks2;

import android.text.TextUtils;
import android.widget.Toast;

import com.valtalix.ixpandcharger.App;
import com.valtalix.ixpandcharger.R;
import com.valtalix.ixpandcharger.ui.activities.LogInActivity;

import java.lang.annotation.Annotation;
import java.net.HttpURLConnection;

import analytics.AnalyticsEvents;
import analytics.AnalyticsReporter;
import app.auth.ErrorResponse;
import app.auth.TokenResponse;
import contacts.ContactList;
import logging.Logger;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.Callback;
import retrofit2.Converter;
import app.prefs.AppSettings;
import tasks.TaskRunner;

public final class SignInCallback2 implements Callback<TokenResponse> {
    public final LogInActivity activity;
    /**
     * Used only to build a converter for error bodies, so they decode with the same converter
     * setup as successful ones.
     */
    public final Retrofit retrofit;

    public SignInCallback2(LogInActivity activity, Retrofit retrofit) {
        this.activity = activity;
        this.retrofit = retrofit;
    }

    @Override
    public void onResponse(Call<TokenResponse> call, Response<TokenResponse> response) {
        LogInActivity activity = this.activity;
        if (response.raw().isSuccessful()) {
            AppSettings.resetSession();
            Logger.instance.debug("performSignIn, Login Success");
            // Assumes a successful response has a body; the in-memory token and the stored JSON
            // both come from it.
            App.accessToken = response.body().getAccessToken();
            AppSettings.setUserAuthTokens(new com.google.gson.Gson().toJson(response.body()));
            // Follow-up work after sign-in is queued on TaskRunner, not done inside this callback.
            TaskRunner.execute(new ContactList(12, activity));
        } else {
            activity.showLoginForm();
            ErrorResponse errorResponse = null;
            Converter converter = retrofit.responseBodyConverter(ErrorResponse.class, new Annotation[0]);
            // A failed parse is only logged and leaves errorResponse null, which sends reporting
            // to the response-code branch below.
            try {
                errorResponse = (ErrorResponse) converter.convert(response.errorBody());
            } catch (Exception ex) {
                Logger.instance.error("performSignIn, error while parsing : " + ex.getMessage());
            }
            int responseCode = response.raw().code();
            if (errorResponse != null && !TextUtils.isEmpty(errorResponse.getError())) {
                String responseError = errorResponse.getError();
                // The exact text access_denied gets the localized invalid-credentials toast, and
                // the log and analytics get a fixed phrase instead; any other error text is shown
                // as received.
                if (responseError.equals("access_denied")) {
                    Toast.makeText(activity, activity.getString(R.string.str_invaild_credentials), Toast.LENGTH_LONG).show();
                    responseError = "Invalid email/password";
                } else {
                    Toast.makeText(activity, responseError, Toast.LENGTH_LONG).show();
                }
                Logger.instance.error("performSignIn, error msg : " + responseError);
                AnalyticsReporter.reportFailure(AnalyticsEvents.AnalyticsCategory.ONBOARDING,
                        AnalyticsEvents.eventName(AnalyticsEvents.AnalyticsAction.PRIVATE_ACCESS_SETUP_ERROR),
                        AnalyticsEvents.AnalyticsEvent.BACKUP_SETUP_ERROR, "Login Failed, " + responseError);
            } else {
                // With no usable error text, analytics carries the HTTP status, for example "Login
                // Failed, response code : 500".
                AnalyticsReporter.reportFailure(AnalyticsEvents.AnalyticsCategory.ONBOARDING, AnalyticsEvents.eventName(AnalyticsEvents.AnalyticsAction.PRIVATE_ACCESS_SETUP_ERROR), AnalyticsEvents.AnalyticsEvent.BACKUP_SETUP_ERROR, "Login Failed, response code : " + responseCode);
            }
            Logger.instance.error("performSignIn : response code : " + responseCode);
            // A 403 whose error is user_unconfirmed, in any letter case, also gets the
            // invalid-credentials toast, after the toast above has already shown the raw error
            // text.
            if (responseCode == HttpURLConnection.HTTP_FORBIDDEN && errorResponse != null && !TextUtils.isEmpty(errorResponse.getError()) && errorResponse.getError().equalsIgnoreCase("user_unconfirmed")) {
                Toast.makeText(activity, activity.getString(R.string.str_invaild_credentials), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onFailure(Call<TokenResponse> call, Throwable t) {
        // A null throwable skips the log and the analytics report, but the form and network error
        // are still shown.
        if (t != null) {
            Logger.instance.debug("performSignIn : onFailure, error : " + t.getMessage());
            AnalyticsReporter.reportFailure(AnalyticsEvents.AnalyticsCategory.ONBOARDING,
                    AnalyticsEvents.eventName(AnalyticsEvents.AnalyticsAction.PRIVATE_ACCESS_SETUP_ERROR),
                    AnalyticsEvents.AnalyticsEvent.BACKUP_SETUP_ERROR, "Login Failed, " + t.getMessage());
        }
        this.activity.showLoginForm();
        LogInActivity.showNetworkError(activity);
    }
}
