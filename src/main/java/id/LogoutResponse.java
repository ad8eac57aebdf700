/*
 * Gson model that maps the "logout" object to LogoutData, which adds nothing to Status2; getLogout
 * returns null when the key is absent.
 */
package id;

import com.valtalix.everest.sdk.os3.model.status.Status2;

import com.google.gson.annotations.SerializedName;

public final class LogoutResponse {
    @SerializedName("logout")
    private LogoutData logout;

    public final LogoutData getLogout() {
        return this.logout;
    }

    /**
     * This class stores the signout status data
     */
    public static final class LogoutData extends Status2 {
    }
}
