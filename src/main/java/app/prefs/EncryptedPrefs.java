package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public final class EncryptedPrefs {
    public static z1.a_2 prefs;

    public static void init(Context context) {
        if (prefs == null) {
            try {
                // If creation fails the error is only printed and prefs stays null.
                prefs = z1.a_2.a(z1.b_2.a(z1.b_2.a), context.getApplicationContext(), z1.a_2.b_2.AES256_SIV, z1.a_2.c_2.AES256_GCM);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void saveRestorePassword(Context context, String str) {
        // When init failed, prefs is still null and edit() throws.
        init(context);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("KEY_RESTORE_PASSWORD", str);
        // apply() writes asynchronously, so a read right after may run before the write reaches
        // storage.
        edit.apply();
    }
}
