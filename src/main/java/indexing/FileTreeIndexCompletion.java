/*
 * Ends a file tree indexing run: writes the last partial batch, reports completion with the first
 * root's storage location, then clears the manager's running state.
 */
package indexing;

public final class FileTreeIndexCompletion implements IndexingManager.IndexCompletionCallback {

    public final IndexingManager.FileTreeIndexTask task;
    public final IndexingManager manager;

    public FileTreeIndexCompletion(IndexingManager.FileTreeIndexTask task, IndexingManager manager) {
        this.task = task;
        this.manager = manager;
    }

    @Override
    public void onFinished() {
        this.manager.flushBatch();
        // The task's root list must hold at least one entry; startIndex always supplies two or
        // four.
        this.task.callback.onComplete(this.task.fileItems.get(0).createdTime);
        this.task.getOwner().resetState();
    }
}
