/*
 * Gson model of a job result that adds the JSON members mtime and job_id to the inherited status.
 */
package com.valtalix.everest.sdk.os3.model.status;

import com.google.gson.annotations.SerializedName;

public final class JobStatus extends Status2 {
    @SerializedName("mtime")
    private Long mtime;
    @SerializedName("job_id")
    private Integer jobId;

    public final Integer getJobId() {
        return jobId;
    }
}
