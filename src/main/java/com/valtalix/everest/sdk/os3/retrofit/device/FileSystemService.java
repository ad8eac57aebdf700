/*
 * Single Retrofit GET to a caller-given URL whose result is typed Object, with no model class
 * bound.
 */
package com.valtalix.everest.sdk.os3.retrofit.device;

import retrofit2.Call;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface FileSystemService {
    @GET
    Call<Object> getFileSystemTypes(@Url String url, @Query("format") String format);
}
