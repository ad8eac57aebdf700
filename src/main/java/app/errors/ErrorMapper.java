/*
 * A static-only wrapper with a private constructor that forwards each exception to
 * OS3Helper.toErrorCode and returns its result unchanged.
 */
package app.errors;

import app.backup.OperationStatus;
import app.os3.OS3Helper;

/**
 * Turns an exception from a backup step into the status reported for it (see
 * {@link OS3Helper#toErrorCode(Exception)}).
 */
public final class ErrorMapper {
    private ErrorMapper() {
    }

    public static OperationStatus toErrorCode(Exception e) {
        return OS3Helper.toErrorCode(e);
    }
}
