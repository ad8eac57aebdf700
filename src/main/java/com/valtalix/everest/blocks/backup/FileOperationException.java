/*
 * Reports a failed file operation together with an OperationStatus reason.
 */
package com.valtalix.everest.blocks.backup;

import app.backup.OperationStatus;

/**
 * A file operation failed; errorCode tells why.
 */
public class FileOperationException extends Exception {

    /**
     * Kept exactly as given, with no null check.
     */
    public final OperationStatus errorCode;

    public FileOperationException(String message, OperationStatus errorCode) {
        super(message);
        this.errorCode = errorCode;
    }
}
