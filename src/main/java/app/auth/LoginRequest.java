package app.auth;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** LoginRequest describes the request body for a token request using the password grant type. */
public final class LoginRequest {
  /**
   * Without this call clientId stays 0 and is sent as 0.
   */
  public void useDefaultClientId() {
    clientId = 17001;
  }

  /**
   * grantType stays null until this is called; a Gson instance that skips nulls then omits the
   * field.
   */
  public void usePasswordGrant() {
    grantType = "password";
  }

  public void setPassword(String password) {
    this.password = password;
  }

  public void setUsername(String username) {
    this.username = username;
  }

  @Expose
  @SerializedName("grant_type")
  private String grantType;

  @Expose
  @SerializedName("client_id")
  private int clientId;

  @Expose
  @SerializedName("username")
  private String username;

  @Expose
  @SerializedName("password")
  private String password;

  /* The request steps under the names the login screen calls them by. */

  public void setEmail(String email) {
    setUsername(email);
  }

  public void prepare() {
    usePasswordGrant();
  }

  public void build() {
    useDefaultClientId();
  }
}
