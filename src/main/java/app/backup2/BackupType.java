/*
 * Three constants and no fields; the contact handler passes CONTACT when it starts a backup or
 * restore.
 */
package app.backup2;

/**
 * What a backup covers. Callers test the ordinal: 0 is MEDIA and 1 is CONTACT.
 */
public enum BackupType {
    MEDIA,
    CONTACT,
    CALENDAR
}
