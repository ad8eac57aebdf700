/*
 * Retrofit calls for version data, a streamed log download and a multipart firmware upload, all
 * against caller-given URLs with a format query parameter.
 */
package com.valtalix.everest.sdk.os3.retrofit.device;

import model.VersionResponse;

import retrofit2.Call;

import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

public interface VersionService {
    @Streaming
    @GET
    Call<ResponseBody> downloadSystemLogs(@Url String url, @Query("format") String format);

    @GET
    Call<VersionResponse> get(@Url String url, @Query("components") Boolean components, @Query("format") String format);

    @POST
    @Multipart
    Call<ResponseBody> uploadFirmware(@Url String url, @Part MultipartBody.Part firmware, @Query("format") String format);
}
