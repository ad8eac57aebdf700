package app.auth;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** PasswordCredentials describes a request body carrying a password. */
public final class PasswordCredentials {
  @Expose
  @SerializedName("password")
  private String password;
}
