/*
 * Produces a thumbnail bitmap for one photo, video or audio entry as a queued task. The
 * constructor sets only the priority, so the file manager, item, size and callback must be
 * assigned before execute dereferences them. execute claims the task by moving it from NEW to
 * RUNNING and rejects missing files, other types, and internal or SD card entries without
 * permission. It then decodes a photo from the file's bytes, or takes a video frame or an audio
 * track's embedded picture from a stream URL. A bitmap goes to callback.onSuccess, and any failure
 * goes through fail; both end in COMPLETED.
 */
package app.task;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.util.Log;
import app.backup.FileEntry2;
import app.backup.FileType;
import app.backup.OperationStatus;
import app.backup.Priority;
import app.backup.ThumbnailSize;
import app.backup3.BitmapUtil;
import app.backup3.PermissionChecker;
import app.thumbnail.ThumbnailCallback;
import app.filesystem.FileSystemOps;
import app.filesystem.FileSystemRegistry;
import app.filesystem.OpenMode;
import logging.Logger;
import storage.StorageType;
import app.task.Task;
import app.stream.StreamUrlBuilder;
import app.task2.BaseTask;
import java.io.IOException;
import java.net.URL;
import java.util.HashMap;

public final class ThumbnailOperation extends BaseTask {

    /**
     * Shared by the video and audio branches, the end of execute and fail, so whichever path ends
     * the task can release it.
     */
    public MediaMetadataRetriever metadataRetriever;

    public FileSystemRegistry queueFactory;
    /**
     * Used for the existence check and for opening, reading and closing photo files.
     */
    public FileSystemOps fileManager;

    /**
     * Copied from item.type at the start of execute.
     */
    public FileType fileType;

    public FileEntry2 item;
    /**
     * Target width and height used to compute the photo sample size.
     */
    public ThumbnailSize thumbnailSize;
    public ThumbnailCallback callback;

    public ThumbnailOperation(Priority priority) {
        super(priority);
    }

    @Override
    public boolean suspend() {
        return false;
    }

    @Override
    public void execute() throws IllegalStateException {
        // Retry only while the task is still NEW; any other state means it was already started
        do {
            if (this.state.compareAndSet(Task.TaskState.NEW, Task.TaskState.RUNNING)) {

                // Each early rejection goes through fail, which reports the status and sets
                // COMPLETED.
                if (!this.fileManager.exists(this.item)) {
                    fail(OperationStatus.FILE_NOT_FOUND);
                    return;
                }

                this.fileType = this.item.type;
                if (!FileType.PHOTO.equals(this.fileType) && !FileType.VIDEO.equals(this.fileType) &&
                        !FileType.AUDIO.equals(this.fileType)) {
                    fail(OperationStatus.NOT_MATCHED_TYPE);
                    return;
                }

                StorageType checkStorageType = this.item.storageLocation.getType();
                // The permission check applies only to internal memory and SD card entries; other
                // storage types skip it.
                if ((StorageType.INTERNAL_MEMORY.equals(checkStorageType) || StorageType.SD_CARD.equals
                        (checkStorageType)) && !(PermissionChecker.isGranted())) {
                    fail(OperationStatus.PERMISSION_NOT_GRANTED);
                    return;
                }

                Bitmap bitmap = null;
                switch (this.fileType) {
                    case PHOTO:
                        Logger.instance.info(String.format("Getting %s thumbnail for FileItem: %s", "PHOTO", this.item
                                .path));
                        Log.i("PrisaRio", String.format("Getting %s thumbnail for FileItem: %s", "PHOTO", this
                                .item.path));
                        // A negative handle leaves the switch with bitmap still null, which then
                        // fails with THUMBNAIL_OPERATION_FAILED.
                        long fd = this.fileManager.openHandle(this.item, OpenMode.READ);
                        if (fd < 0) {
                            Logger.instance.warn("getPhotoThumbnail: Opening failed, fd < 0");
                            break;
                        }

                        byte[] buffer;

                        try {
                            // The whole file is read into a single array of item.size bytes.
                            buffer = new byte[(int) this.item.size];
                            this.fileManager.read(buffer, fd);
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inJustDecodeBounds = true;
                            // This first pass only fills in the image dimensions;
                            // calculateSampleSize uses them and the target size to set
                            // inSampleSize, and the second pass then decodes the reduced bitmap.
                            BitmapFactory.decodeByteArray(buffer, 0, (int) this.item.size, options);
                            options.inSampleSize = BitmapUtil.calculateSampleSize(options, this.thumbnailSize.width, this
                                    .thumbnailSize
                                    .height);
                            options.inJustDecodeBounds = false;
                            bitmap = BitmapFactory.decodeByteArray(buffer, 0, (int) this.item.size, options);
                        } catch (Throwable e) {
                            Log.e("PrisaRio", "thumbnail fail", e);
                        } finally {
                            // The handle is closed whether decoding succeeded or not.
                            this.fileManager.closeHandle(fd);
                        }

                        ExifInterface exif;

                        try {
                            // EXIF is read from item.path directly, not through the file manager;
                            // if it cannot be opened, the switch ends with the decoded bitmap and
                            // no orientation applied.
                            exif = new ExifInterface(this.item.path);
                        } catch (IOException e) {
                            Logger.instance.warn("getPhotoThumbnail: exception - %s", e.getMessage());
                            break;
                        }

                        // ORIENTATION_UNDEFINED is the fallback when the tag is absent.
                        int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface
                                .ORIENTATION_UNDEFINED);

                        bitmap = BitmapUtil.applyOrientation(orientation, bitmap);
                        break;
                    case VIDEO: {
                        Logger.instance.info(String.format("Getting %s thumbnail for FileItem: %s", "VIDEO", this.item.path));
                        // Video and audio are read from a stream URL built from the entry, not
                        // through the file manager.
                        final URL url = buildThumbnailUrl();
                        try {
                            metadataRetriever = new MediaMetadataRetriever();
                            metadataRetriever.setDataSource(url.toString(), new HashMap<>());
                            // A negative time tells MediaMetadataRetriever to ignore the position
                            // and return any frame it considers representative.
                            bitmap = metadataRetriever.getFrameAtTime(-1, MediaMetadataRetriever.OPTION_CLOSEST);
                        } catch (Exception e) {
                            Logger.instance.warn("getVideoThumbnail: exception - %s", e.getMessage());
                        } finally {
                            // Released whether or not a frame was taken; the field keeps its
                            // reference, so the release after the switch or in fail also runs.
                            if (metadataRetriever != null) {
                                try {
                                    metadataRetriever.release();
                                } catch (IOException e) {
                                    Logger.log(e);
                                }
                            }
                        }
                    }
                    break;
                    case AUDIO: {
                        Logger.instance.info(String.format("Getting %s thumbnail for FileItem: %s", "AUDIO", this.item.path));
                        final URL url = buildThumbnailUrl();
                        try {
                            metadataRetriever = new MediaMetadataRetriever();
                            metadataRetriever.setDataSource(url.toString(), new HashMap<>());
                            // buffer is the array declared in the PHOTO case, whose scope spans
                            // the whole switch; null means the track has no embedded picture.
                            buffer = metadataRetriever.getEmbeddedPicture();

                            if (buffer != null)
                                bitmap = BitmapFactory.decodeByteArray(buffer, 0, buffer.length);
                        } catch (Exception e) {
                            Logger.instance.error(e, "getAudioThumbnail: ");
                        } finally {
                            if (metadataRetriever != null) {
                                try {
                                    metadataRetriever.release();
                                } catch (IOException e) {
                                    Logger.log(e);
                                }
                            }
                        }
                    }
                    break;
                    default:
                        break;
                }

                // Any branch that ends without a bitmap lands here, including the default case.
                if (bitmap == null) {
                    Logger.instance.warn("execute: bitmap is null", new Object[0]);
                    fail(OperationStatus.THUMBNAIL_OPERATION_FAILED);
                    return;
                }

                // Releases the retriever again on the video and audio paths before reporting
                // success.
                if (metadataRetriever != null) {
                    try {
                        metadataRetriever.release();
                    } catch (IOException e) {
                        Logger.log(e);
                    }
                }
                // onSuccess runs before the state becomes COMPLETED.
                this.callback.onSuccess(bitmap, this.item);
                this.state.set(Task.TaskState.COMPLETED);
                return;
            }
        } while (this.state.get() == Task.TaskState.NEW);
        // Reached when the task left NEW without being claimed by this call.
        throw new IllegalStateException("Operation cannot be executed!");
    }

    /**
     * Creates a StreamUrlBuilder for the item, logs its URL and returns it.
     */
    public URL buildThumbnailUrl() {
        final StreamUrlBuilder builder = new StreamUrlBuilder(this.item);
        Log.i("PrisaRio", "Getting thumbnail for FileItem with url " + builder.getUrl());
        return builder.getUrl();
    }

    /**
     * Shared failure path: releases any retriever, reports the status, then marks the task
     * COMPLETED.
     */
    public void fail(OperationStatus status) {
        if (metadataRetriever != null) {
            try {
                metadataRetriever.release();
            } catch (IOException e) {
                Logger.log(e);
            }
        }
        this.callback.onFailure(status);
        this.state.set(Task.TaskState.COMPLETED);
    }
}
