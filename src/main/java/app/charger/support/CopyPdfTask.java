/*
 * Lists the top level of the assets, reads every name ending in .pdf fully into memory and queues
 * a low-priority write of those bytes to "/name" on the current storage location through the file
 * repository. Each successful write sets the preference flag through PdfWriteListener. With no
 * connected storage or no asset list, nothing is done.
 */
package app.charger.support;

import android.content.res.AssetManager;
import android.os.AsyncTask;

import com.valtalix.ixpandcharger.App;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import app.backup.FileEntry2;
import app.backup.OperationStatus;
import app.backup.Priority;
import app.callback2.ChunkListener;
import app.copy.ByteArrayTransferListener;
import app.prefs.AppSettings;
import app.storage.FileSystemCapabilities;
import app.task.Task;
import base.App2;
import callbacks.OS3StorageLocation;
import logging.Logger;
import repository.FileRepository;

/**
 * Copies the PDF documents bundled in the app's assets to the root of the connected charger, once:
 * when every copy has succeeded the flag "key_is_updated_2021_pdf_available_on_charger" is set,
 * and the backup service does not start this task again.
 */
public final class CopyPdfTask extends AsyncTask<Void, Void, Void> {

    @Override
    public final Void doInBackground(Void... params) {
        // Read once, so every file goes to the location that was connected when the task started.
        OS3StorageLocation storageLocation = App.storageLocation;
        if (storageLocation == null) {
            return null;
        }
        try {
            AssetManager assets = App.instance.getAssets();
            // The empty path lists only the top level of the assets; subfolders are not searched.
            String[] names = assets.list("");
            if (names == null) {
                return null;
            }
            for (String name : names) {
                // The match ignores case, so "Guide.PDF" is copied and "guide.pdf.txt" is not.
                if (!name.toLowerCase().endsWith(".pdf")) {
                    continue;
                }
                byte[] data;
                try (InputStream in = assets.open(name)) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    // The file is copied in 8 KiB chunks until read returns -1, so the whole PDF
                    // is held in one array and memory grows with its size.
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                    data = out.toByteArray();
                }
                // The target keeps the asset's name at the storage root, so "manual.pdf" becomes
                // "/manual.pdf".
                FileEntry2 target = new FileEntry2(storageLocation, name, "/" + name, true);
                FileRepository fileRepository = App2.instance.fileRepositoryProvider.get();
                FileSystemCapabilities fileSystem = fileRepository.getFileSystem(target);
                Task task = fileSystem.writeBytes(new ByteArrayTransferListener(new PdfWriteListener(), target), target, Priority.LOW, data);
                // The write runs once its task is handed to the location's tracker.
                if (task != null) {
                    fileRepository.trackerRegistry.getTracker(target.trackerKey).add(task);
                }
            }
        } catch (IOException e) {
            // An IOException ends the loop, so later PDFs are not queued; writes queued before it
            // still run.
            Logger.logger.debug("CopyPdfTask: " + e.getMessage(), new Object[0]);
        }
        return null;
    }

    /** Marks the PDF as present on the charger once it was written. */
    public static final class PdfWriteListener implements ChunkListener {
        @Override
        public final void onResult(FileEntry2 fileEntry) {
            // Runs for each successful write, and each one sets the same flag to true. apply()
            // saves it in the background.
            AppSettings.getPreferences().edit().putBoolean("key_is_updated_2021_pdf_available_on_charger", true).apply();
        }

        @Override
        public final void onPartial(OperationStatus operationStatus, FileEntry2 fileEntry) {
            // A failed write is only logged; the flag is left as it was.
            Logger.logger.debug("CopyPdfTask: write failed: " + operationStatus, new Object[0]);
        }
    }
}
