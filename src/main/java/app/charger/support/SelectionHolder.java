/*
 * One process-wide holder, created when the class loads, that screens and the restore service
 * reach through getInstance. Its token and lists are plain public fields with no locking.
 */
package app.charger.support;

import java.util.List;

import app.backup.FileEntry2;
import app.backup2.BackupDescriptor;
import app.records.ContactRecord;

/**
 * Hands a selection of files or contacts from a screen to the restore service or to a detail
 * screen. The sender stores the list and increments token, and sends the token with its intent;
 * the receiver uses the list only while its token still matches.
 */
public final class SelectionHolder {
    private static final SelectionHolder instance = new SelectionHolder();

    public int token;
    public List<FileEntry2> files;
    public List<ContactRecord> contacts;
    public List<BackupDescriptor> items;

    public static SelectionHolder getInstance() {
        return instance;
    }
}
