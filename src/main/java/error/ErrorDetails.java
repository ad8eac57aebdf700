/*
 * Holds an error reply read by Gson. Its four string fields map from the JSON keys error_code,
 * http_status_code, error_id and error_message. Fields absent from the JSON stay null, and only
 * errorCode and errorMessage have setters. toString lists all four fields, each in single quotes.
 */
package error;

import androidx.activity.o_2;

import com.google.gson.annotations.SerializedName;

public final class ErrorDetails {
    @SerializedName("error_code")
    private String errorCode;

    @SerializedName("http_status_code")
    private String httpStatusCode;

    @SerializedName("error_id")
    private String errorId;

    @SerializedName("error_message")
    private String errorMessage;

    public final String getErrorCode() {
        return this.errorCode;
    }

    public final String getErrorId() {
        return this.errorId;
    }

    public final String getErrorMessage() {
        return this.errorMessage;
    }

    public final String getHttpStatusCode() {
        return this.httpStatusCode;
    }

    /**
     * Marks a failure where no reply arrived; the other three fields keep whatever values they
     * had.
     */
    public final void setNetworkNotReachable() {
        this.errorCode = "NETWORK_NOT_REACHABLE";
    }

    public final void setErrorMessage(String str) {
        this.errorMessage = str;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("ErrorDetails{errorCode='");
        sb.append(this.errorCode);
        sb.append("', httpStatusCode='");
        sb.append(this.httpStatusCode);
        sb.append("', errorId='");
        sb.append(this.errorId);
        sb.append("', errorMessage='");
        return o_2.k(sb, this.errorMessage, "'}");
    }

    /** The error message under the name the reset screen logs it by. */
    public final String getDescription() {
        return getErrorMessage();
    }
}
