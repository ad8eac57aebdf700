package app.cloudconfig;

import retrofit2.Retrofit;

/**
 * Receives the Retrofit client built for the base URL the cloud config names.
 */
public interface CloudConfigCallback {

    /**
     * Called on the config executor thread with the base URL as configured (without the
     * trailing slash Retrofit needs) and the client built for it.
     */
    void onReady(String baseUrl, Retrofit client);
}
