package app.cloudconfig;

import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * Receives the server's answer to a recovery-code request, successful or not.
 */
public interface RecoveryCallback {
    void onRecovered(Response<ResponseBody> response);
}
