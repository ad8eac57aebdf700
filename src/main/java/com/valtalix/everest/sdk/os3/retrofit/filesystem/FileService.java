/*
 * Retrofit calls on a single file URL with the device user credentials in the query: GET decodes a
 * VaultFileResponse, while PUT and DELETE decode a JobStatus.
 */
package com.valtalix.everest.sdk.os3.retrofit.filesystem;

import com.valtalix.everest.sdk.os3.model.status.JobStatus;

import app.selranor.VaultFileResponse;

import retrofit2.Call;

import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.PUT;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface FileService {
    @GET
    Call<VaultFileResponse> get(@Url String url, @Query("include_permissions") Boolean includePermissions, @Query("show_is_linked") Boolean showIsLinked, @Query("device_user_id") String deviceUserId, @Query("device_user_auth_code") String deviceUserAuthCode, @Query("format") String format);

    @PUT
    Call<JobStatus> put(@Url String url, @Query("dest_path") String destPath, @Query("copy") Boolean copy, @Query("overwrite") Boolean overwrite, @Query("mtime") Long mtime, @Query("async") Boolean async, @Query("async_comment") String asyncComment, @Query("device_user_id") String deviceUserId, @Query("device_user_auth_code") String deviceUserAuthCode, @Query("format") String format);

    @DELETE
    Call<JobStatus> delete(@Url String url, @Query("device_user_id") String deviceUserId, @Query("device_user_auth_code") String deviceUserAuthCode, @Query("format") String format);
}
