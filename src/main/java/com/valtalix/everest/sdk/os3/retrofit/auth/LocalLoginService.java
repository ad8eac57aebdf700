/*
 * Retrofit GET to a caller-given URL that sends username, password and format as query parameters
 * and decodes a LocalLoginResponse.
 */
package com.valtalix.everest.sdk.os3.retrofit.auth;

import id.LocalLoginResponse;

import retrofit2.Call;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface LocalLoginService {
    @GET
    Call<LocalLoginResponse> get(@Url String url, @Query("username") String username, @Query("password") String password, @Query("format") String format);
}
