/*
 * Handles the reply to a request that resends the confirmation email from the activities screen. A
 * successful status shows a short toast if the fragment's activity is still alive. A failed status
 * is parsed into an ErrorResponse with Retrofit's converter, and any error text is shown as a long
 * toast before the status code is logged. A transport failure is only logged.
 */
package app.callbacks3;

import android.text.TextUtils;
import android.widget.Toast;

import com.valtalix.ixpandcharger.App;
import com.valtalix.ixpandcharger.R;
import com.valtalix.ixpandcharger.ui.fragments.ActivitiesFragment;

import app.auth.ErrorResponse;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.Callback;
import retrofit2.Converter;
import logging.Logger;

import java.lang.annotation.Annotation;

import okhttp3.ResponseBody;

public final class ResendConfirmationCallback implements Callback<ResponseBody> {
    public final ActivitiesFragment activitiesFragment;
    /**
     * Kept only to obtain the converter that turns an error body into an ErrorResponse.
     */
    public final Retrofit apiService;

    public ResendConfirmationCallback(ActivitiesFragment activitiesFragment, Retrofit apiService) {
        this.activitiesFragment = activitiesFragment;
        this.apiService = apiService;
    }

    @Override
    public final void onFailure(Call<ResponseBody> call, Throwable t) {
        if (t != null) {
            Logger.tree.log("resendConfirmationLink : onFailure, error : " + t.getMessage());
        }
    }

    @Override
    public final void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        // isSuccessful checks for a 2xx status on the raw OkHttp response, so 204 counts as
        // success while 404 takes the error path.
        if (response.raw().isSuccessful()) {
            Logger.tree.log("resendConfirmationLink : success");
            ActivitiesFragment fragment = this.activitiesFragment;
            if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                Toast.makeText(fragment.getActivity(), fragment.getString(R.string.str_confirmation_email_sent), Toast.LENGTH_SHORT).show();
                return;
            }
            return;
        }
        Logger.tree.log("resendConfirmationLink : failed");
        Converter converter = this.apiService.responseBodyConverter(ErrorResponse.class, new Annotation[0]);
        ErrorResponse errorResponse = null;
        // A body that cannot be converted is logged and leaves errorResponse null, so only the
        // status code is logged.
        try {
            errorResponse = (ErrorResponse) converter.convert(response.errorBody());
        } catch (Exception exc) {
            Logger.tree.logError(androidx.datastore.preferences.protobuf.g_2.g(exc,
                    androidx.activity.j_2.d(exc, "resendConfirmationLink, error while parsing : ")));
        }
        int httpErrorCode = response.raw().code();
        if (errorResponse != null && !TextUtils.isEmpty(errorResponse.getError())) {
            String error = errorResponse.getError();
            Logger.tree.logError("resendConfirmationLink, error msg : " + error);
            // Uses the application context, so this toast does not depend on the fragment still
            // being attached.
            Toast.makeText(App.instance.getApplicationContext(), error, Toast.LENGTH_LONG).show();
        }
        Logger.tree.logError("resendConfirmationLink : response code : " + httpErrorCode);
    }
}
