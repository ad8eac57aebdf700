/*
 * Hands every request to CloudConfigApiClient.addBearerHeader with no check, unlike
 * ConnectedCallbackTask, which first looks for a token and an existing header.
 */
package app.cloudconfig;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Adds the signed-in user's bearer token to every request of the auth client.
 */
public final class BearerInterceptor implements Interceptor {
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        return CloudConfigApiClient.addBearerHeader(chain);
    }
}
