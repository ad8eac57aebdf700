/*
 * Single-method callback handed the raw Retrofit response, so callers check its status code
 * themselves.
 */
package network;

import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * Receives the server's answer to a request whose body is not read, successful or not.
 */
public interface ResponseCallback {
    void onResponse(Response<ResponseBody> response);
}
