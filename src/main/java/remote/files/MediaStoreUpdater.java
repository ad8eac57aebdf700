/*
 * Declares update operations for an image, audio file or video given by path, plus a folder scan.
 * The nested callback lets a scan hand over batches of PairRecord, signal that collection has
 * finished, or report an OperationStatus error.
 */
package remote.files;

import java.util.ArrayList;

import app.backup.FileEntry2;
import app.backup.OperationStatus;
import app.records.PairRecord;

public interface MediaStoreUpdater {
    boolean updateImage(String name, String path) throws Exception;

    void scanFolder(FileEntry2 fileEntry2, IUpdateCallback backupCallback, int option) throws Exception;

    boolean updateAudio(String path) throws Exception;

    boolean updateVideo(String name, String path) throws Exception;

    /**
     * Receives the backup pairs (source file, destination folder) a scan collects.
     */
    interface IUpdateCallback {
        boolean onItemsBatchCollected(ArrayList<PairRecord> data);

        void onItemsCollectCompleted(ArrayList<PairRecord> data);

        void onError(OperationStatus status);
    }
}
