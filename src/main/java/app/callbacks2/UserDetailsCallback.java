package app.callbacks2;

import android.widget.Toast;

import app.auth.ErrorResponse;
import app.auth.SecretRequest;
import app.auth.UserInfo;
import app.cloudconfig.CloudConfigApiClient;
import com.valtalix.ixpandcharger.retrofitclient.ApiInterface;
import com.valtalix.ixpandcharger.ui.activities.UnlockBackupActivity;

import java.io.IOException;
import java.lang.annotation.Annotation;

/**
 * Second step of the unlock chain; success requests the secret and hands off to
 * RestoreTokenCallback.
 */
public final class UserDetailsCallback implements ki.d_2<UserInfo> {
    public final UnlockBackupActivity activity;

    public UserDetailsCallback(UnlockBackupActivity unlockBackupActivity) {
        this.activity = unlockBackupActivity;
    }

    @Override
    public final void b(ki.b_2<UserInfo> apiCall, Throwable th) {
        // A network failure is only logged; progress is not updated here.
        ni.a_2.a.a("getUserDetails : onFailure", new Object[0]);
    }

    @Override
    public final void c(ki.b_2<UserInfo> apiCall, ki.z_2<UserInfo> apiResponse) {
        if (apiResponse.a.isSuccessful()) {
            ni.a_2.a.a("getUserDetails : onSuccess", new Object[0]);
            String accessToken = UnlockBackupActivity.restoreTitle;
            ApiInterface apiInterface = CloudConfigApiClient.getAuthRetrofit().b(ApiInterface.class);
            SecretRequest secretRequest = new SecretRequest();
            // The request carries only its default fields.
            secretRequest.setDefaults();
            apiInterface.getWDSecret(secretRequest).w(new RestoreTokenCallback(this.activity));
            return;
        }
        // On an error reply progress is updated and the parsed error message shown; a parse
        // failure is only printed.
        UnlockBackupActivity.showProgress(this.activity);
        ki.f_2 converter = CloudConfigApiClient.getAuthRetrofit().e(ErrorResponse.class, new Annotation[0]);
        try {
            ErrorResponse errorResponse = (ErrorResponse) converter.a(apiResponse.c);
            ni.a_2.a.b(errorResponse.getError(), new Object[0]);
            Toast.makeText(this.activity, errorResponse.getError(), 1).show();
        } catch (IOException e2) {
            e2.printStackTrace();
        }
    }
}
