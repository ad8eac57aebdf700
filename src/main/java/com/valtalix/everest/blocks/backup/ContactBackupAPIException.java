/*
 * Reports a failed contact backup or restore call with a named reason.
 */
package com.valtalix.everest.blocks.backup;

/**
 * A contact backup or restore call failed; the message names the failure, e.g. "STATE_MISSING".
 */
public class ContactBackupAPIException extends RuntimeException {

    /**
     * The type extends RuntimeException, so callers need not declare or catch it.
     */
    public ContactBackupAPIException(String message) {
        super(message);
    }
}
