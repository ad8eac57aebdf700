/*
 * Handles the user-details reply during login. On success it turns the UserInfo into a Gson JSON
 * tree, stores that JSON, the sub value as the user id and the email, marks the user logged in and
 * queues a DeferredAction on TaskRunner. On an error status it reopens the login form and shows
 * any parsed error text as a toast. A transport failure only shows the network error.
 */
package app.callbacks2;

import android.text.TextUtils;
import android.widget.Toast;

import com.valtalix.ixpandcharger.App;
import com.valtalix.ixpandcharger.ui.activities.LogInActivity;

import java.lang.annotation.Annotation;

import app.tasks.DeferredAction;
import app.auth.ErrorResponse;
import app.auth.UserInfo;
import app.prefs.AppSettings;
import logging.Logger;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.Callback;
import retrofit2.Converter;
import tasks.TaskRunner;

public final class UserDetailsCallback2 implements Callback<UserInfo> {
    public final LogInActivity activity;
    public final Retrofit retrofit;

    public UserDetailsCallback2(LogInActivity activity, Retrofit retrofit) {
        this.activity = activity;
        this.retrofit = retrofit;
    }

    @Override
    public void onResponse(Call<UserInfo> call, Response<UserInfo> response) {
        LogInActivity activity = this.activity;
        if (response.raw().isSuccessful()) {
            Logger.instance.debug("getUserDetails : onSuccess");
            // The signed-in user, read back by the drawer, the account screen and the sign-out.
            UserInfo userInfo = response.body();
            // The JSON tree is built once, both to save the whole object and to read sub by its
            // serialized name.
            com.google.gson.JsonObject userInfoJson = new com.google.gson.Gson().toJsonTree(userInfo).getAsJsonObject();
            AppSettings.setUserInfoJson(userInfoJson.toString());
            // If the serialized user has no sub member, get returns null and this line throws
            // before the logged-in flag is set.
            AppSettings.setUserId(userInfoJson.get("sub").getAsString());
            AppSettings.setUserEmail(userInfo.getEmail());
            AppSettings.setLoggedIn(true);
            // Runs only after all user fields are stored, so the queued action sees them.
            TaskRunner.execute(new DeferredAction(4, activity));
        } else {
            activity.showLoginForm();
            ErrorResponse errorResponse = null;
            Converter converter = retrofit.responseBodyConverter(ErrorResponse.class, new Annotation[0]);
            try {
                errorResponse = (ErrorResponse) converter.convert(response.errorBody());
            } catch (Exception ex) {
                Logger.instance.error("getUserDetails, error while parsing : " + ex.getMessage());
            }
            int responseCode = response.raw().code();
            if (errorResponse != null && !TextUtils.isEmpty(errorResponse.getError())) {
                String error = errorResponse.getError();
                Logger.instance.error("getUserDetails, error msg : " + error);
                // Uses the application context rather than the activity, unlike the sign-in
                // callback's error toasts.
                Toast.makeText(App.instance.getApplicationContext(), error, Toast.LENGTH_LONG).show();
            }
            Logger.instance.error("getUserDetails : response code : " + responseCode);
        }
    }

    @Override
    public void onFailure(Call<UserInfo> call, Throwable t) {
        if (t != null) {
            Logger.instance.debug("getUserDetails : onFailure, error : " + t.getMessage());
        }
        // Unlike the sign-in failure path, the login form is not shown again here.
        LogInActivity.showNetworkError(activity);
    }
}
