/*
 * Checked exception for USB failures; errorDetail is a public field that stays null until a caller
 * sets it.
 */
package com.valtalix.everest.sdk.usb.exception;

import errors.ErrorCode;

public class USBException extends Exception {
    public ErrorCode errorDetail;

    public USBException(String message) {
        super(message);
    }

    public USBException(String message, Throwable cause) {
        super(message, cause);
    }
}
