/*
 * Holds the status string set by Gson; isSuccess compares it case-insensitively to "success", and
 * markSuccess sets that value in memory only.
 */
package com.valtalix.everest.sdk.os3.model.status;

import com.google.gson.annotations.SerializedName;

public class Status2 {
    @SerializedName("status")
    protected String status;

    public final String getStatus() {
        return this.status;
    }

    public final boolean isSuccess() {
        return "success".equalsIgnoreCase(this.status);
    }

    public final void markSuccess() {
        this.status = "success";
    }
}
