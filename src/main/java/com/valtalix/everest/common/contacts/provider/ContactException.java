/*
 * Reports a failed contacts provider call, keeping both the reason and the underlying exception.
 */
package com.valtalix.everest.common.contacts.provider;

/**
 * A contacts provider call failed; the message names the failure and the cause is kept.
 */
public class ContactException extends Exception {

    public ContactException(String message, Throwable cause) {
        // Passing the cause on keeps the original stack trace for the logs.
        super(message, cause);
    }
}
