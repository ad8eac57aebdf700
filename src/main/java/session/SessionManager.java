/*
 * Process-wide singleton, created eagerly with the class, that holds one volatile flag so a write
 * on one thread is seen by readers on other threads.
 */
package session;

/**
 * Whether an app session is open; App.initSession opens one (with a new session id) when sessions
 * are enabled in the settings and closes it otherwise.
 */
public final class SessionManager {

    private static final SessionManager instance = new SessionManager();

    private volatile boolean active;

    private SessionManager() {
    }

    public static SessionManager getInstance() {
        return instance;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
