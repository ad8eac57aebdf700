/*
 * Each log call formats a timestamped line on the caller's thread and posts the file append to the
 * handler. File I/O therefore happens on the handler's looper, and lines keep the order they were
 * posted in. context and handler are set from outside after construction, and messages are dropped
 * until both are set.
 */
package app.backup3;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import logging.Logger;

/**
 * Logger tree that appends every message to the backup log file (iXpandBackupLog.txt in the app's
 * files folder), which the About screen shares. Writes run on the handler's thread. Nothing is
 * written while suppressLogging is set, which is the case while the log is being trimmed.
 */
public final class BackupLogger extends Logger.Tree {

    public static final String LOG_FILE_NAME = "iXpandBackupLog.txt";

    /**
     * volatile because BackupLogTrimmer sets it on its own thread while log runs on other threads.
     */
    public static volatile boolean suppressLogging;

    public Context context;
    public Handler handler;

    @Override
    protected void log(int priority, String tag, String message, Throwable t) {
        if (suppressLogging || context == null || handler == null) {
            return;
        }
        // SimpleDateFormat is not thread-safe, so a new one is made per call. A line is the time,
        // the priority letter, "/", the tag, ": " and the message.
        final String line = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date())
                + " " + priorityLetter(priority) + "/" + tag + ": " + message + "\n";
        handler.post(new Runnable() {
            @Override
            public void run() {
                write(line);
            }
        });
    }

    void write(String line) {
        File file = new File(context.getFilesDir(), LOG_FILE_NAME);
        // Opens the file in append mode and closes it after each line. A failed write is only
        // reported to logcat, and that line is lost.
        try (FileWriter writer = new FileWriter(file, true)) {
            writer.write(line);
        } catch (IOException e) {
            Log.e("BackupLogger", "could not write the backup log", e);
        }
    }

    /**
     * Any priority other than the five listed, such as Log.ASSERT, maps to "A".
     */
    static String priorityLetter(int priority) {
        switch (priority) {
            case Log.VERBOSE:
                return "V";
            case Log.DEBUG:
                return "D";
            case Log.INFO:
                return "I";
            case Log.WARN:
                return "W";
            case Log.ERROR:
                return "E";
            default:
                return "A";
        }
    }
}
