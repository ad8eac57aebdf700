/*
 * Every log call, whatever its name, ends in prepareLog. It formats the message, adds any stack
 * trace, prints the text to android.util.Log under the logger's tag, then passes the same text to
 * each registered tree. The static trees list is shared by all instances, so a logger made with
 * tag() reaches the same trees as the shared instance. Static methods log throwables through the
 * shared, untagged instance. Instance methods use the receiver's tag, and the tag-first forms
 * build a new tagged logger on each call.
 */
package logging;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * App-wide logger. Messages are formatted with String.format when arguments are given, written to
 * android.util.Log and handed to every tree added with register.
 *
 * The shared logger is reached under several names (instance, logger, log, tree ...) and its
 * methods under several forms (logError, exception, warning ...); they all lead to the same
 * few levels below.
 */
public class Logger {

    /**
     * Used whenever explicitTag is null, as it is for the shared instance.
     */
    static final String DEFAULT_TAG = "Logger";

    /**
     * CopyOnWriteArrayList lets register run while another thread is looping in prepareLog. Each
     * loop walks a snapshot, so a tree added during a message first receives the next message.
     */
    static final List<Tree> trees = new CopyOnWriteArrayList<>();

    /**
     * All the aliases below point at this one object, so none of them can carry a tag.
     */
    public static final LogTree instance = new LogTree();
    public static final LogTree logger = instance;
    public static final LogTree log = instance;
    public static final LogTree tree = instance;
    public static final LogTree INSTANCE = instance;
    public static final LogTree TREE = instance;
    public static final LogTree output = instance;
    public static final LogTree root = instance;
    public static final LogTree shared = instance;
    public static final LogTree DEFAULT = instance;

    /** Tag given by tag(); null means the default tag. */
    String explicitTag;

    /**
     * A logger that writes under the given tag instead of the default one.
     */
    public static LogTree tag(String tag) {
        // Returns a new object on every call, with no caching. It is not added to trees, yet its
        // messages still reach every registered tree.
        LogTree tagged = new LogTree();
        tagged.explicitTag = tag;
        return tagged;
    }

    public static LogTree forTag(String tag) {
        return tag(tag);
    }

    public static LogTree withCode(String code) {
        return tag(code);
    }

    /**
     * Adds a tree that receives every later message, after it has gone to android.util.Log.
     */
    public static void register(Tree tree) {
        trees.add(tree);
    }

    /** Logs the throwable's stack trace at error level. */
    public static void logException(Throwable t) {
        // Static, so always untagged; with a null message, prepareLog writes the stack trace
        // alone.
        instance.prepareLog(Log.ERROR, t, null);
    }

    public static void logError(Throwable t) {
        logException(t);
    }

    public static void log(Throwable t) {
        logException(t);
    }

    public static void report(Throwable t) {
        logException(t);
    }

    public static void logThrowable(Throwable t) {
        logException(t);
    }

    public static void error(Throwable t) {
        logException(t);
    }

    public void verbose(String message, Object... args) {
        prepareLog(Log.VERBOSE, null, message, args);
    }

    public void trace(String message, Object... args) {
        verbose(message, args);
    }

    public void debug(String message, Object... args) {
        prepareLog(Log.DEBUG, null, message, args);
    }

    public void logDebug(String message, Object... args) {
        debug(message, args);
    }

    public void d(Throwable t, String message, Object... args) {
        prepareLog(Log.DEBUG, t, message, args);
    }

    public void log(String message, Object... args) {
        prepareLog(Log.DEBUG, null, message, args);
    }

    public void logWithArgs(String message, Object... args) {
        log(message, args);
    }

    public void info(String message, Object... args) {
        prepareLog(Log.INFO, null, message, args);
    }

    public void logInfo(String message, Object... args) {
        info(message, args);
    }

    public void warn(String message, Object... args) {
        prepareLog(Log.WARN, null, message, args);
    }

    public void warning(String message, Object... args) {
        warn(message, args);
    }

    public void logWarning(String message, Object... args) {
        warn(message, args);
    }

    public void error(String message, Object... args) {
        prepareLog(Log.ERROR, null, message, args);
    }

    public void logError(String message, Object... args) {
        error(message, args);
    }

    public void error(Throwable t, String message, Object... args) {
        prepareLog(Log.ERROR, t, message, args);
    }

    public void exception(Throwable t, String message, Object... args) {
        error(t, message, args);
    }

    public void exception(Throwable t) {
        // The message is null and args is empty, so only the stack trace is written.
        error(t, null);
    }

    public void logException(Throwable t, String message, Object... args) {
        error(t, message, args);
    }

    public void errorWithException(Throwable t, String message, Object... args) {
        error(t, message, args);
    }

    public void errorWithStack(Throwable t, String message, Object... args) {
        error(t, message, args);
    }

    void prepareLog(int priority, Throwable t, String message, Object... args) {
        // Formatting runs only when arguments are given, so "100%" logged with no args is written
        // unchanged, and debug("x=%d", 5) writes "x=5". A format that does not match its arguments
        // makes String.format throw before anything is written.
        if (message != null && args != null && args.length > 0) {
            message = String.format(message, args);
        }
        // A throwable adds its stack trace below the message, or stands alone without one.
        if (t != null) {
            String stackTrace = Log.getStackTraceString(t);
            // For example, "upload failed" with an IOException becomes "upload failed", a newline,
            // then the trace.
            message = message == null || message.isEmpty() ? stackTrace : message + "\n" + stackTrace;
        }
        // A call with neither a message nor a throwable writes an empty line rather than passing
        // null to Log.println.
        if (message == null) {
            message = "";
        }
        String tag = explicitTag != null ? explicitTag : DEFAULT_TAG;
        Log.println(priority, tag, message);
        // Trees receive the final text and the original throwable, after android.util.Log has
        // written it.
        for (Tree tree : trees) {
            tree.log(priority, tag, message, t);
        }
    }

    /**
     * A logger that can be registered; registered trees override log(int, ...) to write each
     * message elsewhere as well.
     */
    public static class Tree extends Logger {

        /**
         * Receives each message once formatted; the base does nothing.
         */
        protected void log(int priority, String tag, String message, Throwable t) {
        }
    }

    /* The same logger under the other type names callers declare. */
    public static class Printer extends Tree {
    }

    public static class Writer extends Printer {
    }

    public static class Delegate extends Writer {
    }

    /**
     * Each class in this chain only extends the one before it, so a LogTree is also a Tree and
     * logs exactly as Logger does.
     */
    public static class LogTree extends Delegate {
    }

    /* Tag-first forms: the message is written under the given tag instead of this logger's. */
    public void logDebug(String tag, String message, Object... args) {
        // Builds a fresh tagged logger on every call, so this logger's own tag is not used.
        tag(tag).debug(message, args);
    }

    public void logInfo(String tag, String message, Object... args) {
        tag(tag).info(message, args);
    }

    public void logWarning(String tag, String message, Object... args) {
        tag(tag).warn(message, args);
    }

    public void logWarning(Exception e, String tag, String message, Object... args) {
        // Calls prepareLog directly because no warn form takes a throwable.
        tag(tag).prepareLog(Log.WARN, e, message, args);
    }

    public void logError(String tag, String message, Object... args) {
        tag(tag).error(message, args);
    }

    public void logError(Exception e, String tag, String message, Object... args) {
        tag(tag).error(e, message, args);
    }
}
