/*
 * Adds the bearer header only when a token is present and none is set yet.
 */
package app.cloudconfig;

import android.text.TextUtils;

import com.valtalix.ixpandcharger.App;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Interceptor of the Upthere (account service) clients: once a user has signed in, requests carry
 * the bearer token; before that they go out unchanged.
 */
public final class ConnectedCallbackTask implements Interceptor {
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        // An existing Authorization header is kept, not replaced, and a null or empty
        // App.accessToken sends the request unchanged.
        if (TextUtils.isEmpty(App.accessToken) || chain.request().header("Authorization") != null) {
            return chain.proceed(chain.request());
        }
        return CloudConfigApiClient.addBearerHeader(chain);
    }
}
