/*
 * Moves a file or directory on an OS3 storage location by starting a server-side move job and then
 * polling that job until it reaches a final state. execute checks free space, requests the move,
 * stores the returned id in jobId, then fetches the job repeatedly and reports progress through
 * the listener. Each outcome ends in complete() or fail(), which report to the MoveListener and
 * set the task state to COMPLETED. cancel() shares jobId and the state with execute: setting
 * COMPLETED stops the polling loop, and a nonzero jobId lets it ask the server to cancel.
 */
package app.jobs;

import app.backup.FileEntry2;
import app.backup.OperationStatus;
import app.backup.Priority;
import callbacks.OS3StorageLocation;
import app.copy.MoveListener;
import logging.Logger;
import jobs.retrofit.JobsApiClient;
import app.os3.OS3Helper;
import app.task.Task.TaskState;
import com.valtalix.everest.sdk.os3.OS3Exception;
import com.valtalix.everest.sdk.os3.model.status.JobStatus;
import rest.PathBuilder;
import jobs.JobsResponse;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

public final class MoveJob extends AbstractJob {
    /**
     * Zero until the server returns a job id; execute and cancel both treat zero as meaning no
     * server job was started.
     */
    public int jobId;
    public final FileEntry2 source;
    public final FileEntry2 destination;
    public final MoveListener listener;
    public final OS3StorageLocation context;

    public MoveJob(MoveListener listener, FileEntry2 source, FileEntry2 target, Priority priority) {
        super(priority);
        this.source = source;
        this.destination = target;
        this.listener = listener;
        // The source's context is cast, so a source whose context is not an OS3StorageLocation
        // fails here with ClassCastException.
        this.context = (OS3StorageLocation) source.context;

    }

    @Override
    public final void execute() throws IllegalStateException {
        // Status used when the job carries a notification; it stays FOLDER_EXISTS when that
        // notification maps to NEW_PATH_ALREADY_EXISTS.
        OperationStatus operationStatus = OperationStatus.FOLDER_EXISTS;
        OperationStatus operationStatusAlreadyExistsStatus = OperationStatus.NEW_PATH_ALREADY_EXISTS;

        // Only a NEW job may run; any other state, running or finished, reaches the
        // IllegalStateException at the end.
        if (state.compareAndSet(TaskState.NEW, TaskState.RUNNING)) {
            OS3StorageLocation os3StorageLocation = this.context;
            //check the free space
            long freeSpace = os3StorageLocation.getFreeSpace();
            // The whole source size must fit in the free space reported for this location, for
            // directories as well as files.
            if (freeSpace < source.size) {
                fail(OperationStatus.STORAGE_LOCATION_NO_FREE_SPACE);
                return;
            }

            try {
                JobStatus result;
                // isLocal picks the file endpoint; any other entry is moved with the directory
                // endpoint.
                if (source.isLocal) {
                    result = apiHolder.getFileClient().moveFile(os3StorageLocation.getBaseUrl(),
                            source.path, Boolean.FALSE, Boolean.FALSE, Boolean.TRUE, destination.path,
                            String.format("Moving %s to %s", source.path, destination.path),
                            os3StorageLocation.deviceUserId, os3StorageLocation.deviceUserAuthCode);
                } else {
                    // A directory is moved into the destination as a child keeping its own name,
                    // e.g. source name "photos" and destination path "/backup" give
                    // "/backup/photos".
                    String moveAsflattenDest = new File(destination.path, source.name).getAbsolutePath();
                    result = apiHolder.getFileClient().moveDirectory(os3StorageLocation.getBaseUrl(),
                            source.path, Boolean.FALSE, Boolean.FALSE, Boolean.TRUE, moveAsflattenDest,
                            String.format("Moving %s to %s", source.path, destination.path),
                            os3StorageLocation.deviceUserId, os3StorageLocation.deviceUserAuthCode);
                }
                // Without a job id there is nothing to track, so the move is reported as failed.
                if (result == null || result.getJobId() == null) {
                    fail(OperationStatus.JOBS_ID_MISSING);
                    return;
                }
                jobId = result.getJobId();
            } catch (final OS3Exception e) {
                Logger.instance.warn("execute: " + e);
                final OperationStatus operationStatus1 = OS3Helper.statusToErrorCode(e);
                // A server error meaning the new path exists is reported as FOLDER_EXISTS; any
                // other code is passed on unchanged.
                fail(operationStatusAlreadyExistsStatus.equals(operationStatus1) ? OperationStatus.FOLDER_EXISTS : operationStatus1);
            }

            AtomicReference<JobsResponse.Job> jobReference = null;

            // Also reached after the catch above has already failed the job, since jobId is then
            // still zero, so the method ends here.
            if (jobId == 0) {
                Logger.instance.info("trackJob: Job ID not found");
                return;
            }

            try {
                jobReference = new AtomicReference<>(OS3Helper.getJobById(apiHolder, os3StorageLocation, jobId));
            } catch (final OS3Exception e) {
                Logger.instance.error(e, "handleJob: ");
                fail(OS3Helper.statusToErrorCode(e));
                return;
            }

            // A non-empty notification on the first fetch means the job already reported a
            // problem, so the move fails without polling.
            if (jobReference.get().notificationWrapper() != null && !jobReference.get().notificationWrapper().isEmpty()) {
                final OperationStatus operationStatus1 = OS3Helper.valueOfErrorName(jobReference.get().notificationWrapper());
                if (operationStatusAlreadyExistsStatus.equals(operationStatus1)) {
                    Logger.instance.warn("trackJob: NEW_PATH_ALREADY_EXISTS");
                } else {
                    operationStatus = operationStatus1;
                }
                fail(operationStatus);
                return;
            }
            // Polls while the server says waiting or running, and stops early once cancel() or
            // fail() moves the task out of RUNNING.
            if (!"completed".equals(jobReference.get().state())) {
                while (("waiting".equals(jobReference.get().state()) || "running".equals(jobReference.get().state()))
                        && TaskState.RUNNING.equals(state.get())) {

                    try {
                        // The wait between polls is derived from the job's total object count;
                        // each refreshed job replaces the one held in jobReference.
                        Thread.sleep(OS3Helper.determineJobTrackTimeout(jobReference.get().objectsTotal()));
                        jobReference.set(OS3Helper.getJobById(apiHolder, os3StorageLocation, jobId));
                        notifyProgress(jobReference.get().objectsTotal(), jobReference.get().objectsComplete());
                    } catch (OS3Exception err) {
                        Logger.instance.warn("handleJob: " + err);
                        fail(OS3Helper.statusToErrorCode(err));
                        return;
                    } catch (InterruptedException e) {
                        Logger.instance.warn("handleJob: " + e);
                        fail(OperationStatus.INTERNAL_ERROR);
                        return;
                    }

                }
            }

            // After polling, only "completed" counts as success; "canceled" and "failed" map to
            // their own statuses, and any other state, such as a waiting job left when the loop
            // stopped on cancel, falls through to JOB_STATUS_FAILED.
            if ("completed".equals(jobReference.get().state())) {
                complete();
                return;
            }
            if ("canceled".equals(jobReference.get().state())) {
                fail(OperationStatus.OPERATION_CANCELLED);
                return;
            }
            if ("failed".equals(jobReference.get().state())) {
                fail(OS3Helper.valueOfErrorName(jobReference.get().notificationWrapper()));
                return;
            }

            Logger.instance.warn(String.format("trackJob: current job state: %s", jobReference.get().state()));
            fail(OperationStatus.JOB_STATUS_FAILED);
            return;

        } else {
            throw new IllegalStateException("Operation cannot be executed!");
        }

    }

    /**
     * Converts the server's string counters to a whole percentage, e.g. totalWork "12" and
     * completeWork "3" give 3.0 / 12.0 * 100 = 25. A null, empty or non-numeric counter reports 0
     * instead.
     */
    public final void notifyProgress(String totalWork, String completeWork) {
        long totalWorkLong;
        long completeWorkLong;
        try {
            if (totalWork != null && !totalWork.isEmpty()) {
                totalWorkLong = Long.valueOf(totalWork);
            } else {
                Logger.instance.warn(String.format("notifyProgress: totalWork of Job %s is null", jobId));
                listener.onProgress(0);
                return;
            }

            if (completeWork != null && !completeWork.isEmpty()) {
                completeWorkLong = Long.valueOf(completeWork);
            } else {
                Logger.instance.warn(String.format("notifyProgress: completeWork of Job %s is null", jobId));
                listener.onProgress(0);
                return;
            }
        } catch (NumberFormatException ex) {
            Logger.instance.error(ex, "notifyProgress: ");
            listener.onProgress(0);
            return;
        }
        int i = (int) ((1.0 * (completeWorkLong)) / (1.0 * totalWorkLong) * 100.0);
        listener.onProgress(i);
    }

    @Override
    public final boolean suspend() {
        return false;
    }

    /**
     * The listener hears the failure before the state changes to COMPLETED.
     */
    public final void fail(final OperationStatus reason) {
        listener.onFailure(reason);
        state.set(TaskState.COMPLETED);
    }

    /**
     * Marks the task COMPLETED first so a running poll loop in execute exits, then, if a server
     * job exists, sends a PUT with the "cancel" action to jobs/<jobId> on the location's base URL;
     * a server error here is only logged.
     */
    @Override
    public final void cancel() {
        OS3StorageLocation os3StorageLocation = this.context;
        state.set(TaskState.COMPLETED);
        if (jobId != 0) {
            try {
                JobsApiClient jobsApiClient = apiHolder.getJobsApiClient();
                jobsApiClient.execute(jobsApiClient.jobsService.put(
                        PathBuilder.build(os3StorageLocation.getBaseUrl(), new String[]{"jobs", String.valueOf(jobId)}),
                        os3StorageLocation.deviceUserId, os3StorageLocation.deviceUserAuthCode,
                        "cancel", String.format("Canceling of Job %s", jobId), "json"));
            } catch (OS3Exception e1) {
                Logger.instance.warn("cancel: " + e1);
            }
        }

    }

    public final void complete() {
        Logger.instance.info(String.format("Moving of %s to %s completed", source.path, destination.path));
        state.set(TaskState.COMPLETED);
        listener.onSuccess();
    }

}
