/*
 * Per-item callbacks of a move: success carries the item's index, progress carries the chunk plan,
 * and an error carries the failing status and item.
 */
package listeners;

import app.backup.ChunkPlan;
import app.backup.FileEntry2;
import app.backup.OperationStatus;

/**
 * Told about the items of a move: each moved item with its index, progress of the item being
 * moved, and failures.
 */
public interface OperationListener {
    void onFileMoveSuccess(int currentIndex, FileEntry2 currentItem);

    void onMoveError(OperationStatus operationStatus, FileEntry2 currentItem);

    void onMoveProgress(ChunkPlan chunkPlan, FileEntry2 fileItem);
}
