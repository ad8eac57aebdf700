/*
 * Declares Retrofit calls that list, update and delete jobs. Each method takes the complete
 * request URL through @Url rather than a path relative to a base URL. Each also sends the device
 * user's id, auth code and a response format as query parameters. A request is made only when the
 * returned Call is executed or enqueued.
 */
package com.valtalix.everest.sdk.os3.retrofit.jobs;

import com.valtalix.everest.sdk.os3.model.status.JobStatus;

import retrofit2.Call;

import jobs.JobsResponse;

import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Url;
import retrofit2.http.PUT;
import retrofit2.http.Query;

public interface RetrofitJobsService {

    /**
     * Gets a list of jobs associated with the user for the filtered type.
     */
    @GET
    Call<JobsResponse> get(@Url String baseUrl,
                              @Query("status") String statusType,
                              @Query("creation_time") Long creationTime,
                              @Query("start_time") Long startTime,
                              @Query("completion_time") Long completionTime,
                              @Query("device_user_id") String deviceUserId,
                              @Query("device_user_auth_code") String deviceUserAuthCode,
                              @Query("format") String format);

    /**
     * Applies the given action and comment to a job.
     */
    @PUT
    Call<JobStatus> put(@Url String baseUrl,
                           @Query("device_user_id") String deviceUserId,
                           @Query("device_user_auth_code") String deviceUserAuthCode,
                           @Query("action") String action,
                           @Query("async_comment") String asyncComment,
                           @Query("format") String format);

    /**
     * Deletes the job
     */
    @DELETE
    Call<JobStatus> delete(@Url String baseUrl,
                              @Query("device_user_id") String deviceUserId,
                              @Query("device_user_auth_code") String deviceUserAuthCode,
                              @Query("format") String format);
}
