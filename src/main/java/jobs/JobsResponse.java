/*
 * Models the jobs endpoint's JSON for Gson, which fills the private fields by reflection through
 * the @SerializedName keys. The outer object holds a Jobs wrapper, and its items list holds one
 * Job per entry. Job gives each value under two accessor names that return the same field.
 */
package jobs;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Body of the device's jobs endpoint: a page of jobs, each with its state ("waiting", "running",
 * "completed", "canceled", "failed"), work counts and error name.
 */
public final class JobsResponse {

    /**
     * Null when the body has no "jobs" key, since Gson leaves absent fields unset.
     */
    @SerializedName("jobs")
    private Jobs jobs;

    public Jobs getJobs() {
        return jobs;
    }

    public static final class Jobs {
        @SerializedName("items")
        private List<Job> items;

        public List<Job> getItems() {
            return items;
        }
    }

    public static final class Job {
        /**
         * Boxed, so a missing id reads as null rather than 0.
         */
        @SerializedName("job_id")
        private Integer jobId;
        @SerializedName("state")
        private String state;
        /**
         * Both counts arrive as strings, so callers parse them, and either may be null when the
         * device leaves it out.
         */
        @SerializedName("objects_total")
        private String objectsTotal;
        @SerializedName("objects_complete")
        private String objectsComplete;
        @SerializedName("error")
        private String error;

        public Integer getJobId() {
            return jobId;
        }

        public String state() {
            return state;
        }

        public String objectsTotal() {
            return objectsTotal;
        }

        public String objectsComplete() {
            return objectsComplete;
        }

        /** Error name of a failed job, matched against OperationStatus names. */
        public String notificationWrapper() {
            return error;
        }

        /* The same values under the names other callers use. */

        public String getStatus() {
            return state;
        }

        public String getTotalWork() {
            return objectsTotal;
        }

        public String getCompleteWork() {
            return objectsComplete;
        }

        public String getErrorMessage() {
            return error;
        }
    }
}
