/*
 * Plain holder for one calendar's identity, filled either field by field after the empty
 * constructor or all at once.
 */
package calendar;

/**
 * A calendar of the phone: its row id, name, display name and owning account.
 */
public final class CalendarInfo {
    public long calendarId;
    public String calendarName;
    public String displayName;
    public String accountName;

    /**
     * With this constructor every string starts as null and calendarId as 0.
     */
    public CalendarInfo() {
    }

    public CalendarInfo(long calendarId, String calendarName, String displayName, String accountName) {
        this.calendarId = calendarId;
        this.calendarName = calendarName;
        this.displayName = displayName;
        this.accountName = accountName;
    }
}
