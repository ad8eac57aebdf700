package app.prefs;

import app.backup.FileItem;

/**
 * Pairs a file item with its selection state.
 */
public final class SelectedItem {
    public FileItem item;
    public boolean selected;
}
