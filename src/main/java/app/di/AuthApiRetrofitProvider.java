package app.di;

import java.util.Objects;

import converter.JsonConverterFactory;

import json.JsonSerializer;

import okhttp3.OkHttpClient;

import provision.ValueProvider;

import rest.ApiRetrofit;

import supply.ValueSource;

public final class AuthApiRetrofitProvider implements ValueProvider {
    public final ValueSource<OkHttpClient> httpClient;
    public final ValueSource<JsonSerializer> cookieJarProvider;

    public final CookieInterceptors cookieInterceptors;

    public AuthApiRetrofitProvider(CookieInterceptors cookieInterceptors, ValueProvider clientProvider, ValueProvider jsonProvider) {
        this.cookieInterceptors = cookieInterceptors;
        this.httpClient = clientProvider;
        this.cookieJarProvider = jsonProvider;
    }

    @Override
    public final Object get() {
        OkHttpClient okHttpClient = this.httpClient.get();
        JsonSerializer json = this.cookieJarProvider.get();
        this.cookieInterceptors.getClass();
        ApiRetrofit.Builder builder = new ApiRetrofit.Builder();
        Objects.requireNonNull(okHttpClient, "client == null");
        builder.client = okHttpClient;
        builder.baseUrl("http://192.168.60.1");
        builder.addConverterFactory(JsonConverterFactory.create(json));
        return builder.build();
    }
}
