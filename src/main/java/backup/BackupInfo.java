package backup;

/**
 * Backup details fetched during onboarding and stored in the settings (see
 * AppSettings.getBackupInfo); callers only test whether one is stored.
 */
public final class BackupInfo {
}
