package app.auth;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** ParleySession describes the response body of a parley session request. */
public final class ParleySession {
  public String getUserId() {
    return userId;
  }

  /**
   * Only the user id has a getter; the token is parsed but not readable.
   */
  @Expose
  @SerializedName("user_id")
  private String userId;

  @Expose
  @SerializedName("parley_token")
  private String parleyToken;
}
