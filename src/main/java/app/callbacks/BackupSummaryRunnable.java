/*
 * Formats the summary from the service's successCount and the sum of its photo and video totals,
 * then posts a BackupTask to the main looper.
 */
package app.callbacks;

import android.os.Handler;
import android.os.Looper;

import com.valtalix.ixpandcharger.R;
import com.valtalix.ixpandcharger.services.SecuringBackUpService;

/**
 * Runs when a securing move has finished: builds the summary line (items moved of the photos and
 * videos found) and hands it to the service's completion task on the main thread, which reloads
 * the vault, notifies and stops the service.
 */
public final class BackupSummaryRunnable implements Runnable {
    public final SecuringBackUpService service;

    public BackupSummaryRunnable(SecuringBackUpService service) {
        this.service = service;
    }

    @Override
    public void run() {
        // For 42 items moved out of 30 photos and 15 videos found, the format arguments are 42 and
        // 45.
        final String text = service.getString(R.string.str_media_backup_progress,
                service.successCount, service.totalPhotos + service.totalVideos);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // BackupTask is an inner class of the service, hence the service-qualified new; it
                // is built and executed on the main thread.
                service.new BackupTask(text).execute();
            }
        });
    }
}
