package app.auth;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** UserEmailRequest describes a request body carrying a user e-mail. */
public final class UserEmailRequest {
  public void setUserEmail(String userEmail) {
    this.userEmail = userEmail;
  }

  /**
   * Serialized as "user_email"; null until setUserEmail is called.
   */
  @Expose
  @SerializedName("user_email")
  private String userEmail;
}
