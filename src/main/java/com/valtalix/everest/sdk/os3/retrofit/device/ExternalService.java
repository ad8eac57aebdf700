/*
 * Retrofit calls on full URLs with no query parameters; @Streaming makes the firmware download
 * read from the network instead of buffering it whole.
 */
package com.valtalix.everest.sdk.os3.retrofit.device;

import model.FirmwareInfo;

import retrofit2.Call;

import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import okhttp3.ResponseBody;

public interface ExternalService {
    @Streaming
    @GET
    Call<ResponseBody> downloadFirmware(@Url String url);

    @GET
    Call<FirmwareInfo> getLatestFirmwareUpgradeInfo(@Url String url);
}
