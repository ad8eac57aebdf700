/*
 * Lets the backup use any text format: serialize takes a calendar and its events, and parse
 * rebuilds them into objects that the caller supplies.
 */
package app.calendar;

import java.util.List;

import calendar.CalendarInfo;
import calendar.CalendarItem;

/**
 * Writes a calendar with its events as text and reads such text back.
 */
public interface CalendarFormat {
    String serialize(CalendarInfo calendar, List<CalendarItem> events) throws Exception;

    /** Reads text written by serialize; the calendar and each event are made by factory. */
    void parse(String text, EventContextFactory factory) throws Exception;

    /** Makes the objects parse fills in. */
    interface EventContextFactory {
        /**
         * Called once for each parse, and the result is filled with the calendar fields. parse
         * returns nothing, so the factory must keep this object for the caller to see what was
         * read.
         */
        CalendarInfo createCalendarInfo();

        /**
         * Called once for each event, in the order the events appear in the text.
         */
        CalendarItem createEventContext();
    }
}
