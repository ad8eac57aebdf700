/*
 * Wraps each call to log method, URL and header names before sending, and the status code once the
 * response arrives.
 */
package app.cloudconfig;

import static logging.Logger.logger;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs each config-service request on the default client with its header names and result code;
 * header values are not logged.
 */
public final class HeaderInterceptor implements Interceptor {
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        // names() yields header names only, so token values never reach the log.
        logger.info("ApiClient request : %s %s headers %s", request.method(), request.url(), request.headers().names());
        // If proceed throws, no response line is logged and the exception passes to the caller.
        Response response = chain.proceed(request);
        logger.info("ApiClient response : %s for %s", response.code(), request.url());
        return response;
    }
}
