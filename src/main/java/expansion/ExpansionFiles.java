/*
 * Checks whether the main OBB expansion file is present with a fixed byte size, and extracts it
 * into the app's private files directory. isDelivered only reads the file system.
 * unzipExpansionFile starts extraction through ZipExtractor and hands it an UnzipErrorListener,
 * whose onError resets AppSettings.unzipState to UNZIPPING_NEEDED and saves that state's name in
 * shared preferences, keyed by the OBB file name.
 */
package expansion;

import android.content.SharedPreferences;
import android.os.Environment;

import app.prefs.AppSettings;
import com.valtalix.ixpandcharger.App;

import java.io.File;
import java.io.IOException;

public final class ExpansionFiles {

    public static final class UnzipErrorListener {

        /**
         * Sets the in-memory state before writing it, so the saved string matches
         * AppSettings.unzipState; apply() writes the preference asynchronously.
         */
        public final void onError(ZipExtractor.UnzipError error) {
            timber.log.Timber.Forest.e("unZipExpansionFile : onError : %s", error);
            AppSettings.unzipState = AppSettings.UnzipState.UNZIPPING_NEEDED;
            SharedPreferences.Editor editor = AppSettings.getPreferences().edit();
            editor.putString("main.294.com.sandisk.ixpandcharger.obb", AppSettings.unzipState.name());
            editor.apply();
        }
    }
 
    public static boolean isDelivered() {
        boolean isDownloadedFilesValid = false;
        File mainObbFileInfo = new File(App.instance.getApplicationContext().getObbDir(), "main.294.com.sandisk.ixpandcharger.obb");
        if( !mainObbFileInfo.exists() ) {
            timber.log.Timber.Forest.d("expansionFilesDelivered : %s", false);
            return false;
        }

        final File updatedMainObbFileInfo = new File(Environment.getExternalStorageDirectory().toString() + ObbPaths.obbDirPath
                + App.instance.getApplicationContext().getPackageName() + File.separator
                + "main.294.com.sandisk.ixpandcharger.obb");

        // Returns true only when the first file exists and this second path, built from external
        // storage, ObbPaths.obbDirPath and the package name, exists with exactly 74541835 bytes;
        // any other size counts as not delivered.
        if( updatedMainObbFileInfo.exists() && updatedMainObbFileInfo.length() == 74541835L ) {
            isDownloadedFilesValid = true;
        }
        timber.log.Timber.Forest.d("expansionFilesDelivered: isDownloadedFilesValid - %s", isDownloadedFilesValid);

        return isDownloadedFilesValid;
    }

    public static void unzipExpansionFile() {
        timber.log.Timber.Forest.d("unZipExpansionFile : ");
        final File mainObbFile = new File(App.instance.getApplicationContext().getObbDir(), "main.294.com.sandisk.ixpandcharger.obb");
        final File destinationDirectory = new File(App.instance.getApplicationContext().getFilesDir().getPath());
        try {
            ZipExtractor.INSTANCE.extract(mainObbFile, destinationDirectory, new UnzipErrorListener());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** unzipExpansionFile under the name some callers use. */
    public static void unzip() {
        unzipExpansionFile();
    }
}
