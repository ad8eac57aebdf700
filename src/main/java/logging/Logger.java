package logging;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * App-wide logger. Messages are formatted with String.format when arguments are given, written to
 * android.util.Log and handed to every tree added with register.
 */
public final class Logger {

    static final String DEFAULT_TAG = "Logger";

    static final List<Tree> trees = new CopyOnWriteArrayList<>();

    public static final Tree instance = new Tree();

    /**
     * A logger that writes under the given tag instead of the default one.
     */
    public static Tree tag(String tag) {
        Tree tree = new Tree();
        tree.explicitTag = tag;
        return tree;
    }

    /**
     * Adds a tree that receives every later message, after it has gone to android.util.Log.
     */
    public static void register(Tree tree) {
        trees.add(tree);
    }

    public static class Tree {

        String explicitTag;

        public void verbose(String message, Object... args) {
            prepareLog(Log.VERBOSE, null, message, args);
        }

        public void debug(String message, Object... args) {
            prepareLog(Log.DEBUG, null, message, args);
        }

        public void debug(Throwable t, String message, Object... args) {
            prepareLog(Log.DEBUG, t, message, args);
        }

        public void log(String message, Object... args) {
            prepareLog(Log.DEBUG, null, message, args);
        }

        public void info(String message, Object... args) {
            prepareLog(Log.INFO, null, message, args);
        }

        public void warn(String message, Object... args) {
            prepareLog(Log.WARN, null, message, args);
        }

        public void error(String message, Object... args) {
            prepareLog(Log.ERROR, null, message, args);
        }

        public void error(Throwable t, String message, Object... args) {
            prepareLog(Log.ERROR, t, message, args);
        }

        public void error(Throwable t) {
            prepareLog(Log.ERROR, t, null);
        }

        private void prepareLog(int priority, Throwable t, String message, Object... args) {
            if (message != null && args != null && args.length > 0) {
                message = String.format(message, args);
            }
            // A throwable adds its stack trace below the message, or stands alone without one.
            if (t != null) {
                String stackTrace = Log.getStackTraceString(t);
                message = message == null || message.isEmpty() ? stackTrace : message + "\n" + stackTrace;
            }
            if (message == null) {
                message = "";
            }
            String tag = explicitTag != null ? explicitTag : DEFAULT_TAG;
            Log.println(priority, tag, message);
            for (Tree tree : trees) {
                tree.log(priority, tag, message, t);
            }
        }

        /**
         * Receives each message once formatted; registered trees override this to write it
         * elsewhere.
         */
        protected void log(int priority, String tag, String message, Throwable t) {
        }
    }
}
