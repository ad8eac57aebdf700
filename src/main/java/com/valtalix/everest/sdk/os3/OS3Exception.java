/*
 * Unchecked exception for this SDK that carries either a plain message or an ErrorDetails status;
 * the status constructor takes its message from getErrorMessage.
 */
package com.valtalix.everest.sdk.os3;

import error.ErrorDetails;

public class OS3Exception extends RuntimeException {
    public String message;
    public ErrorDetails status;

    public OS3Exception(ErrorDetails status) {
        super(status.getErrorMessage());
        this.status = status;
    }

    public OS3Exception(String message) {
        super(message);
        this.message = message;
    }

    public OS3Exception(String message, int code) {
        super(message);
    }
}
