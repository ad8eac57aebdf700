package calendar2;

import scheduling.SignUpTask;

import com.valtalix.everest.common.calendar.CalendarException;

import calendar.CalendarInfo;
import calendar.CalendarItem;

/**
 * Calendar and event access by row id; listEvents fills the task's event list instead of returning
 * one.
 */
public interface CalendarReader {

	CalendarInfo findCalendar(long calendarId) throws Exception;

	long createCalendar(CalendarInfo calendar) throws CalendarException;

	void insertEvent(CalendarItem event) throws Exception;

	void listEvents(SignUpTask task);

	boolean calendarExists(String calendarName);

	CalendarItem findEvent(long eventId) throws Exception;

	/** Passes every event of the phone's local calendars to consumer. */
	void forEachEvent(java.util.function.Consumer<Object> consumer);

	/** The id of the calendar with the same name, creating the calendar when there is none. */
	long getOrInsertCalendar(CalendarInfo calendar) throws CalendarException;
}
