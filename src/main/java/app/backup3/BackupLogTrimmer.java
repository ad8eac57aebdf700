/*
 * Runs once as its own thread. If the log file in the app's files folder is over 5 MiB, it reads
 * the last 1 MiB into memory and overwrites the file with it. While it runs, the shared
 * suppressLogging flag keeps BackupLogger from appending to the same file.
 */
package app.backup3;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Thread that keeps the backup log small: when the file is larger than MAX_SIZE only its last
 * KEEP_SIZE bytes are kept. Backup logging is suppressed while it runs and turned back on when it
 * ends.
 */
public final class BackupLogTrimmer extends Thread {

    static final long MAX_SIZE = 5L * 1024 * 1024;
    static final int KEEP_SIZE = 1024 * 1024;

    public final Context context;

    public BackupLogTrimmer(Context context) {
        super("BackupLogTrimmer");
        this.context = context;
    }

    @Override
    public void run() {
        // Set before the file is touched, so log calls made during the trim are dropped instead of
        // reaching the file.
        BackupLogger.suppressLogging = true;
        try {
            File file = new File(context.getFilesDir(), BackupLogger.LOG_FILE_NAME);
            if (file.exists() && file.length() > MAX_SIZE) {
                byte[] tail = new byte[KEEP_SIZE];
                int read = 0;
                try (InputStream in = new FileInputStream(file)) {
                    // Number of bytes before the kept tail; for example, a 6 MiB file skips 5 MiB.
                    // skip may move less than asked, so the loop repeats until it is done or skip
                    // makes no progress.
                    long skip = file.length() - KEEP_SIZE;
                    while (skip > 0) {
                        long skipped = in.skip(skip);
                        if (skipped <= 0) {
                            break;
                        }
                        skip -= skipped;
                    }
                    int n;
                    // read may return fewer bytes than asked, so this loops, and read ends up as
                    // the number of bytes actually written back.
                    while (read < KEEP_SIZE && (n = in.read(tail, read, KEEP_SIZE - read)) > 0) {
                        read += n;
                    }
                }
                // Opening with append set to false truncates the file before the tail is written.
                try (OutputStream out = new FileOutputStream(file, false)) {
                    out.write(tail, 0, read);
                }
            }
        } catch (IOException e) {
            Log.e("BackupLogTrimmer", "could not trim the backup log", e);
        } finally {
            // Reset in finally so logging resumes even when the trim throws.
            BackupLogger.suppressLogging = false;
        }
    }
}
