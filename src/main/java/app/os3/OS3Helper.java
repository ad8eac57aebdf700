/*
 * Turns backend failures into OperationStatus values, fetches one job by id, and picks a
 * job-tracking timeout from a transfer size. Generic exceptions go through toErrorCode, which uses
 * a FileOperationException's own code and otherwise matches the message against constant names.
 * OS3Exceptions go through toOs3ErrorCode, which checks for an unreachable network before
 * statusToErrorCode maps the numeric error id. getJobById reads the base URL and device
 * credentials from the storage location, then returns the first job in the reply or throws
 * OS3Exception. No state is kept between calls.
 */
package app.os3;

import com.valtalix.everest.blocks.backup.FileOperationException;
import com.valtalix.everest.sdk.os3.OS3Exception;

import jobs.retrofit.JobsApiClient;
import app.backup.OperationStatus;
import ble.api.BleOperations;
import callbacks.OS3StorageLocation;
import error.ErrorDetails;
import jobs.JobsResponse;
import logging.Logger;
import rest.PathBuilder;

import java.util.EnumSet;

public final class OS3Helper {

    // Larger transfers get a longer timeout.
    public static int determineJobTrackTimeout(String transferSizeInBytes) {
        if (transferSizeInBytes == null || transferSizeInBytes.isEmpty()) {
            return 100;
        }
        try {
            long transferSize = Long.valueOf(transferSizeInBytes);
            // Thresholds are decimal millions of bytes: "20000000" is above 5,000,000 but not
            // above 35,000,000 and gets 500, while "35000001" gets 1000. A signed "-1" parses and
            // gets 100.
            if (transferSize <= (5 * 1000 * 1000)) {
                return 100;
            } else if (transferSize <= (35 * 1000 * 1000)) {
                return 500;
            }
            return 1000;
        } catch (NumberFormatException e) {
            // Text such as "12MB", or a number beyond the long range, lands here; it is logged and
            // the smallest timeout is returned instead of the exception propagating.
            Logger.instance.d(e, "determineJobTrackTimeout: ");
            return 100;
        }
    }

    public static JobsResponse.Job getJobById(BleOperations m, OS3StorageLocation
            storageLocation, int jobId) throws OS3Exception {
        JobsApiClient client = m.getServices();
        String baseUrl = storageLocation.getBaseUrl();
        String deviceUserId = storageLocation.deviceUserId;
        String deviceUserAuthCode = storageLocation.deviceUserAuthCode;
        // The path segments are the base URL, "jobs" and the decimal id, e.g. "42". The four
        // nulls, the credentials and the literal "json" are positional, so their order must match
        // jobsService.get.
        JobsResponse jobsResponse = client.execute(client.jobsService.get(PathBuilder.join(baseUrl, "jobs", String.valueOf(jobId)), null, null, null, null, deviceUserId, deviceUserAuthCode, "json"));
        // A null reply, a null wrapper, a null item list or an empty list all end in the
        // exception; when several items come back, only the first is returned.
        if (jobsResponse != null && jobsResponse.getJobs() != null && jobsResponse.getJobs().getItems() != null && !jobsResponse.getJobs().getItems().isEmpty()) {
            return jobsResponse.getJobs().getItems().get(0);
        }
        throw new OS3Exception(String.format("getJobById: Job with ID: %s not found", jobId));
    }

    public static OperationStatus toErrorCode(Exception e) {
        // A message that is exactly a constant name, such as "FILE_NOT_FOUND", maps to that
        // constant; a null or free-text message ends as OPERATION_FAILED.
        return (e instanceof FileOperationException) ? ((FileOperationException) e).errorCode : valueOfErrorName(e.getMessage());
    }

    public static OperationStatus valueOfErrorName(String str) {
        // This is an exact, case-sensitive scan. Unlike OperationStatus.valueOf it never throws,
        // so "file_not_found" or null simply yields OPERATION_FAILED.
        for (OperationStatus operationStatus : EnumSet.allOf(OperationStatus.class)) {
            if (operationStatus.name().equals(str)) {
                return operationStatus;
            }
        }
        return OperationStatus.OPERATION_FAILED;
    }

    public static OperationStatus toOs3ErrorCode(OS3Exception oS3Exception) {
        ErrorDetails errorDetails = oS3Exception.status;
        // Only the code "NETWORK_NOT_REACHABLE" short-circuits. A null status or any other code
        // goes to statusToErrorCode, which reads the error id, not the code.
        return (errorDetails == null || !errorDetails.getErrorCode().equals("NETWORK_NOT_REACHABLE")) ? statusToErrorCode(oS3Exception) : OperationStatus.NETWORK_NOT_REACHABLE;
    }

    public static OperationStatus statusToErrorCode(OS3Exception oS3Exception) {
        ErrorDetails errorDetails = oS3Exception.status;
        // Missing details or a missing id give OPERATION_FAILED, which stays distinct from
        // UNKNOWN; UNKNOWN is kept for an id that is present but not listed.
        if (errorDetails == null || errorDetails.getErrorId() == null) {
            return OperationStatus.OPERATION_FAILED;
        }
        String errorId = oS3Exception.status.getErrorId();
        if (errorId != null) {
            // Ids are compared as exact strings: "26" gives FILE_NOT_FOUND, but "026" falls to the
            // default.
            switch (errorId) {
                case "17":
                    return OperationStatus.CREATE_DIRECTORY_FAILED;
                case "18":
                    return OperationStatus.DELETE_FAILED;
                case "19":
                    return OperationStatus.DIR_NAME_MISSING;
                case "20":
                    return OperationStatus.FOLDER_NOT_FOUND;
                case "21":
                    return OperationStatus.FOLDER_EXISTS;
                case "22":
                    return OperationStatus.DIRECTORY_NOT_EMPTY;
                case "25":
                    return OperationStatus.FILE_EXISTS;
                case "26":
                    return OperationStatus.FILE_NOT_FOUND;
                case "27":
                    return OperationStatus.FILE_UPLOAD_FAILED;
                case "30":
                    return OperationStatus.INVALID_AUTH_CODE;
                case "33":
                    return OperationStatus.INVALID_PARAMETER;
                case "37":
                    return OperationStatus.NEW_PATH_ALREADY_EXISTS;
                case "42":
                    return OperationStatus.PATH_NOT_DIRECTORY;
                case "43":
                    return OperationStatus.NOT_FILE;
                case "44":
                    return OperationStatus.PATH_NOT_FOUND;
                case "45":
                    return OperationStatus.PATH_NOT_VALID;
                case "46":
                    return OperationStatus.SHARE_INACCESSIBLE;
                case "47":
                    return OperationStatus.SHARE_NAME_MISSING;
                case "57":
                    return OperationStatus.USER_NOT_AUTHORIZED;
                case "71":
                    return OperationStatus.INVALID_CHARACTER;
                case "75":
                    return OperationStatus.SHARE_NOT_FOUND;
                case "91":
                    return OperationStatus.SOURCE_FILE_MISSING;
                case "92":
                    return OperationStatus.FILE_PATH_MISSING;
                case "96":
                    return OperationStatus.INVALID_MTIME;
                case "215":
                    return OperationStatus.JOBS_ID_MISSING;
                case "220":
                    return OperationStatus.JOBS_NOT_FOUND;
                case "223":
                    return OperationStatus.UNSUPPORTED_OPERATION;
                case "236":
                    return OperationStatus.ERROR_NOT_FOUND;
                case "287":
                    return OperationStatus.SOURCE_DEST_DIR_EQUAL;
                case "332":
                    return OperationStatus.DIR_NAME_LENGTH_INVALID;
                case "350":
                    return OperationStatus.JOBS_PUT_STATUS_INVALID;
                case "351":
                    return OperationStatus.JOBS_PUT_NOT_WAITING;
                case "352":
                    return OperationStatus.JOBS_PUT_NO_PARAMS;
                case "353":
                    return OperationStatus.JOBS_DELETE_JOB_RUNNING;
                case "357":
                    return OperationStatus.JOBS_ACCESS_FAILED;
                case "361":
                    return OperationStatus.JOBS_NOT_SUPPORTED;
                case "378":
                    return OperationStatus.INVALID_VOLUME_FOR_SCANNING;
                default:
                    return OperationStatus.UNKNOWN;
            }
        }
        return null;
    }
}
