/*
 * The volatile field makes a Settings assigned on one thread visible to getSettings on others.
 * Replace the whole object.
 */
package app.crash.settings;

/**
 * Holds the crash reporting settings in force; until others are set, a session keeps 8 events.
 */
public final class SettingsController implements SettingsProvider {

    public volatile Settings settings = new Settings(new Settings.SessionData(8));

    @Override
    public Settings getSettings() {
        return settings;
    }
}
