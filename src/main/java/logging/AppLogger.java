package logging;

/**
 * The app-wide Logger under the name some callers import; its loggers and types are Logger's.
 */
public final class AppLogger extends Logger {
}
