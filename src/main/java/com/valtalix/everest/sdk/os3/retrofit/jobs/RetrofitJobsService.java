package com.valtalix.everest.sdk.os3.retrofit.jobs;

import com.valtalix.everest.sdk.os3.model.status.JobStatus;

import call.ApiCall;

import jobs.JobsResponse;

import http.Get;
import http.Path;
import http.Put;
import http.Query;

/**
 * Retrofit-style endpoint bindings for job listing and control. Each method takes the full request
 * URL as a path value, and every query value travels as a URL parameter, including the device user
 * auth code.
 */
public interface RetrofitJobsService {

    /**
     * Gets a list of jobs associated with the user for the filtered type.
     */
    @Get
    ApiCall<JobsResponse> get(@Path String baseUrl,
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
    @Put
    ApiCall<JobStatus> put(@Path String baseUrl,
                           @Query("device_user_id") String deviceUserId,
                           @Query("device_user_auth_code") String deviceUserAuthCode,
                           @Query("action") String action,
                           @Query("async_comment") String asyncComment,
                           @Query("format") String format);

    /**
     * Deletes the job
     */
    ApiCall<JobStatus> delete(@Path String baseUrl,
                              @Query("device_user_id") String deviceUserId,
                              @Query("device_user_auth_code") String deviceUserAuthCode,
                              @Query("format") String format);
}
