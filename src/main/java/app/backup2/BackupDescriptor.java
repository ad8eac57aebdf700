/*
 * Declares read-only accessors for a backup entry: identity, path, display texts, readiness, and
 * three lists of string pairs.
 */
package app.backup2;

import java.util.List;

public interface BackupDescriptor {

    String getId();
    String getName();
    String getPath();
    String getDescription();
    String getSubtitle();
    String getStatusText();
    boolean isReady();

    List<StringPair> getItems();
    List<StringPair> getFiles();
    List<StringPair> getEvents();

}
