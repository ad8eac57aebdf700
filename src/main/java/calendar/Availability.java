/*
 * A plain set of four availability values with no data or behavior of its own.
 */
package calendar;

/**
 * How an event shows the owner's time: busy, free or tentative; UNKNOWN when the calendar does
 * not say.
 */
public enum Availability {
    BUSY,
    FREE,
    TENTATIVE,
    UNKNOWN
}
