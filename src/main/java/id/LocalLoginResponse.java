/*
 * Gson model in which the "local_login" object becomes LocalLoginData, a Status2 with an added
 * "wd2go_server" string; getLocalLogin returns null when the key is absent.
 */
package id;

import com.valtalix.everest.sdk.os3.model.status.Status2;

import com.google.gson.annotations.SerializedName;

public final class LocalLoginResponse {
    @SerializedName("local_login")
    private LocalLoginData localLogin;

    public final LocalLoginData getLocalLogin() {
        return this.localLogin;
    }

    public static final class LocalLoginData extends Status2 {
        @SerializedName("wd2go_server")
        private String wd2goServer;
    }
}
