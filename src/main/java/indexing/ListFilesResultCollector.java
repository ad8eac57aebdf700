package indexing;

import java.util.List;

import app.backup.FileEntry2;
import app.backup.OperationStatus;
import app.callback2.ProgressListener;
import logging.Logger;

/**
 * Receives a listing for traverseFileItems and releases the waiting traversal either way.
 */
public final class ListFilesResultCollector implements ProgressListener {

    public final IndexingManager.ListFilesResult result;

    public ListFilesResultCollector(IndexingManager.ListFilesResult result) {
        this.result = result;
    }

    @Override
    public void onFailure(OperationStatus status) {
        Logger.instance.debug("onListFilesError error = " + status.name(), new Object[0]);
        // On failure the result keeps its empty list, so the traversal sees no children for that
        // folder.
        this.result.latch.countDown();
    }

    @Override
    public void onBatch(List<FileEntry2> batch) {
        Logger.instance.debug("onListFilesSuccess fileItems.count = " + batch.size(), new Object[0]);
        IndexingManager.ListFilesResult result = this.result;
        // The batch is stored before the latch is released, so the waiting thread reads it after
        // the wait returns.
        result.fileItems = batch;
        result.latch.countDown();
    }
}
