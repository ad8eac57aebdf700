/*
 * Callback pair for the end of a contact backup and a contact restore.
 */
package listeners;

/**
 * Receives the results of the contact backup and restore handler.
 */
public interface ContactBackupListener {
    void onContactBackupCompleted();

    void onContactsRestoreCompleted();
}
