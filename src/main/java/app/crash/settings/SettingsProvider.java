/*
 * A single getter, which SettingsController implements by returning its volatile field.
 */
package app.crash.settings;

/**
 * Supplies the crash reporting settings in force.
 */
public interface SettingsProvider {

    Settings getSettings();
}
