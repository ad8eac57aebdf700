/*
 * First step of the sign-in chain on the unlock backup screen: a successful token response saves
 * the access token in static fields and requests the user's details, whose callback carries the
 * chain on. On an HTTP error it calls showProgress, shows the server's error message, or a fixed
 * invalid-credentials text for access_denied, and logs the status code; on a network failure it
 * only calls showProgress and logs.
 */
package app.callbacks2;

import android.widget.Toast;

import app.auth.ErrorResponse;
import app.auth.TokenResponse;
import app.cloudconfig.CloudConfigApiClient;
import com.valtalix.ixpandcharger.App;
import com.valtalix.ixpandcharger.R;
import com.valtalix.ixpandcharger.retrofitclient.ApiInterface;
import com.valtalix.ixpandcharger.ui.activities.UnlockBackupActivity;

import java.io.IOException;
import java.lang.annotation.Annotation;

public final class SignInCallback implements retrofit2.Callback<TokenResponse> {
    public final UnlockBackupActivity activity;

    public SignInCallback(UnlockBackupActivity unlockBackupActivity) {
        this.activity = unlockBackupActivity;
    }

    @Override
    public final void onFailure(retrofit2.Call<TokenResponse> apiCall, Throwable th) {
        UnlockBackupActivity.showProgress(this.activity);
        timber.log.Timber.Forest.d("performSignIn : onFailure", new Object[0]);
    }

    @Override
    public final void onResponse(retrofit2.Call<TokenResponse> apiCall, retrofit2.Response<TokenResponse> apiResponse) {
        if (apiResponse.raw().isSuccessful()) {
            timber.log.Timber.Forest.d("Login Success", new Object[0]);
            // The access token is kept in a static field so the next callback in the chain can
            // read it, and is the bearer token of the auth client's next calls.
            UnlockBackupActivity.restoreTitle = App.accessToken = apiResponse.body().getAccessToken();
            // The user-info call goes through the auth client, and UserDetailsCallback carries the
            // same activity to the next step.
            CloudConfigApiClient.getAuthRetrofit().create(ApiInterface.class).getUserInfo().enqueue(new UserDetailsCallback(this.activity));
            return;
        }
        UnlockBackupActivity.showProgress(this.activity);
        retrofit2.Converter converter = CloudConfigApiClient.getAuthRetrofit().responseBodyConverter(ErrorResponse.class, new Annotation[0]);
        try {
            ErrorResponse errorResponse = (ErrorResponse) converter.convert(apiResponse.errorBody());
            timber.log.Timber.Forest.e(errorResponse.getError(), new Object[0]);
            // access_denied returns at once, so its status code is not logged.
            if ("access_denied".equals(errorResponse.getError())) {
                Toast.makeText(this.activity, this.activity.getString(R.string.str_invaild_credentials), Toast.LENGTH_LONG).show();
                return;
            } else {
                Toast.makeText(this.activity, errorResponse.getError(), Toast.LENGTH_LONG).show();
            }
        } catch (IOException e2) {
            e2.printStackTrace();
        }
        // 403, 404 and 500 each get their own log line; any other code is logged as a failed
        // login.
        switch (apiResponse.raw().code()) {
            case 403:
                timber.log.Timber.Forest.d("performSignIn : error code : 403", new Object[0]);
                return;
            case 404:
                timber.log.Timber.Forest.d("performSignIn : error code : 404", new Object[0]);
                return;
            case 500:
                timber.log.Timber.Forest.d("performSignIn : error code : 500", new Object[0]);
                return;
            default:
                timber.log.Timber.Forest.d("performSignIn : Login Failed", new Object[0]);
                return;
        }
    }
}
