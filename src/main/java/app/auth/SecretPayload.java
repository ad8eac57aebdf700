package app.auth;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** SecretPayload describes a response body carrying a secret. */
public final class SecretPayload {
  /**
   * Exposed for Gson builders that skip fields without this annotation.
   */
  @Expose
  @SerializedName("secret")
  private String secret;

  public String getSecret() {
    return secret;
  }
}
