package app.auth;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** DomainConfig describes a request body carrying a domain. */
public final class DomainConfig {
  /**
   * Overwrites any existing domain with the fixed default.
   */
  public void useDefaultDomain() {
    domain = "vendor.example";
  }

  @Expose
  @SerializedName("domain")
  private String domain;
}
