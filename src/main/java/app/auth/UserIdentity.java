/*
 * Builds a request body that identifies a user by user_id, email, client_id and device_id. It is
 * filled only through setters and has no getters. A clientId that is never set stays null.
 */
package app.auth;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class UserIdentity {
  public void setClientId(Integer clientId) {
    this.clientId = clientId;
  }

  public void setDeviceId(String deviceId) {
    this.deviceId = deviceId;
  }

  public void setEmail(String email) {
    this.email = email;
  }

  public void setUserId(String userId) {
    this.userId = userId;
  }

  @Expose
  @SerializedName("user_id")
  private String userId;

  @Expose
  @SerializedName("email")
  private String email;

  @Expose
  @SerializedName("client_id")
  private Integer clientId;

  @Expose
  @SerializedName("device_id")
  private String deviceId;
}
