package indexing;

/**
 * Completion that does nothing, passed to nested traversal levels.
 */
public final class NoOpIndexCompletion implements IndexingManager.IndexCompletionCallback {
    @Override
    public void onFinished() {
    }
}
