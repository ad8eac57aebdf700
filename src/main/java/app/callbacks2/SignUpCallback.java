/*
 * Takes the reply to the sign-up call. A successful HTTP reply stores the new account in
 * AppSettings and finishes the form. An unsuccessful reply is parsed into ErrorResponse with the
 * converter of the same Retrofit instance that made the call. A transport failure shows a fixed
 * network error. Both error paths restore the form with showContentView on the UI thread.
 */
package app.callbacks2;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.valtalix.ixpandcharger.R;
import com.valtalix.ixpandcharger.ui.activities.CheckEmailActivity;
import com.valtalix.ixpandcharger.ui.activities.SignUpActivity;

import java.lang.annotation.Annotation;

import app.auth.ErrorResponse;
import app.auth.ParleySession;
import app.auth.SignUpRequest;
import app.charger.support.DeviceHelper;
import app.prefs.AppSettings;
import logging.Logger;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Converter;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Handles the sign-up reply. On success the check-email screen takes over with the new account's
 * email and password, so it can sign in once the address is confirmed; on an error the form comes
 * back with the server's error text.
 */
public final class SignUpCallback implements Callback<ParleySession> {
    public final SignUpActivity activity;
    public final SignUpRequest request;
    public final Retrofit retrofit;

    public SignUpCallback(SignUpActivity activity, SignUpRequest request, Retrofit retrofit) {
        this.activity = activity;
        this.request = request;
        this.retrofit = retrofit;
    }

    @Override
    public void onResponse(Call<ParleySession> call, Response<ParleySession> response) {
        SignUpActivity activity = this.activity;
        // Success is judged by the raw HTTP status, so any 2xx reply takes this branch. The body
        // is then read without a null check, so such a reply has to carry a ParleySession.
        if (response.raw().isSuccessful()) {
            Logger.instance.debug("performSignUp, SignUp Success");
            // The new, not yet confirmed account, as the log-in stores a signed-in one: read back
            // by the home cards (verify/resend), the drawer, the account screen and the log-in check.
            com.google.gson.JsonObject userInfo = new com.google.gson.Gson().toJsonTree(request).getAsJsonObject().getAsJsonObject("profile");
            userInfo.addProperty("sub", response.body().getUserId());
            userInfo.addProperty("email", request.getEmail());
            AppSettings.setUserInfoJson(userInfo.toString());
            AppSettings.setUserId(response.body().getUserId());
            AppSettings.setUserEmail(request.getEmail());
            AppSettings.setSecureUser(true);
            // The account is stored as secure, but the confirmed flag stays false until the
            // address is confirmed.
            AppSettings.setIdentityConfirmedUser(false);
            Intent intent = new Intent(activity, CheckEmailActivity.class);
            intent.putExtra("EXTRA_KEY_USER_EMAIL", request.getEmail());
            intent.putExtra("EXTRA_KEY_USER_PASSWORD", request.getPassword());
            DeviceHelper.startActivityNoAnimation(activity, intent);
            // Finishing removes the form, so going back from the check-email screen does not
            // return to sign-up.
            activity.finish();
            return;
        }
        ErrorResponse errorResponse = null;
        // The empty annotation array asks Retrofit for the plain body converter for ErrorResponse.
        Converter<okhttp3.ResponseBody, ErrorResponse> converter = retrofit.responseBodyConverter(ErrorResponse.class, new Annotation[0]);
        try {
            // A body that cannot be parsed is only logged. errorResponse then stays null, so only
            // the form is restored and no toast is shown.
            errorResponse = converter.convert(response.errorBody());
        } catch (Exception ex) {
            Logger.instance.error("performSignUp, error while parsing : " + ex.getMessage());
        }
        Logger.instance.error("performSignUp : response code : " + response.raw().code());
        // The message is computed before the lambda so that it is effectively final. A null or
        // empty server message means no toast.
        final String error = errorResponse != null && !TextUtils.isEmpty(errorResponse.getError()) ? errorResponse.getError() : null;
        // View work is posted to the UI thread, so it runs there whichever thread delivers the
        // callback.
        activity.runOnUiThread(() -> {
            activity.showContentView();
            if (error != null) {
                Toast.makeText(activity, error, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onFailure(Call<ParleySession> call, Throwable t) {
        if (t != null) {
            Logger.instance.debug("performSignUp : onFailure, error : " + t.getMessage());
        }
        // Every transport failure, with or without a Throwable, shows the same fixed network error
        // text.
        activity.runOnUiThread(() -> {
            activity.showContentView();
            Toast.makeText(activity, activity.getString(R.string.str_signout_network_error_desc), Toast.LENGTH_LONG).show();
        });
    }
}
