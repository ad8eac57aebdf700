package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public final class EncryptedPrefs {
    public static SharedPreferences prefs;

    public static void init(Context context) {
        if (prefs == null) {
            try {
                // If creation fails the error is only printed and prefs stays null.
                prefs = androidx.security.crypto.EncryptedSharedPreferences.create("secret_shared_prefs", androidx.security.crypto.MasterKeys.getOrCreate(androidx.security.crypto.MasterKeys.AES256_GCM_SPEC), context.getApplicationContext(), androidx.security.crypto.EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV, androidx.security.crypto.EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /** The stored value, or defValue when nothing is stored or the encrypted store can't be made. */
    public static String getString(Context context, String key, String defValue) {
        init(context);
        return prefs == null ? defValue : prefs.getString(key, defValue);
    }

    public static void saveRestorePassword(Context context, String str) {
        // When init failed, prefs is still null and nothing can be saved.
        init(context);
        if (prefs == null) {
            return;
        }
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("KEY_RESTORE_PASSWORD", str);
        // apply() writes asynchronously, so a read right after may run before the write reaches
        // storage.
        edit.apply();
    }
}
