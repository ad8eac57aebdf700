/*
 * On an AsyncTask, doInBackground streams the response body into the file and feeds the same bytes
 * into a SHA-256 digest, so the data passes through once. It returns either the entry or the
 * caught exception, and onPostExecute on the main thread tells the two apart by type.
 */
package download;

import android.os.AsyncTask;
import android.os.Environment;

import app.backup.FileEntry2;
import ble.api.BleOperations;
import com.valtalix.ixpandcharger.App;
import logging.Logger;
import okhttp3.ResponseBody;
import upgrade.UpgradeListener;
import util.Preconditions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;

/**
 * Writes a downloaded firmware body to fileName in the app's external Documents folder, where the
 * upload step reads it, and hands callback a FileEntry2 for it whose checksum is the SHA-256 of
 * what was written. A failed write goes to callback.onFailure.
 */
public final class DownloadTask extends AsyncTask<ResponseBody, Void, Object> {
    public UpgradeListener listener;
    public BleOperations.Callback callback;
    public String fileName;

    @Override
    public final Object doInBackground(ResponseBody... bodies) {
        File file = new File(App.instance.getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), fileName);
        try (InputStream in = bodies[0].byteStream(); OutputStream out = new FileOutputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] buffer = new byte[8192];
            int read;
            // Only the count returned by each read is written and hashed, so a short final chunk
            // adds no stale bytes from the buffer.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                digest.update(buffer, 0, read);
            }
            FileEntry2 entry = new FileEntry2(null, file.getName(), file.getPath(), true);
            // The digest covers exactly the bytes written to the file.
            entry.checksum = Preconditions.toHexString(digest.digest());
            return entry;
        } catch (Exception e) {
            Logger.instance.logError("DownloadTask: " + e.getMessage());
            // The exception is returned as the result rather than thrown, because doInBackground
            // cannot report a failure any other way; onPostExecute checks for a Throwable.
            return e;
        } finally {
            // Closes the body even when the file stream or the digest could not be set up.
            bodies[0].close();
        }
    }

    @Override
    public final void onPostExecute(Object result) {
        // With no callback the outcome is dropped, and a file that was written stays on disk.
        if (callback == null) {
            return;
        }
        if (result instanceof Throwable) {
            callback.onFailure((Throwable) result);
        } else {
            callback.onSuccess(result);
        }
    }
}
