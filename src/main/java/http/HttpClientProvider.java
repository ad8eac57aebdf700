/*
 * Provides an OkHttpClient carrying two cookie interceptors, both backed by the SharedPreferences
 * taken from the preferences provider. Each get() fetches the preferences again and builds a new
 * client.
 */
package http;

import android.content.SharedPreferences;

import app.di.CookieInterceptors;

import okhttp3.OkHttpClient;

import provision.ValueProvider;

/**
 * Builds the OkHttp client for the charger's REST API: every request carries the stored session
 * cookies and every response's Set-Cookie is stored (in the preferences the dependency gives).
 */
public final class HttpClientProvider implements ValueProvider {
    public final CookieInterceptors cookieInterceptors;
    public final ValueProvider preferencesProvider;

    public HttpClientProvider(CookieInterceptors cookieInterceptors, ValueProvider preferencesProvider) {
        this.cookieInterceptors = cookieInterceptors;
        this.preferencesProvider = preferencesProvider;
    }

    public static OkHttpClient build(SharedPreferences preferences) {
        // Application interceptors run in the order added, so the request interceptor wraps the
        // response interceptor.
        return new OkHttpClient.Builder()
                .addInterceptor(new CookieInterceptors.CookieRequestInterceptor(preferences))
                .addInterceptor(new CookieInterceptors.CookieResponseInterceptor(preferences))
                .build();
    }

    @Override
    public final Object get() {
        SharedPreferences preferences = (SharedPreferences) preferencesProvider.get();
        // Throws if cookieInterceptors is null; build() creates the interceptors itself rather
        // than using this instance.
        cookieInterceptors.getClass();
        return build(preferences);
    }
}
