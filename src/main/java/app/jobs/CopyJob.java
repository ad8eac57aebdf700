/*
 * Copies one entry on an OS3 device by starting a server-side job and then polling it until it
 * ends. execute moves state from NEW to RUNNING, checks free space, starts the job through the
 * file client, stores jobId, then fetches and re-fetches the job, passing its progress to the
 * listener. cancel shares state and jobId with execute: it sets COMPLETED, which stops the polling
 * loop, and sends a cancel request for a job that was already started. Each outcome ends in
 * exactly one of reportError or complete, and both set COMPLETED.
 */
package app.jobs;

import jobs.retrofit.JobsApiClient;
import app.backup.FileEntry2;
import app.backup.OperationStatus;
import app.backup.Priority;
import app.copy.CopyJobListener;
import logging.Logger;
import jobs.JobsResponse.Job;
import app.os3.OS3Helper;
import callbacks.OS3StorageLocation;
import app.task.Task.TaskState;
import rest.PathBuilder;
import app.copy.CopyJobListener;
import com.valtalix.everest.sdk.os3.OS3Exception;
import com.valtalix.everest.sdk.os3.model.status.JobStatus;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Service to copy  the data form source to target
 */
public final class CopyJob extends AbstractJob {
    public final FileEntry2 source;
    public final FileEntry2 target;
    public final CopyJobListener callback;
    public final OS3StorageLocation connection;
    /**
     * Stays 0 until the server returns a job id; cancel and the poll both test this value to know
     * whether a remote job exists.
     */
    public int jobId;

    public CopyJob(CopyJobListener callback,
                   FileEntry2 source, FileEntry2 target, Priority priority) {
        super(priority);
        this.source = source;
        this.target = target;
        this.callback = callback;
        // The location is the source entry's createdTime cast to OS3StorageLocation, so a source
        // carrying any other type fails here with a ClassCastException.
        this.connection = (OS3StorageLocation) source.createdTime;
    }

    @Override
    public final boolean suspend() {
        return false;
    }

    @Override
    public final void cancel() {
        OS3StorageLocation connection = this.connection;
        // Setting COMPLETED first makes the loop condition in execute false, so a running poll
        // stops after its current sleep.
        state.set(TaskState.COMPLETED);
        // Without a job id there is nothing remote to cancel; a failed cancel request is only
        // logged and the task stays COMPLETED.
        if (jobId != 0) {
            try {
                JobsApiClient jobsApiClient = bleOperations.getJobsApiClient();
                jobsApiClient.execute(jobsApiClient.jobsService.put(
                        PathBuilder.build(connection.getBaseUrl(), "jobs", String.valueOf(jobId)),
                        connection.deviceUserId, connection.deviceUserAuthCode, "cancel",
                        String.format("Canceling of Job %s", jobId), "json"));
            } catch (OS3Exception e) {
                Logger.log.warn("cancel: " + e);
            }
        }
    }

    @Override
    public final void execute() throws IllegalStateException {
        OperationStatus folderExist = OperationStatus.FOLDER_EXISTS;
        OperationStatus NEW_PATH_ALREADY_EXISTS = OperationStatus.NEW_PATH_ALREADY_EXISTS;
        AtomicReference<Job> jobRef;
        while (true) {
            // Only one caller can win this transition; a task that is already RUNNING or COMPLETED
            // falls through to the exception below.
            if (state.compareAndSet(TaskState.NEW, TaskState.RUNNING)) {
                OS3StorageLocation connection = this.connection;
                JobStatus job;
                // Fails before any request when the entry is larger than the free space reported
                // for the location, for example size 500 against 400 free.
                if (connection.getFreeSpace() < source.size) {
                    reportError(OperationStatus.STORAGE_LOCATION_NO_FREE_SPACE);
                    return;
                }
                try {
                    // Entries with isLocal set go through updateFile, all others through
                    // updateDir, with the same flags, target and description.
                    if (source.isLocal) {
                        job = bleOperations.getOs3FileClient().updateFile(connection.getBaseUrl(),
                                source.path, true, false, true,
                                target.path, String.format("Copying %s to %s", source.path, target.path),
                                connection.deviceUserId, connection.deviceUserAuthCode);
                    } else {
                        job = bleOperations.getOs3FileClient().updateDir(connection.getBaseUrl(),
                                source.path, true, false, true,
                                target.path, String.format("Copying %s to %s", source.path, target.path),
                                connection.deviceUserId, connection.deviceUserAuthCode);

                    }
                    // A response with no id gives nothing to track, so the task ends with
                    // JOBS_ID_MISSING.
                    if (job == null || job.getJobId() == null) {
                        reportError(OperationStatus.JOBS_ID_MISSING);
                        return;
                    }
                    this.jobId = job.getJobId();
                } catch (OS3Exception e) {
                    Logger.log.warn("execute: " + e);
                    // Errors that map to NEW_PATH_ALREADY_EXISTS are reported as FOLDER_EXISTS.
                    // Because the method does not return here, it continues to the jobId check
                    // below.
                    OperationStatus errorCode = OS3Helper.statusToErrorCode(e);
                    reportError(NEW_PATH_ALREADY_EXISTS.equals(errorCode) ? folderExist : errorCode);
                }
                // After a failed start request jobId is still 0, so the method returns here; the
                // error has already been reported above.
                if (jobId == 0) {
                    Logger.log.info("trackJob: Job ID not found");
                    return;
                }
                try {
                    // The reference holds the latest job snapshot, and the poll replaces it in
                    // place.
                    jobRef = new AtomicReference<>(OS3Helper.getJobById(bleOperations, connection, this.jobId));
                } catch (OS3Exception e) {
                    Logger.log.exception(e, "handleJob: ");
                    reportError(OS3Helper.statusToErrorCode(e));
                    return;
                }
                // A non-empty error message on the first snapshot ends the task at once, with the
                // message mapped to a status.
                if (jobRef.get().getErrorMessage() != null && !jobRef.get().getErrorMessage().isEmpty()) {
                    //error
                    OperationStatus errorCode = OS3Helper.valueOfErrorName(jobRef.get().getErrorMessage());
                    if (NEW_PATH_ALREADY_EXISTS.equals(errorCode)) {
                        Logger.log.warn("trackJob: %s", "NEW_PATH_ALREADY_EXISTS");
                        errorCode = folderExist;
                    }
                    reportError(errorCode);
                    return;
                }
                if ("completed".equals(jobRef.get().getStatus())) {
                    //completed success
                    complete();
                    return;
                }
                // Polling continues while the job is waiting or running and nobody has cancelled
                // this task; the last fetched status then decides the outcome below.
                while (("waiting".equals(jobRef.get().getStatus()) || "running".equals(jobRef.get().getStatus()))
                        && (TaskState.RUNNING.equals(state.get()))) {
                    try {
                        // The sleep length comes from the job's total work, so bigger jobs can be
                        // polled at a different rate.
                        long time = OS3Helper.determineJobTrackTimeout(jobRef.get().getTotalWork());
                        Thread.sleep(time);
                        jobRef.set(OS3Helper.getJobById(bleOperations, connection, this.jobId));
                        notifyProgress(jobRef.get().getTotalWork(), jobRef.get().getCompleteWork());
                    } catch (OS3Exception e) {
                        Logger.log.warn("handleJob: " + e);
                        reportError(OS3Helper.statusToErrorCode(e));
                        return;
                    } catch (InterruptedException e) {
                        Logger.log.exception(e, "handleJob: ");
                        reportError(OperationStatus.INTERNAL_ERROR);
                        return;
                    }
                }
                // The terminal status is checked in order: completed, canceled and failed; any
                // other value, including one left by a stopped poll, ends as JOB_STATUS_FAILED.
                if ("completed".equals(jobRef.get().getStatus())) {
                    //completed success
                    this.complete();
                    return;
                }
                if ("canceled".equals(jobRef.get().getStatus())) {
                    reportError(OperationStatus.OPERATION_CANCELLED);
                    return;
                }
                if ("failed".equals(jobRef.get().getStatus())) {
                    //error
                    reportError(OS3Helper.valueOfErrorName(jobRef.get().getErrorMessage()));
                    return;
                }
                //failed
                Logger.log.warn(String.format("trackJob: current job state: %s", jobRef.get().getStatus()));
                reportError(OperationStatus.JOB_STATUS_FAILED);
                return;
            }
            // Reached only when the transition above failed; if state is still NEW the loop tries
            // again.
            if (state.get() != TaskState.NEW) {
                throw new IllegalStateException("Operation cannot be executed!");
            }
        }
    }

    /**
     * Turns the job's string counters into a percentage; a missing, empty or non-numeric value
     * reports 0 instead of failing.
     */
    public final void notifyProgress(String total, String status) {
        long totalWork;
        long completeWork;
        try {
            if (total != null && !total.isEmpty()) {
                totalWork = Long.valueOf(total);
            } else {
                Logger.log.warn(String.format("notifyProgress: totalWork of Job %s is null", jobId));
                callback.onProgress(0);
                return;
            }
            if (status != null && !status.isEmpty()) {
                completeWork = Long.valueOf(status);
            } else {
                Logger.log.warn(String.format("notifyProgress: completeWork of Job %s is null", jobId));
                callback.onProgress(0);
                return;
            }
            // Example: total "200" and complete "50" give 50 / 200 × 100 = 25. A total of 0 gives
            // an infinite or NaN double, which the int cast turns into Integer.MAX_VALUE or 0.
            int progress = (int) (completeWork * 1.0 / totalWork * 1.0 * 100);
            callback.onProgress(progress);

        } catch (NumberFormatException e) {
            Logger.log.exception(e, "notifyProgress: ");
            callback.onProgress(0);
        }
    }

    /**
     * The listener hears the error before state becomes COMPLETED.
     */
    public final void reportError(OperationStatus errorCode) {
        callback.onError(errorCode);
        state.set(TaskState.COMPLETED);
    }

    /**
     * Here state becomes COMPLETED before the listener is told, the reverse of reportError.
     */
    public final void complete() {
        Logger.log.info(String.format("Copying of %s to %s completed", source.path, target.path));
        state.set(TaskState.COMPLETED);
        callback.onComplete();
    }

}
