/*
 * Mutable data holder for one calendar event. It has no constructor of its own, so a new item
 * starts with null strings, dates, zones and availability, ids of 0 and allDay false.
 */
package calendar;

import java.util.Date;
import java.util.TimeZone;

/**
 * One calendar event with the columns backed up and restored. Dates and zones are null when the
 * event has none; duration, rrule and rdate keep the provider's RFC 5545 text.
 */
public final class CalendarItem {
    public long eventId;
    public long calendarId;
    public String title;
    public String description;
    public String organizer;
    public String location;
    public Date startDate;
    public Date endDate;
    public TimeZone timeZone;
    public TimeZone endTimeZone;
    public String duration;
    public boolean allDay;
    public String rrule;
    public String rdate;
    public Availability availability;
}
