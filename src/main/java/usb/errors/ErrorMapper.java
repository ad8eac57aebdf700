/*
 * Translates the ErrorCode carried by a USBException into the app's OperationStatus, using a fixed
 * table filled once at class load. map and toStatus return exactly what toAppError returns.
 */
package usb.errors;

import com.valtalix.everest.sdk.usb.exception.USBException;

import errors.ErrorCode;

import app.backup.OperationStatus;

import java.util.HashMap;

public final class ErrorMapper {
    /**
     * The map is public and mutable, so an entry added or changed elsewhere affects every later
     * lookup.
     */
    public static final HashMap<ErrorCode, OperationStatus> ERROR_MAP = new HashMap<ErrorCode, OperationStatus>() {
    };

    static {
        ERROR_MAP.put(ErrorCode.DEVICE_NOT_INIT, OperationStatus.USB_DEVICE_NOT_INIT);
        ERROR_MAP.put(ErrorCode.DEVICE_PERMISSION_NOT_GRANTED, OperationStatus.PERMISSION_NOT_GRANTED);
        ERROR_MAP.put(ErrorCode.FILE_NOT_FOUND, OperationStatus.FILE_NOT_FOUND);
        ERROR_MAP.put(ErrorCode.FILE_EXISTS, OperationStatus.FILE_EXISTS);
        ERROR_MAP.put(ErrorCode.FILE_CAN_NOT_BE_RENAMED, OperationStatus.RENAME_FAILED);
        ERROR_MAP.put(ErrorCode.FOLDER_NOT_FOUND, OperationStatus.FOLDER_NOT_FOUND);
        ERROR_MAP.put(ErrorCode.NOT_FOLDER, OperationStatus.NOT_FOLDER);
        ERROR_MAP.put(ErrorCode.UNKNOWN, OperationStatus.UNKNOWN);
    }

    // Falls back to the given status when the error has no specific mapping
    public static OperationStatus toAppError(USBException e, OperationStatus operationStatus) {
        ErrorCode errorDetail = e.errorDetail;
        // FILE_EXISTS maps to FILE_EXISTS and is returned as is. ErrorCode.UNKNOWN, a null
        // errorDetail, or a code missing from the table all become UNKNOWN here, which the next
        // line replaces with the fallback.
        OperationStatus mapped = ERROR_MAP.containsKey(errorDetail) ? ERROR_MAP.get(errorDetail) : OperationStatus.UNKNOWN;
        return mapped == OperationStatus.UNKNOWN ? operationStatus : mapped;
    }

    /* toAppError under the other names callers use. */

    public static OperationStatus map(USBException e, OperationStatus operationStatus) {
        return toAppError(e, operationStatus);
    }

    public static OperationStatus toStatus(USBException e, OperationStatus operationStatus) {
        return toAppError(e, operationStatus);
    }
}
