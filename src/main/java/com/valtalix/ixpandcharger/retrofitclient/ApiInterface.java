/*
 * Declares the Retrofit endpoints the app calls: remote config, identity login, signup, token
 * revocation, user info, secret retrieval, recovery code, confirmation resend, password check,
 * analytics upload and a migration notice. Each method returns an unexecuted Call, which the
 * caller runs with execute or enqueue. Relative paths resolve against the base URL of the Retrofit
 * instance that creates this interface.
 */
package com.valtalix.ixpandcharger.retrofitclient;

import retrofit2.Call;

import app.auth.RemoteConfig;
import app.auth.LoginRequest;
import app.auth.TokenResponse;
import app.auth.RefreshTokenRequest;
import app.auth.PasswordCredentials;
import app.auth.UserEmailRequest;
import app.auth.UserIdentity;
import app.auth.DomainConfig;
import app.auth.SignUpRequest;
import app.auth.ParleySession;
import app.auth.UserInfo;
import app.auth.SecretPayload;

import analytics.SumoLog;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

import okhttp3.ResponseBody;

public interface ApiInterface {
    /**
     * Sends no body, and the response is converted into RemoteConfig.
     */
    @retrofit2.http.GET("config/v1/config")
    Call<RemoteConfig> getDataFromCloudConfig();

    @POST("v9/identity/tokens")
    Call<TokenResponse> getLogin(@Body LoginRequest loginRequest);

    @POST("recovery-key")
    Call<ResponseBody> getRecoveryCode(@Body UserEmailRequest userEmailRequest);

    @POST("v9/identity/signup")
    Call<ParleySession> getSignUp(@Body SignUpRequest signUpRequest);

    @retrofit2.http.GET("v9/identity/userinfo")
    Call<UserInfo> getUserInfo();

    @POST("v9/secrets")
    Call<SecretPayload> getWDSecret(@Body DomainConfig domainConfig);

    /**
     * Posts the refresh token to revoke it and returns the raw response body without parsing it.
     */
    @POST("v9/identity/tokens/revoke")
    Call<ResponseBody> logoutUser(@Body RefreshTokenRequest refreshTokenRequest);

    @POST("v9/identity/signup/resend")
    Call<ResponseBody> resendConfirmationEmail(@Body UserIdentity userIdentity);

    @POST
    Call<ResponseBody> sendAnalyticsLogs(@Url String url, @Body SumoLog sumoLog);

    /**
     * Carries no request body and returns the raw response.
     */
    @POST("events")
    Call<ResponseBody> sendMigrationSuccess();

    /**
     * The response is typed as Object, so its shape is left to whatever the converter produces.
     */
    @POST("v9/identity/passwords/check")
    Call<Object> checkPassword(@Body PasswordCredentials passwordCredentials);
}
