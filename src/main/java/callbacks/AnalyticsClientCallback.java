/*
 * Hands the config result to AnalyticsReporter's static fields and then counts down the latch, so
 * a thread waiting on it can proceed.
 */
package callbacks;

import analytics.AnalyticsReporter;
import app.cloudconfig.CloudConfigCallback;

import java.util.concurrent.CountDownLatch;

import retrofit2.Retrofit;

/**
 * Receives the analytics client from the cloud config: stores the client and the analytics URL on
 * AnalyticsReporter, then releases the waiting sender.
 */
public final class AnalyticsClientCallback implements CloudConfigCallback {
    public final CountDownLatch latch;

    public AnalyticsClientCallback(CountDownLatch latch) {
        this.latch = latch;
    }

    @Override
    public final void onReady(String baseUrl, Retrofit client) {
        AnalyticsReporter.retrofitClient = client;
        AnalyticsReporter.sessionId = baseUrl;
        // Counting down after both writes means a thread returning from await sees the stored
        // client and baseUrl.
        latch.countDown();
    }
}
