/*
 * Retrofit GET for a StorageUsageResponse that sends include_categories and the device user
 * credentials as query parameters; any null value is omitted from the URL.
 */
package com.valtalix.everest.sdk.os3.retrofit.device;

import model.StorageUsageResponse;

import retrofit2.Call;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface StorageUsageService {
    @GET
    Call<StorageUsageResponse> get(@Url String url, @Query("include_categories") Boolean includeCategories, @Query("device_user_id") String deviceUserId, @Query("device_user_auth_code") String deviceUserAuthCode, @Query("format") String format);
}
