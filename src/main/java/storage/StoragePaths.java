package storage;

import android.content.Context;
import android.os.Environment;

import java.io.File;

import timber.log.Timber;

public final class StoragePaths {

    public Context context;
    public String internalMemoryPath;
    public String sdCardPath;

    public final void detectStoragePaths()
    {
        String primaryStoragePath = Environment.getExternalStorageDirectory().getAbsolutePath();
        boolean isPrimaryExternal = Environment.isExternalStorageRemovable();

        if (isPrimaryExternal) {
            sdCardPath = primaryStoragePath;
        }
        else {
            internalMemoryPath = primaryStoragePath;
        }

        File[] files = context.getExternalFilesDirs(null);
        Timber.Forest.v("files.length " + files.length);
        // Any app files directory outside the internal storage path marks the external volume root
        for (File file : files) {
            if(file != null) {
                String secStoragePath = file.getAbsolutePath();
                // Concatenating with an empty string turns a null internalMemoryPath into the
                // text "null", so when primary storage is removable nearly every entry counts as
                // external.
                if (!secStoragePath.contains(internalMemoryPath + "")) {
                    int index = secStoragePath.indexOf("/Android");
                    // The volume root is the prefix before "/Android"; an index of 0 or -1 gives
                    // no usable root and is skipped.
                    if (index > 0)
                        sdCardPath = secStoragePath.substring(0, index);
                }
            }
        }
    }

    /**
     * Falls back to the paths Android reports for the primary storage and the app's external
     * files folders.
     */
    public final void useDefaultPaths() {
        detectStoragePaths();
    }
}
