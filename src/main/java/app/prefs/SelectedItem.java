/*
 * Pairs a file entry with a flag telling whether it is selected.
 */
package app.prefs;

import app.backup.FileEntry2;

public final class SelectedItem {
    public FileEntry2 item;
    public boolean selected;
}
