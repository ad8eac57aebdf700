/*
 * Retrofit calls that move file bytes: GET downloads a raw ResponseBody, PUT uploads a RequestBody
 * and returns a raw body, and POST uploads one and decodes a JobStatus.
 */
package com.valtalix.everest.sdk.os3.retrofit.filesystem;

import com.valtalix.everest.sdk.os3.model.status.JobStatus;

import retrofit2.Call;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;
import retrofit2.http.Url;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public interface FileContentsService {
    @GET
    Call<ResponseBody> get(@Url String url, @Header("Range") String range, @Query("tn_type") String thumbnailType, @Query("is_download") Boolean isDownload, @Query("is_blocking") Boolean isBlocking, @Query("device_user_id") String deviceUserId, @Query("device_user_auth_code") String deviceUserAuthCode, @Query("format") String format);

    @PUT
    Call<ResponseBody> put(@Body RequestBody requestBody, @Url String url, @Header("Range") String range, @Query("mtime") Long mtime, @Query("create_path") Boolean createPath, @Query(encoded = true, value = "dest_path") String destPath, @Query("device_user_id") String deviceUserId, @Query("device_user_auth_code") String deviceUserAuthCode, @Query("format") String format);

    @POST
    Call<JobStatus> post(@Body RequestBody requestBody, @Url String url, @Query("create_path") Boolean createPath, @Query("mtime") Long mtime, @Query("device_user_id") String deviceUserId, @Query("device_user_auth_code") String deviceUserAuthCode, @Query("format") String format, @Query("rest_method") String restMethod);
}
