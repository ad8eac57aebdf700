/*
 * Wraps the Android calendar content provider, reached through one ContentResolver, to look up and
 * create calendars and to write and read events. The column arrays fix the order of each query's
 * projection, and the read methods fetch values by position in that order. forEachEvent first
 * queries only event ids and then calls findEvent once per id, so each event costs a second query.
 * getOrInsertCalendar looks up a calendar by name and calls createCalendar only when nothing
 * matches. The lint permission check is suppressed on every provider call, so the calendar read
 * and write permissions must be granted before any of them runs.
 */
package calendar2;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import app.records.SimpleRecord;

import calendar.Availability;
import calendar.CalendarInfo;
import calendar.CalendarItem;

import com.valtalix.everest.common.calendar.CalendarException;

import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import util.TextHelper;

import logging.Logger;

import scheduling.SignUpTask;

public final class CalendarProvider implements CalendarReader {

	/**
	 * findCalendar reads this projection by position: 0 id, 1 account name, 2 display name, 3
	 * name. Reordering the entries changes what those reads return.
	 */
	public static final String[] CALENDAR_COLUMNS = {
					CalendarContract.Calendars._ID,
					CalendarContract.Calendars.ACCOUNT_NAME,
					CalendarContract.Calendars.CALENDAR_DISPLAY_NAME,
					CalendarContract.Calendars.NAME};
	/**
	 * Holds only the row id, for queries that just enumerate events.
	 */
	public static final String[] ID_COLUMNS = {
					CalendarContract.Calendars._ID};
	/**
	 * findEvent reads by these positions: 0 id, 1 organizer, 2 title, 3 description, 4 start, 5
	 * end, 6 time zone, 7 end time zone, 8 duration, 9 all-day, 10 rrule, 11 rdate, 12
	 * availability, 13 location, 14 calendar id.
	 */
	public static final String[] EVENT_COLUMNS = new String[]{
					CalendarContract.Events._ID,
					CalendarContract.Events.ORGANIZER,
					CalendarContract.Events.TITLE,
					CalendarContract.Events.DESCRIPTION,
					CalendarContract.Events.DTSTART,
					CalendarContract.Events.DTEND,
					CalendarContract.Events.EVENT_TIMEZONE,
					CalendarContract.Events.EVENT_END_TIMEZONE,
					CalendarContract.Events.DURATION,
					CalendarContract.Events.ALL_DAY,
					CalendarContract.Events.RRULE,
					CalendarContract.Events.RDATE,
					CalendarContract.Events.AVAILABILITY,
					CalendarContract.Events.EVENT_LOCATION,
					CalendarContract.EventsEntity.CALENDAR_ID};

	/**
	 * Every query and insert in this class goes through this resolver. It is set once, in the
	 * constructor.
	 */
	public final ContentResolver cp;

	public CalendarProvider(ContentResolver cp) {
		this.cp = cp;
	}

	/**
	 * Matches the calendar by _ID through a bound selection argument and builds a CalendarInfo
	 * from the first row only. Returns null when the cursor is null or has no rows.
	 */
	@SuppressLint("MissingPermission")
	@Override
	public CalendarInfo findCalendar(long calendarId) throws Exception {
		CalendarInfo result = null;
		String selec = CalendarContract.Calendars._ID + "=?";
		String[] selecArgs = {String.valueOf(calendarId)};
		Cursor cursor = cp.query(CalendarContract.Calendars.CONTENT_URI, CALENDAR_COLUMNS,
						selec, selecArgs, null);
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					long calendarIdd = cursor.getLong(0);
					String displayName = cursor.getString(2);
					String calendarName = cursor.getString(3);
					String tempAccountName = cursor.getString(1);
					// The constructor takes id, name, display name and account name, in an order
					// that differs from the projection's.
					result =  new CalendarInfo(calendarIdd, calendarName,displayName, tempAccountName);
				}
			}
			cursor.close();
		}
		return result;
	}

	/**
	 * Inserts a local calendar and returns its new row id. Any failure, including a null URI from
	 * insert, is logged and rethrown as a CalendarException carrying a fixed code.
	 */
	@SuppressLint("MissingPermission")
	@Override
	public long createCalendar(CalendarInfo calendar) throws CalendarException {
		long result = 0L;
		ContentValues cv = new ContentValues();
		cv.put(CalendarContract.Calendars.ACCOUNT_NAME, calendar.accountName);
		// The local account type leaves the calendar unattached to any synced account.
		cv.put(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL);
		cv.put(CalendarContract.Calendars.NAME, calendar.calendarName);
		cv.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, calendar.displayName);
		cv.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL,
						CalendarContract.Calendars.CAL_ACCESS_ROOT);
		cv.put(CalendarContract.Calendars.OWNER_ACCOUNT, calendar.accountName);
		// The device's default zone at the moment of creation becomes the calendar's zone.
		cv.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, TimeZone.getDefault().getID());

		// The provider accepts new calendars only from callers marked as a sync adapter. Such
		// callers identify themselves with the account name and type in the URI, and these must
		// match the values being inserted.
		Uri.Builder b = CalendarContract.Calendars.CONTENT_URI.buildUpon();
		b.appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, calendar.accountName);
		b.appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE,
						CalendarContract.ACCOUNT_TYPE_LOCAL);
		b.appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true");

		try {
			Uri uri = cp.insert(b.build(), cv);
			// The new id is the last path segment of the returned URI. For example, a URI ending
			// in /calendars/12 gives 12.
			result = Long.parseLong(uri.getLastPathSegment());
		} catch (Exception ex) {
			Logger.logger.debug("createCalendar %s error %s", calendar.accountName, ex.getMessage());
			throw new CalendarException("CREATE_CALENDAR_FAILED");
		}
		return result;
	}

	/**
	 * Copies each CalendarItem field into its event column. Null dates and time zones are stored
	 * as nulls. The URI returned by insert is not used.
	 */
	@SuppressLint("MissingPermission")
	@Override
	public void insertEvent(CalendarItem event) throws Exception {
		ContentValues cv = new ContentValues();
		cv.put(CalendarContract.Events.DTSTART, event.startDate == null ? null : event.startDate.getTime());
		cv.put(CalendarContract.Events.DTEND, event.endDate == null ? null : event.endDate.getTime());
		cv.put(CalendarContract.Events.TITLE, event.title);
		cv.put(CalendarContract.Events.DESCRIPTION, event.description);
		cv.put(CalendarContract.Events.CALENDAR_ID, event.calendarId);
		cv.put(CalendarContract.Events.ORGANIZER, event.organizer);
		cv.put(CalendarContract.Events.EVENT_TIMEZONE, event.timeZone == null ? null : event.timeZone.getID());
		cv.put(CalendarContract.Events.EVENT_END_TIMEZONE, event.endTimeZone == null ? null : event.endTimeZone.getID());
		cv.put(CalendarContract.Events.DURATION, event.duration);
		cv.put(CalendarContract.Events.ALL_DAY, event.allDay);
		cv.put(CalendarContract.Events.RRULE, event.rrule);
		cv.put(CalendarContract.Events.RDATE, event.rdate);
		cv.put(CalendarContract.Events.EVENT_LOCATION, event.location);
		// BUSY is written as 0, FREE as 1 and TENTATIVE as 2, the same codes findEvent decodes. A
		// null availability, or any constant not listed, is stored as null.
		Integer availability = null;
		if (null != event.availability) {
			switch (event.availability) {
				case BUSY:
					availability = 0;
					break;
				case FREE:
					availability = 1;
					break;
				case TENTATIVE:
					availability = 2;
					break;
			}
		}
		cv.put(CalendarContract.Events.AVAILABILITY, availability);
		cp.insert(CalendarContract.Events.CONTENT_URI, cv);

	}

	/**
	 * Appends one SimpleRecord per event id from local-account calendars to the List held in
	 * response.argument. That argument must therefore be a List that can grow.
	 */
	@SuppressLint("MissingPermission")
	@Override
	public void listEvents(final SignUpTask response) {
		final String selec = CalendarContract.Events.ACCOUNT_TYPE + " =?";
		final String[] selecArgs = {CalendarContract.ACCOUNT_TYPE_LOCAL};
		final Cursor cursor = cp
						.query(CalendarContract.Events.CONTENT_URI, ID_COLUMNS, selec, selecArgs, null);
		Logger.logger.debug("getCalendarEventsList: cursor=" + cursor);
		long eventId;
		if (cursor != null) {
			int totalItems = cursor.getCount();
			// Counts from 1 and is used only in the log line.
			int currentItemIndex = 1;
			Logger.logger.debug("getCalendarEventsList: total events=" + totalItems);
			if (totalItems > 0) {
				while (cursor.moveToNext()) {
					eventId = cursor.getLong(0);
					List events = (List) response.argument;
					Logger.logger.debug("prepareBackup::getCalendarEventsList: totalItems=" + totalItems
									+ " currentItemIndex=" + currentItemIndex + " eventId=" + eventId);
					events.add(new SimpleRecord(eventId));
					currentItemIndex++;
				}
			}
			cursor.close();
		}
	}

	/**
	 * Returns true when at least one calendar's NAME, not its display name, equals calendarName
	 * exactly.
	 */
	@SuppressLint("MissingPermission")
	@Override
	public boolean calendarExists(String calendarName) {
		String selec = CalendarContract.Calendars.NAME + "=?";
		String[] selectionArgs = new String[]{calendarName};
		boolean result = false;
		Cursor cursor = cp.query(CalendarContract.Calendars.CONTENT_URI, CALENDAR_COLUMNS, selec, selectionArgs, null);
		if (cursor != null) {
			if (cursor.getCount() > 0 && cursor.moveToFirst()) {
				result = true;
			}
			cursor.close();
		}
		return result;
	}

	/**
	 * Builds a new CalendarItem from the one event with this id, or returns null when no row
	 * matches or the cursor is null.
	 */
	@SuppressLint("MissingPermission")
	@Override
	public CalendarItem findEvent(long eventId) throws Exception {
		CalendarItem result = null;
		String selec = CalendarContract.Events._ID + " =?";
		String[] selecArgs = {String.valueOf(eventId)};
		Cursor cursor = cp.query(CalendarContract.Events.CONTENT_URI, EVENT_COLUMNS, selec, selecArgs, null);
		if (cursor != null) {
			if (cursor.getCount() > 0 && cursor.moveToFirst()) {
				Long startDateSeconds, endDateSeconds;
				Date startDate = null, endDate = null;
				TimeZone timeZone, endTimeZone;
				String tempTextString = null;
				tempTextString = cursor.getString(6);
				// A null or empty zone id gives null. Any other string goes to
				// TimeZone.getTimeZone, which falls back to GMT for ids it does not recognise.
				timeZone = TextHelper.isNullOrEmpty(tempTextString) ? null : TimeZone.getTimeZone(tempTextString);
				tempTextString = cursor.getString(7);
				endTimeZone =  TextHelper.isNullOrEmpty(tempTextString) ? null : TimeZone.getTimeZone(tempTextString);
				// The stored values are epoch milliseconds and go straight into Date. A null
				// column is marked -1 here and becomes a null Date further down.
				endDateSeconds = cursor.isNull(5) ? -1L : cursor.getLong(5);
				startDateSeconds = cursor.isNull(4) ? -1L : cursor.getLong(4);

				CalendarItem appEvent = new CalendarItem();
				appEvent.eventId = cursor.getLong(0);
				// A null column counts as not all-day; only the value 1 counts as all-day.
				appEvent.allDay = !cursor.isNull(9) && cursor.getInt(9) == 1;

				final Availability availability;
				// A null column becomes -1, which reaches the default branch and yields UNKNOWN,
				// as does any code above 2.
				final int availabilityCode = cursor.isNull(12) ? -1 : cursor.getInt(12);
				switch (availabilityCode) {
					case 0:
						availability = Availability.BUSY;
						break;
					case 1:
						availability = Availability.FREE;
						break;
					case 2:
						availability = Availability.TENTATIVE;
						break;
					default:
						final String format = String.format("Unknown availability code: %d", availabilityCode);
						Logger.logger.debug(format);
						availability = Availability.UNKNOWN;
						break;
				}
				appEvent.availability = availability;
				appEvent.calendarId = cursor.getLong(14);
				appEvent.description = cursor.getString(3);
				appEvent.duration = cursor.getString(8);
				appEvent.location = cursor.getString(13);
				appEvent.organizer = cursor.getString(1);
				appEvent.title = cursor.getString(2);
				appEvent.timeZone = timeZone;
				appEvent.endTimeZone = endTimeZone;
				appEvent.rrule = cursor.getString(10);
				appEvent.rdate = cursor.getString(11);
				endDate = (endDateSeconds == -1L) ? null : new Date(endDateSeconds);
				appEvent.endDate = endDate;
				startDate = (startDateSeconds == -1L) ? null : new Date(startDateSeconds);
				appEvent.startDate = startDate;
				result = appEvent;
			}
			cursor.close();
		}
		return result;

	}

	/**
	 * Passes each local-account event to the consumer. An event deleted between the id query and
	 * its findEvent call is passed as null.
	 */
	@SuppressLint("MissingPermission")
	@Override
	public void forEachEvent(java.util.function.Consumer<Object> consumer) {
		final String selec = CalendarContract.Events.ACCOUNT_TYPE + " =?";
		final String[] selecArgs = {CalendarContract.ACCOUNT_TYPE_LOCAL};
		Cursor cursor = cp.query(CalendarContract.Events.CONTENT_URI, ID_COLUMNS, selec, selecArgs, null);
		if (cursor != null) {
			try {
				while (cursor.moveToNext()) {
					consumer.accept(findEvent(cursor.getLong(0)));
				}
			} catch (Exception e) {
				// An event that can't be read ends the walk; the events handed on so far stay.
				Logger.log.error(e);
			} finally {
				cursor.close();
			}
		}
	}

	/**
	 * Returns the id of the first calendar whose NAME matches, so duplicate names resolve to
	 * whichever row comes first. The return inside try still runs finally and closes the cursor. A
	 * null cursor or no match falls through to createCalendar.
	 */
	@SuppressLint("MissingPermission")
	@Override
	public long getOrInsertCalendar(CalendarInfo calendar) throws CalendarException {
		String selec = CalendarContract.Calendars.NAME + "=?";
		Cursor cursor = cp.query(CalendarContract.Calendars.CONTENT_URI, CALENDAR_COLUMNS, selec, new String[]{calendar.calendarName}, null);
		if (cursor != null) {
			try {
				if (cursor.moveToFirst()) {
					return cursor.getLong(0);
				}
			} finally {
				cursor.close();
			}
		}
		return createCalendar(calendar);
	}
}
