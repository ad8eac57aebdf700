/*
 * Retrofit PUT to a caller-given URL that sends username, new_password and format as query
 * parameters and decodes a UsersResponse.
 */
package com.valtalix.everest.sdk.os3.retrofit.auth;

import id.UsersResponse;

import retrofit2.Call;

import retrofit2.http.PUT;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface ChangePasswordService {
    @PUT
    Call<UsersResponse> changePassword(@Url String url, @Query("username") String username, @Query("new_password") String newPassword, @Query("format") String format);
}
