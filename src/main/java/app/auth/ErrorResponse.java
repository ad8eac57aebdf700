package app.auth;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** ErrorResponse describes a generic API error response. */
public final class ErrorResponse {
  public String getError() {
    return error;
  }

  @Expose
  @SerializedName("error")
  private String error;
}
