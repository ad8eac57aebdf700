/*
 * Retrofit calls for device user and device setting endpoints; every method takes its full URL
 * from the caller through @Url, so no base path is fixed here, and every method also sends a
 * format query parameter.
 */
package com.valtalix.everest.sdk.os3.retrofit.device;

import com.valtalix.everest.sdk.os3.model.status.JobStatus;

import model.DateTimeWrapper;
import model.SystemFactoryRestoreResponse;
import model.DeviceUsersResponse;
import model.UsersResponse;

import retrofit2.Call;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface DeviceUserService {
    @GET
    Call<UsersResponse> getUsers(@Url String url, @Query("format") String format);

    @GET
    Call<Object> getDeviceUserById(@Url String url, @Query("format") String format);

    @GET
    Call<DeviceUsersResponse> getDeviceUsersByUsername(@Url String url, @Query("username") String username, @Query("format") String format);

    @POST
    Call<JobStatus> addDeviceUser(@Url String url, @Query("username") String username, @Query("alias") String alias, @Query("format") String format);

    @POST
    Call<SystemFactoryRestoreResponse> resetDevice(@Url String url, @Query("erase") String erase, @Query("format") String format);

    @PUT
    Call<DateTimeWrapper> setDateTimeConfiguration(@Url String url, @Query("datetime") String dateTime, @Query("ntpservice") boolean ntpService, @Query("ntpsrv0") String ntpServer0, @Query("ntpsrv1") String ntpServer1, @Query("ntpsrv_user") String ntpServerUser, @Query("time_zone_name") String timeZoneName, @Query("time_zone_offset") String timeZoneOffset, @Query("format") String format);
}
