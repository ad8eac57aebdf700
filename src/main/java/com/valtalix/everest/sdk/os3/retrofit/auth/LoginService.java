/*
 * Retrofit GET that sends device_user_id and device_user_auth_code as query parameters to a
 * caller-given URL and decodes a LoginResponse.
 */
package com.valtalix.everest.sdk.os3.retrofit.auth;

import id.LoginResponse;

import retrofit2.Call;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface LoginService {
    @GET
    Call<LoginResponse> get(@Url String url, @Query("device_user_id") String deviceUserId, @Query("device_user_auth_code") String deviceUserAuthCode, @Query("format") String format);
}
