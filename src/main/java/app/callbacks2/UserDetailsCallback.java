/*
 * Middle step of the sign-in chain on the unlock backup screen: once user info arrives it asks the
 * auth service for a secret using the default domain, and RestoreTokenCallback handles the reply.
 * On an HTTP error it calls showProgress and shows the decoded error message.
 */
package app.callbacks2;

import android.widget.Toast;

import app.auth.ErrorResponse;
import app.auth.DomainConfig;
import app.auth.UserInfo;
import app.cloudconfig.CloudConfigApiClient;
import com.valtalix.ixpandcharger.retrofitclient.ApiInterface;
import com.valtalix.ixpandcharger.ui.activities.UnlockBackupActivity;

import java.io.IOException;
import java.lang.annotation.Annotation;

public final class UserDetailsCallback implements retrofit2.Callback<UserInfo> {
    public final UnlockBackupActivity activity;

    public UserDetailsCallback(UnlockBackupActivity unlockBackupActivity) {
        this.activity = unlockBackupActivity;
    }

    @Override
    public final void onFailure(retrofit2.Call<UserInfo> apiCall, Throwable th) {
        // A network failure is logged, progress is updated and the failure message shown.
        timber.log.Timber.Forest.d("getUserDetails : onFailure", new Object[0]);
        UnlockBackupActivity.showProgress(this.activity);
        Toast.makeText(this.activity, th.getLocalizedMessage(), Toast.LENGTH_LONG).show();
    }

    @Override
    public final void onResponse(retrofit2.Call<UserInfo> apiCall, retrofit2.Response<UserInfo> apiResponse) {
        // Success is read from the raw HTTP response, meaning a 2xx status code.
        if (apiResponse.raw().isSuccessful()) {
            timber.log.Timber.Forest.d("getUserDetails : onSuccess", new Object[0]);
            String accessToken = UnlockBackupActivity.restoreTitle;
            ApiInterface apiInterface = CloudConfigApiClient.getAuthRetrofit().create(ApiInterface.class);
            // The secret request is set to the default domain before being sent; the user info
            // body itself is not read.
            DomainConfig secretRequest = new DomainConfig();
            secretRequest.useDefaultDomain();
            apiInterface.getWDSecret(secretRequest).enqueue(new RestoreTokenCallback(this.activity));
            return;
        }
        UnlockBackupActivity.showProgress(this.activity);
        // Error bodies are decoded with the auth client's converter; if decoding throws
        // IOException, only the stack trace is printed and no toast appears.
        retrofit2.Converter converter = CloudConfigApiClient.getAuthRetrofit().responseBodyConverter(ErrorResponse.class, new Annotation[0]);
        try {
            ErrorResponse errorResponse = (ErrorResponse) converter.convert(apiResponse.errorBody());
            timber.log.Timber.Forest.e(errorResponse.getError(), new Object[0]);
            Toast.makeText(this.activity, errorResponse.getError(), Toast.LENGTH_LONG).show();
        } catch (IOException e2) {
            e2.printStackTrace();
        }
    }
}
