/*
 * Holds a token reply as Gson reads it from snake_case keys. Getters expose only the access and
 * refresh tokens. expiresIn is boxed, so it stays null when the reply has no expires_in value.
 */
package app.auth;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class TokenResponse {
  public String getAccessToken() {
    return accessToken;
  }

  public String getRefreshToken() {
    return refreshToken;
  }

  @Expose
  @SerializedName("access_token")
  private String accessToken;

  @Expose
  @SerializedName("refresh_token")
  private String refreshToken;

  @Expose
  @SerializedName("id_token")
  private String idToken;

  @Expose
  @SerializedName("token_type")
  private String tokenType;

  @Expose
  @SerializedName("expires_in")
  private Integer expiresIn;

  @Expose
  @SerializedName("scope")
  private String scope;
}
