/*
 * Holds a user information reply read by Gson. Getters expose only the email and the two name
 * parts. sub, locale and analytics_id are read into private fields that no method shown here
 * returns.
 */
package app.auth;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** UserInfo describes a user information response. */
public final class UserInfo {
  public String getEmail() {
    return email;
  }

  public String getFamilyName() {
    return familyName;
  }

  public String getGivenName() {
    return givenName;
  }

  @Expose
  @SerializedName("sub")
  private String sub;

  @Expose
  @SerializedName("email")
  private String email;

  @Expose
  @SerializedName("given_name")
  private String givenName;

  @Expose
  @SerializedName("family_name")
  private String familyName;

  @Expose
  @SerializedName("locale")
  private String locale;

  @Expose
  @SerializedName("analytics_id")
  private String analyticsId;
}
