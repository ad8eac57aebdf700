/*
 * Gives Gson the HashMap<String, String> type that BackupPreferences uses to decode its stored
 * JSON maps.
 */
package app.backup;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

public final class StringMapTypeToken extends TypeToken<HashMap<String, String>> {
}
