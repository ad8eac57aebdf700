/*
 * Holds one extra logger instance for callers that import AppLog.
 */
package logging;

/**
 * The app-wide Logger under the name some callers import. AppLog.Logger is the type callers hold
 * it in; like Logger.instance it is untagged, so it writes the same way.
 */
public final class AppLog {

    /**
     * The simple name Logger here means the nested AppLog.Logger, so this is a separate instance
     * from logging.Logger.instance.
     */
    public static final Logger logger = new Logger();

    public static class Logger extends logging.Logger.Delegate {
    }
}
