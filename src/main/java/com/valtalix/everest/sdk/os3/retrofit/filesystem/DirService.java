/*
 * Retrofit calls that all target a caller-given directory URL, with the device user credentials
 * and format in the query; the GET decodes a VaultListing, while the POST, PUT and DELETE decode a
 * JobStatus.
 */
package com.valtalix.everest.sdk.os3.retrofit.filesystem;

import com.valtalix.everest.sdk.os3.model.status.JobStatus;

import app.selranor.VaultListing;

import retrofit2.Call;

import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface DirService {
    @GET
    Call<VaultListing> get(@Url String url, @Query("include_hidden") Boolean includeHidden, @Query("include_permissions") Boolean includePermissions, @Query("include_dir_count") Boolean includeDirCount, @Query("single_dir") Boolean singleDir, @Query("files") Boolean files, @Query("dirs") Boolean dirs, @Query("show_is_linked") Boolean showIsLinked, @Query("device_user_id") String deviceUserId, @Query("device_user_auth_code") String deviceUserAuthCode, @Query("format") String format);

    @POST
    Call<JobStatus> post(@Url String url, @Query("device_user_id") String deviceUserId, @Query("device_user_auth_code") String deviceUserAuthCode, @Query("format") String format);

    @PUT
    Call<JobStatus> put(@Url String url, @Query(encoded = true, value = "dest_path") String destPath, @Query("mtime") Long mtime, @Query("copy") Boolean copy, @Query("overwrite") Boolean overwrite, @Query("async") Boolean async, @Query("async_comment") String asyncComment, @Query("device_user_id") String deviceUserId, @Query("device_user_auth_code") String deviceUserAuthCode, @Query("format") String format);

    @DELETE
    Call<JobStatus> delete(@Url String url, @Query("recursive") Boolean recursive, @Query("device_user_id") String deviceUserId, @Query("device_user_auth_code") String deviceUserAuthCode, @Query("format") String format);
}
