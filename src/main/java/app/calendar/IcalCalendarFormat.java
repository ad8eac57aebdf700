/*
 * serialize builds an ical4j Calendar with header properties and one VEVENT for each item, then
 * returns its text. parse builds a Calendar from text with the given time-zone registry and copies
 * each property back into objects made by the factory. The two methods must stay in step: every
 * field written under a property name is read back under the same name, and a field that was null
 * on write is absent and comes back as null.
 */
package app.calendar;

import java.io.StringReader;
import java.util.List;
import java.util.TimeZone;

import calendar.Availability;
import calendar.CalendarInfo;
import calendar.CalendarItem;
import net.fortuna.ical4j.data.CalendarBuilder;
import net.fortuna.ical4j.model.Calendar;
import net.fortuna.ical4j.model.Component;
import net.fortuna.ical4j.model.DateTime;
import net.fortuna.ical4j.model.ParameterList;
import net.fortuna.ical4j.model.Property;
import net.fortuna.ical4j.model.TimeZoneRegistry;
import net.fortuna.ical4j.model.component.VEvent;
import net.fortuna.ical4j.model.property.CalScale;
import net.fortuna.ical4j.model.property.Description;
import net.fortuna.ical4j.model.property.DtEnd;
import net.fortuna.ical4j.model.property.DtStart;
import net.fortuna.ical4j.model.property.Duration;
import net.fortuna.ical4j.model.property.Location;
import net.fortuna.ical4j.model.property.ProdId;
import net.fortuna.ical4j.model.property.RDate;
import net.fortuna.ical4j.model.property.RRule;
import net.fortuna.ical4j.model.property.Summary;
import net.fortuna.ical4j.model.property.Uid;
import net.fortuna.ical4j.model.property.Version;
import net.fortuna.ical4j.model.property.XProperty;

/**
 * The iCalendar (RFC 5545) form of a calendar backup, written and read with ical4j. Start and end
 * are stored in UTC (as dates for all-day events); the event's own time zones, organizer,
 * availability and the calendar's names go in X- properties.
 */
public final class IcalCalendarFormat implements CalendarFormat {
    /**
     * Custom X- names for values that have no standard property here. X-WR-CALNAME is the widely
     * used extension for a calendar's display name.
     */
    private static final String CALENDAR_ID = "X-CALENDAR-ID";
    private static final String CALENDAR_NAME = "X-CALENDAR-NAME";
    private static final String CALENDAR_DISPLAY_NAME = "X-WR-CALNAME";
    private static final String ACCOUNT_NAME = "X-ACCOUNT-NAME";
    private static final String EVENT_ID = "X-EVENT-ID";
    private static final String ORGANIZER = "X-EVENT-ORGANIZER";
    private static final String TIME_ZONE = "X-EVENT-TIMEZONE";
    private static final String END_TIME_ZONE = "X-EVENT-END-TIMEZONE";
    private static final String AVAILABILITY = "X-EVENT-AVAILABILITY";

    /**
     * Passed to CalendarBuilder so that TZID parameters in parsed text can be resolved; serialize
     * does not use it.
     */
    public final TimeZoneRegistry registry;

    public IcalCalendarFormat(TimeZoneRegistry registry) {
        this.registry = registry;
    }

    @Override
    public String serialize(CalendarInfo info, List<CalendarItem> events) throws Exception {
        Calendar calendar = new Calendar();
        // PRODID and VERSION are required calendar properties in RFC 5545, and CALSCALE names the
        // Gregorian calendar.
        calendar.getProperties().add(new ProdId("-//Backup//Calendar backup//EN"));
        calendar.getProperties().add(Version.VERSION_2_0);
        calendar.getProperties().add(CalScale.GREGORIAN);
        // The id is written as text through String.valueOf, and parse reads it back with
        // Long.parseLong.
        addText(calendar.getProperties(), CALENDAR_ID, String.valueOf(info.calendarId));
        addText(calendar.getProperties(), CALENDAR_NAME, info.calendarName);
        addText(calendar.getProperties(), CALENDAR_DISPLAY_NAME, info.displayName);
        addText(calendar.getProperties(), ACCOUNT_NAME, info.accountName);
        for (CalendarItem item : events) {
            VEvent event = new VEvent();
            List<Property> props = event.getProperties();
            // UID joins the calendar and event ids; for example, calendar 3 and event 17 give
            // "3-17".
            props.add(new Uid(info.calendarId + "-" + item.eventId));
            addText(props, EVENT_ID, String.valueOf(item.eventId));
            if (item.startDate != null) {
                // allDay selects a date-only value, and parse recovers the same flag from the
                // class of the value.
                props.add(new DtStart(toIcal(item.startDate, item.allDay)));
            }
            if (item.endDate != null) {
                props.add(new DtEnd(toIcal(item.endDate, item.allDay)));
            }
            if (item.title != null) {
                props.add(new Summary(item.title));
            }
            if (item.description != null) {
                props.add(new Description(item.description));
            }
            if (item.location != null) {
                props.add(new Location(item.location));
            }
            if (item.duration != null) {
                // The duration is passed as text, such as "PT1H", to ical4j's string constructor.
                props.add(new Duration(new ParameterList(), item.duration));
            }
            if (item.rrule != null) {
                // RRULE and RDATE are stored as text and go through ical4j's parsers, which throw
                // ParseException on malformed values and stop the whole serialize.
                props.add(new RRule(item.rrule));
            }
            if (item.rdate != null) {
                props.add(new RDate(new ParameterList(), item.rdate));
            }
            addText(props, ORGANIZER, item.organizer);
            // Zones are stored by ID, such as "Europe/Paris", and rebuilt with
            // TimeZone.getTimeZone during parse.
            addText(props, TIME_ZONE, item.timeZone != null ? item.timeZone.getID() : null);
            addText(props, END_TIME_ZONE, item.endTimeZone != null ? item.endTimeZone.getID() : null);
            // Availability is stored by enum name and read back through valueOf, so renaming a
            // constant breaks files written earlier.
            addText(props, AVAILABILITY, item.availability != null ? item.availability.name() : null);
            calendar.getComponents().add(event);
        }
        return calendar.toString();
    }

    @Override
    public void parse(String text, EventContextFactory factory) throws Exception {
        // Text that is not valid iCalendar makes build throw before the factory has created
        // anything.
        Calendar calendar = new CalendarBuilder(registry).build(new StringReader(text));
        CalendarInfo info = factory.createCalendarInfo();
        String id = value(calendar.getProperty(CALENDAR_ID));
        // A missing id becomes 0, and a non-numeric id throws NumberFormatException out of parse.
        info.calendarId = id != null ? Long.parseLong(id) : 0L;
        info.calendarName = value(calendar.getProperty(CALENDAR_NAME));
        info.displayName = value(calendar.getProperty(CALENDAR_DISPLAY_NAME));
        info.accountName = value(calendar.getProperty(ACCOUNT_NAME));
        // Only VEVENT components are read; all other components are skipped.
        for (Object object : calendar.getComponents(Component.VEVENT)) {
            VEvent event = (VEvent) object;
            CalendarItem item = factory.createEventContext();
            String eventId = value(event.getProperty(EVENT_ID));
            item.eventId = eventId != null ? Long.parseLong(eventId) : 0L;
            // Events take the calendar id from the header, not from their UID.
            item.calendarId = info.calendarId;
            DtStart start = event.getStartDate();
            if (start != null) {
                item.startDate = new java.util.Date(start.getDate().getTime());
                // A value without a time (an ical4j Date that is not a DateTime) marks the event
                // all-day, which matches toIcal.
                item.allDay = !(start.getDate() instanceof DateTime);
            }
            // false stops ical4j from deriving an end from DURATION, so an event saved without an
            // end gets none back.
            DtEnd end = event.getEndDate(false);
            if (end != null) {
                item.endDate = new java.util.Date(end.getDate().getTime());
            }
            item.title = value(event.getProperty(Property.SUMMARY));
            item.description = value(event.getProperty(Property.DESCRIPTION));
            item.location = value(event.getProperty(Property.LOCATION));
            // Duration, rrule and rdate come back as the property text, in the same form they were
            // written from.
            item.duration = value(event.getProperty(Property.DURATION));
            item.rrule = value(event.getProperty(Property.RRULE));
            item.rdate = value(event.getProperty(Property.RDATE));
            item.organizer = value(event.getProperty(ORGANIZER));
            String zone = value(event.getProperty(TIME_ZONE));
            // TimeZone.getTimeZone falls back to GMT for an unknown zone ID instead of failing.
            item.timeZone = zone != null ? TimeZone.getTimeZone(zone) : null;
            String endZone = value(event.getProperty(END_TIME_ZONE));
            item.endTimeZone = endZone != null ? TimeZone.getTimeZone(endZone) : null;
            String availability = value(event.getProperty(AVAILABILITY));
            // valueOf throws IllegalArgumentException for a name that is not in Availability,
            // which fails the whole parse.
            item.availability = availability != null ? Availability.valueOf(availability) : null;
        }
    }

    private static net.fortuna.ical4j.model.Date toIcal(java.util.Date date, boolean allDay) {
        if (allDay) {
            return new net.fortuna.ical4j.model.Date(date);
        }
        DateTime dateTime = new DateTime(date);
        // setUtc makes the value print in UTC with a trailing Z, so no VTIMEZONE is needed; the
        // event's own zone is kept in X-EVENT-TIMEZONE instead.
        dateTime.setUtc(true);
        return dateTime;
    }

    private static void addText(List<Property> props, String name, String value) {
        // Null values are skipped, so absent fields add no property and parse reads them back as
        // null.
        if (value != null) {
            props.add(new XProperty(name, value));
        }
    }

    /**
     * A missing property reads as null.
     */
    private static String value(Property property) {
        return property != null ? property.getValue() : null;
    }
}
