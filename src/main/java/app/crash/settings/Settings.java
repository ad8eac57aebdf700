/*
 * Immutable holder: eventLimit is fixed when SessionData is built, so changing it means assigning
 * a new Settings.
 */
package app.crash.settings;

/**
 * Crash reporting settings; session.eventLimit is how many normal event files a session keeps.
 */
public final class Settings {

    public final SessionData session;

    public Settings(SessionData session) {
        this.session = session;
    }

    public static final class SessionData {
        public final int eventLimit;

        public SessionData(int eventLimit) {
            this.eventLimit = eventLimit;
        }
    }
}
