package com.valtalix.everest.sdk.os3.retrofit.wifi;

import call.ApiCall;

import http.Get;
import http.Path;
import http.Put;
import http.Query;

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
    @Get
    ApiCall<NetworkInfo2> getInternetAccess(@Path String baseUrl,
                                           @Query("format") String format);

    /**
     * Gets the Wi-Fi access points
     */
    @Get
    ApiCall<DeviceInfo> getWifiAPs(@Path String baseUrl,
                                   @Query("format") String format);

    /**
     * Gets status info of the connected client
     */
    @Get
    ApiCall<StatusInfo> getWifiClientConnection(@Path String baseUrl,
                                                @Query("format") String format);

    /**
     * Removes the Wi-Fi network entry defined by MAC address.
     *
     * @param macAddress      - MAC address
     * @param format          - type of response format
     */
    @Put
    ApiCall<ResponseBody> forgetNetwork(@Path String baseUrl,
                                @Query("mac_address") String macAddress,
                                @Query("remember_network") boolean rememberNetwork,
                                @Query("format") String format);
}
