/*
 * Builds the Retrofit instance for the data API exactly as AuthApiRetrofitProvider does; the two
 * differ only in the OkHttp client provider AppComponent hands each.
 */
package app.di;

import java.util.Objects;

import retrofit2.converter.gson.GsonConverterFactory;

import com.google.gson.Gson;

import okhttp3.OkHttpClient;

import provision.ValueProvider;

import retrofit2.Retrofit;

import supply.ValueSource;

public final class DataApiRetrofitProvider implements ValueProvider {
    public final ValueSource<OkHttpClient> httpClient;
    public final ValueSource<Gson> cookieJarProvider;

    public final CookieInterceptors cookieInterceptors;

    public DataApiRetrofitProvider(CookieInterceptors cookieInterceptors, ValueProvider clientProvider, ValueProvider jsonProvider) {
        this.cookieInterceptors = cookieInterceptors;
        this.httpClient = clientProvider;
        this.cookieJarProvider = jsonProvider;
    }

    @Override
    public final Object get() {
        OkHttpClient okHttpClient = this.httpClient.get();
        Gson json = this.cookieJarProvider.get();
        this.cookieInterceptors.getClass();
        Retrofit.Builder builder = new Retrofit.Builder();
        // The client is checked for null, with the message "client == null", before the builder
        // sees it. The field named cookieJarProvider supplies the Gson for the converter.
        Objects.requireNonNull(okHttpClient, "client == null");
        builder.client(okHttpClient);
        builder.baseUrl(this.cookieInterceptors.baseUrl());
        builder.addConverterFactory(GsonConverterFactory.create(json));
        return builder.build();
    }
}
