package com.valtalix.ixpandcharger.retrofitclient;

import ki.b_2;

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

import mi.a_2;
import mi.o_2;
import mi.y_2;

import okhttp3.ResponseBody;

public interface ApiInterface {
    @mi.f_2("config/v1/config")
    b_2<RemoteConfig> getDataFromCloudConfig();

    @o_2("v9/identity/tokens")
    b_2<TokenResponse> getLogin(@a_2 LoginRequest loginRequest);

    @o_2("recovery-key")
    b_2<ResponseBody> getRecoveryCode(@a_2 UserEmailRequest userEmailRequest);

    @o_2("v9/identity/signup")
    b_2<ParleySession> getSignUp(@a_2 SignUpRequest signUpRequest);

    @mi.f_2("v9/identity/userinfo")
    b_2<UserInfo> getUserInfo();

    @o_2("v9/secrets")
    b_2<SecretPayload> getWDSecret(@a_2 DomainConfig domainConfig);

    @o_2("v9/identity/tokens/revoke")
    b_2<ResponseBody> logoutUser(@a_2 RefreshTokenRequest refreshTokenRequest);

    @o_2("v9/identity/signup/resend")
    b_2<ResponseBody> resendConfirmationEmail(@a_2 UserIdentity userIdentity);

    @o_2
    b_2<ResponseBody> sendAnalyticsLogs(@y_2 String url, @a_2 SumoLog sumoLog);

    /**
     * The request has no body, so the server only sees that the call happened.
     */
    @o_2("events")
    b_2<ResponseBody> sendMigrationSuccess();

    /**
     * The response type is Object, so the caller has to handle the body shape itself.
     */
    @o_2("v9/identity/passwords/check")
    b_2<Object> checkPassword(@a_2 PasswordCredentials passwordCredentials);
}
