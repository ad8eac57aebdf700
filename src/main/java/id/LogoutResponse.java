package id;

import com.valtalix.everest.sdk.os3.model.status.Status2;

import json.JsonKey;

/**
 * Response wrapper read from the "logout" key.
 */
public final class LogoutResponse {
    @JsonKey("logout")
    private LogoutData logout;

    /**
     * Returns null when the response has no "logout" key.
     */
    public final LogoutData getLogout() {
        return this.logout;
    }

    /**
     * This class stores the signout status data
     */
    public static final class LogoutData extends Status2 {
    }
}
