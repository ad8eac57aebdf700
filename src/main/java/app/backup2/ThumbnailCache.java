/*
 * Serves and creates contact photo thumbnails stored as PNG files in a ".contactThumbnails" folder
 * under the app's cache directory. requestThumbnail pushes a request onto the front of a capped
 * deque and, when no worker is marked running, submits a ThumbnailWorker to a one-thread executor.
 * The worker drains the deque newest first, loads the cached file and passes the bitmap to the
 * request's callback, or hands the record to ContactBackupHandler.regenerateFromVcf when the file
 * is missing or empty. createThumbnails scales a photo to 64 and 144 pixel squares and stores each
 * through saveThumbnail, the same file names buildFile gives the worker.
 */
package app.backup2;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import base.App2;
import app.selranor.FileContentResponse;
import app.backup.FileEntry2;
import app.backup.FileType;
import app.backup.OperationStatus;
import logging.Logger;
import app.operation.OperationFactory;
import app.contacts.provider.ContactsSource;
import app.records.ContactRecord;
import storage.StorageLocation;
import app.thumbnail.ThumbnailCallback;

import com.valtalix.everest.blocks.backup.FileOperationException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.concurrent.ConcurrentLinkedDeque;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ThumbnailCache {
    public final OperationFactory store;
    public final ContactsSource reader;
    public final ContactBackupHandler vcardSource;
    public final StorageOperations fileStore;
    /**
     * Set lazily from fileStore.findConnectedStorage by buildFile or saveThumbnail, then reused
     * for every file entry.
     */
    public StorageLocation storage = null;
    public final ExecutorService executor = Executors.newFixedThreadPool(1, new ThumbnailThreadFactory());
    /**
     * Set to true by the requester that submits a worker and cleared by that worker once the deque
     * is empty, so a new worker is submitted only after the previous one has let go of the flag.
     */
    public final AtomicBoolean running = new AtomicBoolean(false);

    /**
     * Cap on queued requests; requestThumbnail removes the oldest ones beyond this count.
     */
    private final static int MAX_THUMBNAIL_REQUESTS = 40;
    @SuppressLint("NewApi")
    public final ConcurrentLinkedDeque<ThumbnailRequest> requests = new ConcurrentLinkedDeque<>();

    public final class ThumbnailWorker implements Runnable {
        @Override
        public void run() {
            while (true) {
                // New requests are added at the front, so the most recent request is served first.
                ThumbnailRequest request = requests.pollFirst();

                if (request != null) {
                    BackupDescriptor contact = request.contact;
                    ThumbnailCallback callback = request.callback;

                    try {
                        // Any contact that is not a ContactRecord throws ClassCastException here,
                        // which the catch below reports as a failure.
                        ContactRecord record = (ContactRecord) contact;
                        // record.value, parsed as a long, and record.label become buildFile's
                        // contact id and lookup key, the same pairing ThumbnailLoadCallback uses
                        // when it creates the files.
                        FileEntry2 file = buildFile(Long.valueOf(record.value), record.label, request.large);

                        // A cancelled request is dropped without any callback; cancellation is
                        // only seen if set before this check.
                        if (request.cancelled) {
                            Logger.INSTANCE.debug("Thumbnail generation cancelled for contact " + contact.getStatusText());
                        } else if (!store.cache.lookup(file).exists(file)) {
                            ContactBackupHandler vcardSource = ThumbnailCache.this.vcardSource;
                            Logger.INSTANCE.debug("Thumbnail not found for contact " + contact.getStatusText() + ", regenerating from VCF");
                            vcardSource.regenerateFromVcf(record, request);
                        } else {
                            file.size = new File(file.path).length();
                            // loadBitmap returns null for an empty file or bytes that do not
                            // decode, and both cases are regenerated from the vCard instead of
                            // failing.
                            Bitmap bitmap = loadBitmap(ThumbnailCache.this, file);

                            if (bitmap != null) {
                                Logger.INSTANCE.debug("Thumbnail provided for contact " + contact.getStatusText());
                                callback.onThumbnail(bitmap, file);
                            } else {
                                Logger.INSTANCE.debug("Failed to load thumbnails for contact " + contact.getStatusText() + ", regenerating from VCF");
                                ContactBackupHandler vcardSource = ThumbnailCache.this.vcardSource;
                                vcardSource.regenerateFromVcf(record, request);
                            }
                        }

                    } catch (Exception x) {
                        // Any exception, including one from regenerateFromVcf, ends this request
                        // with THUMBNAIL_OPERATION_FAILED and a null file, and the loop moves on
                        // to the next request.
                        String message = "Exception during thumbnail generation for contact " + contact.getStatusText() + ": " + x.getMessage();

                        Logger.INSTANCE.error(message);
                        callback.onFailure(OperationStatus.THUMBNAIL_OPERATION_FAILED, null);
                    }

                } else if (running.compareAndSet(true, false)) {
                    // A request queued before the flag was cleared would otherwise be left unserved.
                    if (requests.isEmpty() || !running.compareAndSet(false, true)) {
                        // Exiting while a request is queued happens only when a requester has
                        // already set running again and submitted a new worker, which the
                        // single-thread executor starts after this one returns.
                        break;
                    }
                }
            }
        }
    }

    public ThumbnailCache(OperationFactory store, ContactsSource reader, ContactBackupHandler vcardSource,
                          StorageOperations fileStore) {
        this.store = store;
        this.reader = reader;
        this.vcardSource = vcardSource;
        this.fileStore = fileStore;
    }

    public static String getCacheDirectory() {
        // The external cache is used when external storage is mounted or not removable and
        // getExternalCacheDir returns a directory; otherwise the internal cache is used, so the
        // folder can change if the storage state changes between calls.
        if ("mounted".equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
            File result = App2.app.getContext().getExternalCacheDir();

            if (result != null) {
                return result.getAbsolutePath();
            }
        }

        return App2.app.getContext().getCacheDir().getAbsolutePath();
    }

    /**
     * Returns the queued request so the caller can set its cancelled flag; requests dropped by the
     * cap get no callback.
     */
    public ThumbnailRequest requestThumbnail(BackupDescriptor contact, ThumbnailCallback callback, boolean large) {
        Object [] args = { contact.getStatusText() };
        String message = String.format("getThumbnail: Start getting thumbnail for contact: %s", args);

        Logger.INSTANCE.debug(message);
        ThumbnailRequest request = new ThumbnailRequest(contact, callback, large);

        if (!requests.offerFirst(request)) {
            Logger.INSTANCE.debug("getThumbnail: failed to submit new request for thumbnail generation");
            return null;
        }

        // Drop the oldest requests beyond the limit
        while (requests.size() > MAX_THUMBNAIL_REQUESTS) {
            ThumbnailRequest r2 = requests.removeLast();

            if (r2 == null) {
                break;
            }
        }

        // Only the caller that switches running from false to true submits a worker, so a burst of
        // requests starts a single worker.
        if (running.compareAndSet(false, true)) {
            ThumbnailWorker worker = new ThumbnailWorker();
            executor.submit(worker);
        }

        return request;
    }

    public FileEntry2 buildFile(long contactId, String lookupKey, boolean large) {
        if (storage == null) {
            storage = fileStore.findConnectedStorage();
        }
        // The name is the contact id, "--", the lowercase hex of the lookup key's default-charset
        // bytes, and "--large" for the large size; each byte becomes exactly two hex digits, so id
        // 42 with key "ab" gives "42--6162" or "42--6162--large".
        byte[] keyBytes = lookupKey.getBytes();
        StringBuilder hex = new StringBuilder(keyBytes.length * 2);
        for (byte keyByte : keyBytes) {
            hex.append(String.format("%02x", keyByte));
        }
        Object [] cargs = { Long.valueOf(contactId), hex.toString(), (large ? "--large" : "") };
        String name = String.format("%d--%s%s", cargs);


        // Must be the same folder that saveThumbnail creates, or lookups would miss saved files.
        String directory = getCacheDirectory() + File.separator + ".contactThumbnails";
        String path = directory + File.separator + name;
        FileEntry2 file = new FileEntry2(storage, name, path, true);
        file.type = FileType.DOCUMENT;

        return file;
    }

    public void saveThumbnail(Bitmap bitmap, FileEntry2 file) throws FileOperationException {
        String message = "saveContactThumbnail: " + file.path;
        Logger.INSTANCE.debug(message);

        StorageLocation storage = this.storage;

        if (storage == null) {
            storage = fileStore.findConnectedStorage();
            this.storage = storage;
        }
        String directory = getCacheDirectory() + File.separator + ".contactThumbnails";
        File dirObj = new File(directory);

        // mkdirs also creates missing parent folders; if the folder cannot be made, the save stops
        // with CREATE_DIRECTORY_FAILED.
        if (!dirObj.exists() && !dirObj.mkdirs()) {
            message = "Failed to create thumbnails directory " + directory;

            Logger.INSTANCE.error(message);
            throw new FileOperationException(message, OperationStatus.CREATE_DIRECTORY_FAILED);
        }

        // An existing file is deleted first so the upload replaces it.
        if (store.cache.lookup(file).exists(file)) {
            fileStore.deleteItem(file);
        }

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        byte[] data = stream.toByteArray();
        Logger.INSTANCE.debug("Compressed thumbnails size: " + data.length);
        OperationStatus status = fileStore.uploadFile(file, data);
        // A null status means the upload succeeded; any other status is thrown with the file path
        // in the message.
        if (status != null) {
            message = "Failed to write image for the contact " + file.path + ": " + status.toString();
            Logger.INSTANCE.error("ub.s");
            throw new FileOperationException(message, status);
        }
    }

    /**
     * Returns null without an error when the file is empty (FILE_SIZE_ZERO) or when its bytes do
     * not decode; any other failed download is thrown as FileOperationException.
     */
    public static Bitmap loadBitmap(ThumbnailCache cache, FileEntry2 file)
            throws Exception {
        Bitmap bitmap = null;
        FileContentResponse<byte[]> response = new FileContentResponse<byte[]>();

        OperationStatus status = cache.fileStore.downloadFile(file, response);
        if (status != null) {
            if (status != OperationStatus.FILE_SIZE_ZERO) {
                String message = "Failed to load image for the contact " + file.name + ": " + status.toString();

                Logger.INSTANCE.error(message);
                throw new FileOperationException(message, status);
            }
        } else {
            byte[] data = response.getContents();
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        }

        return bitmap;
    }

    public ThumbnailPair createThumbnails(long contactId, String lookupKey, Bitmap bitmap)
            throws FileOperationException {
        // Each size is scaled to an exact square without filtering, so a non-square photo is
        // stretched, and a photo already of that size is reused as is. The small file is saved
        // first, so if that save throws, no large file is written.
        final int size = 64;
        Bitmap smallBitmap;

        if (bitmap.getWidth() != size || bitmap.getHeight() != size) {
            smallBitmap = Bitmap.createScaledBitmap(bitmap, size, size, false);
        } else {
            smallBitmap = bitmap;
        }

        FileEntry2 smallFile = buildFile(contactId, lookupKey, false);

        saveThumbnail(smallBitmap, smallFile);

        final int largeSize = 144;
        Bitmap largeBitmap;

        if (bitmap.getWidth() != largeSize || bitmap.getHeight() != largeSize) {
            largeBitmap = Bitmap.createScaledBitmap(bitmap, largeSize, largeSize, false);
        } else {
            largeBitmap = bitmap;
        }

        FileEntry2 largeFile = buildFile(contactId, lookupKey, true);

        saveThumbnail(largeBitmap, largeFile);

        return new ThumbnailPair(smallBitmap, smallFile, largeBitmap, largeFile);
    }

    /**
     * Both bitmaps with the files they were saved to, as returned by createThumbnails.
     */
    public final static class ThumbnailPair {
        public final Bitmap smallBitmap;
        public final FileEntry2 smallFile;
        public final Bitmap largeBitmap;
        public final FileEntry2 largeFile;

        public ThumbnailPair(Bitmap smallBitmap, FileEntry2 smallFile, Bitmap largeBitmap, FileEntry2 largeFile) {
            this.smallBitmap = smallBitmap;
            this.smallFile = smallFile;
            this.largeBitmap = largeBitmap;
            this.largeFile = largeFile;
        }
    }

    /**
     * Same as requestThumbnail; the request goes into the same queue.
     */
    public ThumbnailRequest generateThumbnail(BackupDescriptor contact, ThumbnailCallback callback, boolean large) {
        return requestThumbnail(contact, callback, large);
    }

    /**
     * Same as requestThumbnail; the request goes into the same queue.
     */
    public ThumbnailRequest loadDetails(BackupDescriptor contact, ThumbnailCallback callback, boolean large) {
        return requestThumbnail(contact, callback, large);
    }
}
