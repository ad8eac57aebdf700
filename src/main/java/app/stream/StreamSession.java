/*
 * Holds one HTTP response's streaming state. CacheInputStream serves an inclusive byte range of a
 * storage file through an 8 MiB buffer. Each time the buffer runs dry, it asks the repository's
 * reader for the next chunk, submits the task to the location's dispatcher, and blocks on a latch
 * until SourceReadListener fills the buffer or records an error. getMimeType picks the response
 * content type from the file extension.
 */
package app.stream;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CountDownLatch;

import app.backup.FileEntry2;
import app.backup.OperationStatus;
import app.backup.Priority;

import app.task.ReadFileOperation;

import repository.FileRepository;

import logging.Logger;

import storage.StorageLocation;
import app.task.Task;

public final class StreamSession {
    /**
     * This is 8 MiB, the largest chunk requested from storage in one read.
     */
    private static final int CACHE_SIZE_BYTES = 8388608;

    public FileEntry2 source;
    public boolean gzip;
    public FileRepository provider;
    public CacheInputStream stream;

    public static String getMimeType(FileEntry2 entry) {
        String mimeType;
        // The extension is the text after the last dot, or the whole name if there is none.
        // Matching is case-sensitive, so "MP4" falls to the default.
        String extension = entry.name.substring(entry.name.lastIndexOf(".") + 1);
        switch (extension) {
            case "avi":
                mimeType = "video/x-msvideo";
                break;
            case "mkv":
                mimeType = "video/x-matroska";
                break;
            case "flv":
                mimeType = "video/x-flv";
                break;
            case "mov":
                mimeType = "video/quicktime";
                break;
            case "wmv":
                mimeType = "video/x-ms-wmv";
                break;
            case "3gp":
                mimeType = "video/3gpp";
                break;
            case "mp3":
                mimeType = "audio/mpeg";
                break;
            case "mp4":
                mimeType = "video/mp4";
                break;
            case "flac":
                mimeType = "audio/flac";
                break;
            default:
                mimeType = "video/mpeg";
                break;
        }
        return mimeType;
    }

    public final class ReadBuffer {
        public int size;
        public byte[] data;
        public int position;
    }

    public final class CacheInputStream extends InputStream {
        /**
         * The offset is the next file position to fetch, and end is the last byte to serve
         * (inclusive). SourceReadListener advances the offset after each chunk.
         */
        public final FileEntry2 source;
        public final StorageLocation storage;
        public final ReadBuffer buffer = new ReadBuffer();
        public long offset;
        public final long end;
        public OperationStatus error;
        public Task operation;

        public CacheInputStream(FileEntry2 source, long from, long to) {
            buffer.data = new byte[CACHE_SIZE_BYTES];
            buffer.size = 0;
            buffer.position = 0;

            this.source = source;
            this.offset = from;
            this.end = to;
            // This location selects the dispatcher that runs the read tasks.
            this.storage = source.createdTime;
        }

        @Override
        public final void close() throws IOException {
            Logger.tree.debug("close stream");
            if (operation instanceof ReadFileOperation) {
                ReadFileOperation operation2 = (ReadFileOperation) operation;
                var read = Task.TaskState.RUNNING == operation2.state.get();
                if (read) {
                    Logger.tree.info("Close IORReadOperation for fd " + operation2.handle);
                }
                operation.cancel();
            }
            buffer.data = null;
        }

        @Override
        public final int read() {
            return -1;
        }

        @Override
        public final int read(byte[] data, int pos, final int size) {
            // end is inclusive
            if (buffer.position >= buffer.size && offset <= end) {
                // The chunk size is the smaller of the bytes left and CACHE_SIZE_BYTES. For offset
                // 0 and end 9999999, the first chunk is 8388608 bytes and the next is 1611392.
                long remaining = end - offset + 1;
                int cloudRes;
                if (remaining > CACHE_SIZE_BYTES) {
                    //read to the end of the cache from the storage
                    cloudRes = CACHE_SIZE_BYTES;
                } else {
                    cloudRes = (int) remaining;
                }

                Logger.tree.verbose("read " + cloudRes + " from storage with offset: " + offset);

                // A fresh latch per chunk makes this call block until the listener counts it down.
                final CountDownLatch latch = new CountDownLatch(1);
                long present = offset;
                final int finalCloudRes = cloudRes;
                final SourceReadListener listener = new SourceReadListener(this, finalCloudRes, buffer.data, latch);
                var reader = provider.getReader(source);
                operation = reader.read(source, present, finalCloudRes, Priority.HIGH, listener);
                if (operation != null) {
                    var scheduler2 = provider.scheduler;
                    var dispatcher1 = scheduler2.getDispatcher(storage);
                    dispatcher1.submit(operation);
                }
                try {
                    latch.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // An error recorded by the listener ends the stream.
                if (error != null) {
                    return -1;
                }
            }

            // Copies at most size bytes, or fewer if fewer remain in the buffer. The method
            // returns -1 once the buffer is drained and offset has passed end.
            int inCache = size;
            if (buffer.position >= buffer.size) {
                Logger.tree.verbose("Cache is empty curr: " + buffer.position + " available: " + buffer.size);
                inCache = -1;
            } else {
                int available = buffer.size - buffer.position;
                if (available <= size) {
                    inCache = available;
                }
                Logger.tree.verbose("read " + inCache + " bytes from cache starting from: " + buffer.position);
                System.arraycopy(buffer.data, buffer.position, data, pos, inCache);
                buffer.position += inCache;
            }

            return inCache;
        }
    }
}
