/*
 * Derives every crash-store path from one root. The four fixed folders are computed once, but the
 * constructor creates none; only getSessionFile makes directories. The static helpers turn
 * listFiles arrays into lists and delete trees.
 */
package app.crash.events;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The crash store's folders: sessions (one folder per session id) and the report folders
 * (reports, primary and secondary reports).
 */
public final class FileStore {
    public final File rootDir;
    public final File sessionsDir;
    public final File reportsDir;
    public final File primaryReportsDir;
    public final File secondaryReportsDir;

    public FileStore(File rootDir) {
        this.rootDir = rootDir;
        this.sessionsDir = new File(rootDir, "sessions");
        this.reportsDir = new File(rootDir, "reports");
        this.primaryReportsDir = new File(rootDir, "priority-reports");
        this.secondaryReportsDir = new File(rootDir, "native-reports");
    }

    /** The named file in the session's folder, which is made if missing. */
    public File getSessionFile(String sessionId, String fileName) {
        File sessionDir = new File(sessionsDir, sessionId);
        // The mkdirs result is ignored. If the folder can't be made, the returned File still
        // points into it, and the failure shows only on write.
        sessionDir.mkdirs();
        return new File(sessionDir, fileName);
    }

    /** The array as a list; a null array (folder missing) gives an empty list. */
    public static <T> List<T> toList(T[] items) {
        // A non-null array gives a modifiable ArrayList copy, but the empty result is immutable;
        // don't add to it.
        return items == null ? Collections.<T>emptyList() : new ArrayList<>(Arrays.asList(items));
    }

    /** Deletes a file, or a folder with everything in it. */
    public static boolean deleteFile(File file) {
        // Children go first because File.delete fails on a non-empty folder. A child that stays
        // behind makes the final delete return false.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        return file.delete();
    }
}
