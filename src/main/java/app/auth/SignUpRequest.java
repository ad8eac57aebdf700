/*
 * Builds the sign-up request body: email, password, client and device ids, a nested profile with
 * given name, family name and country, and a terms-of-service flag. Only the email and password
 * can be read back. Boxed fields stay null until their setter runs. Gson leaves null fields out of
 * its output unless the Gson instance is set to serialize nulls.
 */
package app.auth;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** SignUpRequest describes the request body for a sign-up request. */
public final class SignUpRequest {
  public String getEmail() {
    return email;
  }

  public String getPassword() {
    return password;
  }

  public void setClientId(Integer clientId) {
    this.clientId = clientId;
  }

  public void setDeviceId(String deviceId) {
    this.deviceId = deviceId;
  }

  public void setEmail(String email) {
    this.email = email;
  }

  public void setPassword(String password) {
    this.password = password;
  }

  public void setProfile(UserProfile profile) {
    this.profile = profile;
  }

  /**
   * Boxed, so there are three states: true, false, or null when the setter was never called.
   */
  public void setTosWasAccepted(Boolean tosWasAccepted) {
    this.tosWasAccepted = tosWasAccepted;
  }

  @Expose
  @SerializedName("email")
  private String email;

  /**
   * Serialized as a nested object under the profile key, with its own snake_case field names.
   */
  public static final class UserProfile {
    public void setCountry(String country) {
      this.country = country;
    }

    public void setFamilyName(String familyName) {
      this.familyName = familyName;
    }

    public void setGivenName(String givenName) {
      this.givenName = givenName;
    }

    @Expose
    @SerializedName("family_name")
    private String familyName;

    @Expose
    @SerializedName("given_name")
    private String givenName;

    @Expose
    @SerializedName("country")
    private String country;
  }

  @Expose
  @SerializedName("password")
  private String password;

  @Expose
  @SerializedName("client_id")
  private Integer clientId;

  @Expose
  @SerializedName("device_id")
  private String deviceId;

  @Expose
  @SerializedName("profile")
  private UserProfile profile;

  @Expose
  @SerializedName("tos_was_accepted")
  private Boolean tosWasAccepted;
}
