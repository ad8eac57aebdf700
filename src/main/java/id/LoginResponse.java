/*
 * Gson model in which the "login" object becomes LoginData, a Status2 plus "user_id" and
 * "username" strings; getLogin returns null if the key is absent.
 */
package id;

import com.valtalix.everest.sdk.os3.model.status.Status2;

import com.google.gson.annotations.SerializedName;

public final class LoginResponse {
    @SerializedName("login")
    private LoginData login;

    public final LoginData getLogin() {
        return this.login;
    }

    /**
     * This class stores the login status data
     */
    public static final class LoginData extends Status2 {
        @SerializedName("user_id")
        private String userId;
        @SerializedName("username")
        private String username;
    }
}
