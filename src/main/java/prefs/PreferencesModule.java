package prefs;

/**
 * Module of the app component for the backup preferences; it holds no state.
 */
public final class PreferencesModule {
}
