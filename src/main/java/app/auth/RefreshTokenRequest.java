/*
 * Builds a request body that sends a refresh token together with client and device ids under
 * snake_case keys. Each value has its own setter, and an unset clientId stays null.
 */
package app.auth;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class RefreshTokenRequest {
  public void setClientId(Integer clientId) {
    this.clientId = clientId;
  }

  public void setDeviceId(String deviceId) {
    this.deviceId = deviceId;
  }

  public void setRefreshToken(String refreshToken) {
    this.refreshToken = refreshToken;
  }

  @Expose
  @SerializedName("refresh_token")
  private String refreshToken;

  @Expose
  @SerializedName("client_id")
  private Integer clientId;

  @Expose
  @SerializedName("device_id")
  private String deviceId;
}
