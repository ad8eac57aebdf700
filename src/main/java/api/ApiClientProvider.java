/*
 * Each get call builds a new Retrofit from the two providers and the cookie module. The OkHttp
 * client becomes its transport, Gson its JSON converter, and the base URL comes from
 * cookieInterceptors. Nothing is cached here, so every call returns a distinct client.
 */
package api;

import app.di.CookieInterceptors;

import com.google.gson.Gson;

import java.util.Objects;

import okhttp3.OkHttpClient;

import provision.ValueProvider;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit client of the charger's REST API, on the API's OkHttp client and Gson,
 * with the base address the cookie module reads from the settings.
 */
public final class ApiClientProvider implements ValueProvider {
    public final CookieInterceptors cookieInterceptors;
    public final ValueProvider httpClient;
    public final ValueProvider jsonProvider;

    public ApiClientProvider(CookieInterceptors cookieInterceptors, ValueProvider httpClient, ValueProvider jsonProvider) {
        this.cookieInterceptors = cookieInterceptors;
        this.httpClient = httpClient;
        this.jsonProvider = jsonProvider;
    }

    @Override
    public final Object get() {
        OkHttpClient okHttpClient = (OkHttpClient) httpClient.get();
        Gson json = (Gson) jsonProvider.get();
        Retrofit.Builder builder = new Retrofit.Builder();
        // Fails early with the message "client == null" when the provider yields no client, before
        // the builder is configured.
        Objects.requireNonNull(okHttpClient, "client == null");
        builder.client(okHttpClient);
        builder.baseUrl(cookieInterceptors.baseUrl());
        builder.addConverterFactory(GsonConverterFactory.create(json));
        return builder.build();
    }
}
