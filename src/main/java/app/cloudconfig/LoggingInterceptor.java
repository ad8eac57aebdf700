/*
 * Wraps each call to log method and URL before sending, then the status code and elapsed time.
 */
package app.cloudconfig;

import static logging.Logger.logger;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs each config-service request on the cellular client with its result code and duration.
 */
public final class LoggingInterceptor implements Interceptor {
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        // nanoTime is monotonic, so clock changes can't skew the duration. Dividing by 1,000,000
        // truncates to whole milliseconds: 2,750,000 ns logs as 2 ms.
        long start = System.nanoTime();
        logger.info("ApiClient request : %s %s", request.method(), request.url());
        Response response = chain.proceed(request);
        logger.info("ApiClient response : %s for %s in %d ms", response.code(), request.url(), (System.nanoTime() - start) / 1000000L);
        return response;
    }
}
