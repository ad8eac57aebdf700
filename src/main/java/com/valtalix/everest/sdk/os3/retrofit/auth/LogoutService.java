/*
 * Retrofit GET to a caller-given URL with only a format query parameter, decoded as a
 * LogoutResponse.
 */
package com.valtalix.everest.sdk.os3.retrofit.auth;

import id.LogoutResponse;

import retrofit2.Call;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface LogoutService {
    @GET
    Call<LogoutResponse> get(@Url String url, @Query("format") String format);
}
