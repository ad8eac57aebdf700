package com.valtalix.everest.sdk.os3.retrofit.wifi;

import retrofit2.Call;

import retrofit2.http.GET;
import retrofit2.http.Url;
import retrofit2.http.PUT;
import retrofit2.http.Query;

import wifimodel.DeviceInfo;
import wifimodel.NetworkInfo2;
import wifimodel.StatusInfo;

import okhttp3.ResponseBody;

/**
 * Wi-Fi endpoint bindings. Each call takes the full request URL and a response format string.
 */
public interface WifiAPIs {

    /**
     * Gets network info
     */
    @GET
    Call<NetworkInfo2> getInternetAccess(@Url String baseUrl,
                                           @Query("format") String format);

    /**
     * Gets the Wi-Fi access points
     */
    @GET
    Call<DeviceInfo> getWifiAPs(@Url String baseUrl,
                                   @Query("format") String format);

    /**
     * Gets status info of the connected client
     */
    @GET
    Call<StatusInfo> getWifiClientConnection(@Url String baseUrl,
                                                @Query("format") String format);

    /**
     * Removes the Wi-Fi network entry defined by MAC address.
     *
     * @param macAddress      - MAC address
     * @param format          - type of response format
     */
    @PUT
    Call<ResponseBody> forgetNetwork(@Url String baseUrl,
                                @Query("mac_address") String macAddress,
                                @Query("remember_network") boolean rememberNetwork,
                                @Query("format") String format);
}
