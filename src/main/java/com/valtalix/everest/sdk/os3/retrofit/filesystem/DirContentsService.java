/*
 * Retrofit GET returning the raw ResponseBody for the caller to read; include_hidden and the
 * device user credentials go in the query, and any null one is omitted.
 */
package com.valtalix.everest.sdk.os3.retrofit.filesystem;

import retrofit2.Call;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

import okhttp3.ResponseBody;

public interface DirContentsService {
    @GET
    Call<ResponseBody> get(@Url String url, @Query("include_hidden") Boolean includeHidden, @Query("device_user_id") String deviceUserId, @Query("device_user_auth_code") String deviceUserAuthCode, @Query("format") String format);
}
