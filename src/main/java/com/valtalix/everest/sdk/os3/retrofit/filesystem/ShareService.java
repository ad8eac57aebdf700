/*
 * Retrofit GETs for shares whose results are typed Object, so no model class is bound and callers
 * inspect the decoded value themselves.
 */
package com.valtalix.everest.sdk.os3.retrofit.filesystem;

import retrofit2.Call;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface ShareService {
    @GET
    Call<Object> getAvailableShares(@Url String url, @Query("show_all") Boolean showAll, @Query("include_mtime") Boolean includeMtime, @Query("include_dir_count") Boolean includeDirCount, @Query("include_hidden") Boolean includeHidden, @Query("include_wd_sync_folder") Boolean includeWdSyncFolder, @Query("device_user_id") String deviceUserId, @Query("device_user_auth_code") String deviceUserAuthCode, @Query("format") String format);

    @GET
    Call<Object> getShareNames(@Url String url, @Query("format") String format);
}
