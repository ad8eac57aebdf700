/*
 * Single instance holding the LiveData of the secure backup screen. Producers build StatusData and
 * hand it to the Poster, which uses postValue so any thread may report. showResult posts a final
 * state, and showNotification forwards to SecuringBackUpService.
 */
package app.charger.support;

import androidx.lifecycle.MutableLiveData;

import com.valtalix.ixpandcharger.services.SecuringBackUpService;

import app.backup.FileEntry2;
import app.backup2.BackupState;

/**
 * Publishes the progress and result of securing a backup (moving it into the vault) to
 * SecuringBackUpActivity, and posts its notifications.
 */
public final class BackupNotifier2 {

    /**
     * Created eagerly, so getInstance always returns the same object without locking.
     */
    private static final BackupNotifier2 instance = new BackupNotifier2();

    /** The latest state of the secure backup; null when nothing is to be shown. */
    public final MutableLiveData<StatusData> statusLiveData = new MutableLiveData<>();

    /** Errors for the screen; nothing in the app posts one at present. */
    public final MutableLiveData<Object> errorLiveData = new MutableLiveData<>();

    /** Posts to statusLiveData from any thread. */
    public final Poster progress = new Poster();

    private BackupNotifier2() {
    }

    public static BackupNotifier2 getInstance() {
        return instance;
    }

    /**
     * One state of the secure backup. text is the line shown (progress or result), status the
     * title of a result, progress the percentage and file the item being moved, if any.
     */
    public static class StatusData {
        public final String text;
        public final String status;
        public final int progress;
        public final FileEntry2 file;
        /**
         * state tells observers which phase this is; showResult always uses COMPLETED.
         */
        public final BackupState state;

        public StatusData(String text, String status, int progress, FileEntry2 file, BackupState state) {
            this.text = text;
            this.status = status;
            this.progress = progress;
            this.file = file;
            this.state = state;
        }
    }

    /** A progress (or pause) update. */
    public static final class Progress extends StatusData {
        public Progress(String text, String status, int progress, FileEntry2 file, BackupState state) {
            super(text, status, progress, file, state);
        }
    }

    /**
     * An inner class, so it can reach the enclosing instance's statusLiveData.
     */
    public final class Poster {
        public void post(StatusData data) {
            // postValue keeps only the newest value until the main thread runs, so quick updates
            // may be merged and only the last one delivered.
            statusLiveData.postValue(data);
        }
    }

    /** The end of the secure backup: title is the result ("completed" or "unable to finish"). */
    public void showResult(String title, String text) {
        // title becomes status and text stays text, with progress 100 and no file. For example,
        // showResult("Completed", "12 files secured") gives status "Completed" and text "12 files
        // secured".
        progress.post(new StatusData(text, title, 100, null, BackupState.COMPLETED));
    }

    public void showNotification(String title, String text) {
        SecuringBackUpService.showNotification(title, text);
    }
}
