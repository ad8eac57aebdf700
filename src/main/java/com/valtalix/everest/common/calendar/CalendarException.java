/*
 * Reports a failed calendar provider call with a named reason.
 */
package com.valtalix.everest.common.calendar;

/**
 * A calendar provider call failed; the message names the failure, e.g. "CREATE_CALENDAR_FAILED".
 */
public class CalendarException extends Exception {

    /**
     * Only a message is kept, with no cause.
     */
    public CalendarException(String message) {
        super(message);
    }
}
