/*
 * Marks a long operation as stopped on request, not as failed.
 */
package com.valtalix.everest.blocks.backup;

/**
 * A long operation stopped because it was asked to (cancel or pause) before it finished.
 */
public class OperationInterruptedException extends Exception {

    /**
     * Carries no message; the type alone says what happened.
     */
    public OperationInterruptedException() {
        super();
    }
}
