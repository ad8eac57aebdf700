package listeners;

/**
 * The file upload result callback, under the name the storage operations of the backup use
 * (see {@link app.callback2.ChunkListener}).
 */
public interface UploadListener extends app.callback2.ChunkListener {
}
