/*
 * Builds a thumbnail bitmap for one file on a USB storage volume and hands it to a callback. The
 * constructor resolves the target size and volume id. execute then checks permission and that the
 * file exists, and claims the task by moving its state from NEW to RUNNING. It branches on the
 * entry type: images are decoded downsampled from the volume and rotated by their EXIF
 * orientation, videos yield one frame and audio its embedded picture, both read through a stream
 * URL. Apart from the state checks, which return or throw without reporting, each run reports
 * once, through onThumbnail or through fail.
 */
package operation;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;

import app.backup.FileEntry2;
import app.backup.FileType;
import app.backup.OperationStatus;
import app.backup.Priority;
import app.backup.ThumbnailSize;
import app.backup3.BitmapUtil;
import app.backup3.PermissionChecker;
import app.stream.StreamUrlBuilder;
import app.thumbnail.ThumbnailConfig;

import com.valtalix.everest.sdk.usb.exception.USBException;

import app.thumbnail.ThumbnailCallback;
import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;

import fs.FileInfo;
import logging.Logger;
import storage.usb.StorageVolume;
import usb.errors.ErrorMapper;
import app.task.Task;

public final class ThumbnailOperation extends UsbOperation {
    /**
     * Requested bitmap bounds; its width and height feed the sample-size calculation in the photo
     * branch.
     */
    public final ThumbnailSize thumbnailSize;
    public final FileEntry2 fileEntry;
    public final ThumbnailCallback callback;

    public ThumbnailOperation(ThumbnailCallback thumbnailCallback, ThumbnailConfig thumbnailConfig, FileEntry2 fileEntry, ThumbnailSize thumbnailSize) {
        super(Priority.CRITICAL);
        this.fileEntry = fileEntry;
        // A null size means the preset derived from the config is used; any non-null size takes
        // precedence over the config.
        if (thumbnailSize == null) {
            this.thumbnailSize = ThumbnailSize.fromPreset(thumbnailConfig);
        } else {
            this.thumbnailSize = thumbnailSize;
        }
        this.callback = thumbnailCallback;
        // The entry's createdTime holds its StorageVolume here, and that volume's id addresses the
        // file-system calls below.
        this.volumeId = ((StorageVolume) fileEntry.createdTime).getId();
    }

    /**
     * Marks the task COMPLETED before notifying, so the error callback already sees a finished
     * task; execute uses it for its error outcomes.
     */
    public final void fail(OperationStatus operationStatus) {
        this.state.set(Task.TaskState.COMPLETED);
        this.callback.onError(operationStatus);
    }

    @Override
    public final void cancel() {
    }

    @Override
    public final void execute() throws IllegalStateException {
        FileInfo fileInfo;
        OperationStatus errorStatus;
        InputStream inputStream;
        // Fallback status for failures without a more specific cause: non-USB lookup errors and a
        // null bitmap.
        OperationStatus operationStatus = OperationStatus.THUMBNAIL_OPERATION_FAILED;
        FileEntry2 entry = this.fileEntry;
        // Only a NEW operation runs; a repeated or late call returns without reporting anything.
        if (!this.state.get().equals(Task.TaskState.NEW)) {
            return;
        }
        // Checked before any volume access, so without permission no USB call is attempted.
        if (!PermissionChecker.isGranted()) {
            fail(OperationStatus.PERMISSION_NOT_GRANTED);
            return;
        }
        try {
            fileInfo = apiHolder.files().getFileInfo(this.volumeId, entry);
        } catch (USBException | IOException e) {
            // USB errors are translated by ErrorMapper with the generic thumbnail failure as
            // fallback; plain IOExceptions get that fallback directly.
            if (e instanceof USBException) {
                errorStatus = ErrorMapper.map((USBException) e, operationStatus);
            } else {
                errorStatus = operationStatus;
            }
            // The lookup failure is reported here, and the task ends without a second report.
            fail(errorStatus);
            return;
        }
        if (fileInfo == null) {
            fail(OperationStatus.FILE_NOT_FOUND);
            return;
        }
        // Only photos, videos and audio are handled; every other type falls through to
        // NOT_MATCHED_TYPE at the end.
        FileType fileType = entry.type;
        if (FileType.PHOTO.equals(fileType) || FileType.VIDEO.equals(fileType) || FileType.AUDIO.equals(fileType)) {
            Bitmap bmp = null;
            // Claims the task atomically: the loop retries only while the state is still NEW, and
            // if another thread moved it elsewhere the run aborts with an exception instead of
            // reporting.
            while (!this.state.compareAndSet(Task.TaskState.NEW, Task.TaskState.RUNNING)) {
                if (this.state.get() != Task.TaskState.NEW) {
                    throw new IllegalStateException("Operation cannot be executed!");
                }
            }
            // The ordinal picks the branch: 0 decodes an image, 1 grabs a video frame, 2 reads
            // embedded cover art, and any other value fails with NOT_MATCHED_TYPE.
            int ordinal = entry.type.ordinal();
            if (ordinal != 0) {
                MediaMetadataRetriever retriever = null;
                if (ordinal == 1) {
                    Logger.DEFAULT.info("Getting %s thumbnail for FileItem: %s", "VIDEO", entry.path);
                    // Video and audio are not read through the volume's input streams but through
                    // a URL built from the entry, which MediaMetadataRetriever opens as its data
                    // source.
                    URL url = new StreamUrlBuilder(entry).getUrl();
                    try {
                        retriever = new MediaMetadataRetriever();
                        retriever.setDataSource(url.toString(), new HashMap());
                        // A negative time asks for a representative frame, and option 3 is
                        // OPTION_CLOSEST; any failure is logged and leaves bmp null, which ends in
                        // the generic failure below.
                        bmp = retriever.getFrameAtTime(-1L, 3);
                    } catch (Exception e) {
                        Logger.DEFAULT.error(e, "getVideoThumbnail: ", new Object[0]);
                    } finally {
                        // release runs in finally so the retriever is freed whether or not
                        // extraction succeeded; an error from release is only logged.
                        if (retriever != null) {
                            try {
                                retriever.release();
                            } catch (IOException e) {
                                Logger.logError(e);
                            }
                        }
                    }
                } else if (ordinal != 2) {
                    fail(OperationStatus.NOT_MATCHED_TYPE);
                    return;
                } else {
                    Logger.DEFAULT.info("Getting %s thumbnail for FileItem: %s", "AUDIO", entry.path);
                    URL url = new StreamUrlBuilder(entry).getUrl();
                    try {
                        retriever = new MediaMetadataRetriever();
                        retriever.setDataSource(url.toString(), new HashMap());
                        byte[] embeddedPicture = retriever.getEmbeddedPicture();
                        // A file without embedded artwork returns null here, leaving bmp null so
                        // the operation fails with the generic status.
                        if (embeddedPicture != null) {
                            bmp = BitmapFactory.decodeByteArray(embeddedPicture, 0, embeddedPicture.length);
                        }
                    } catch (Exception e) {
                        Logger.DEFAULT.error(e, "getVideoThumbnail: ", new Object[0]);
                    } finally {
                        if (retriever != null) {
                            try {
                                retriever.release();
                            } catch (IOException e) {
                                Logger.logError(e);
                            }
                        }
                    }
                }
            } else {
                Logger.tag("qb.j").info("Getting %s thumbnail for FileItem: %s", "PHOTO", entry.path);
                BitmapFactory.Options options = new BitmapFactory.Options();
                // The first pass fills only the image dimensions into options without allocating
                // pixels; if its stream fails, the error is logged and decoding still proceeds.
                options.inJustDecodeBounds = true;
                try {
                    inputStream = apiHolder.files().openInputStream(this.volumeId, entry);
                    try {
                        BitmapFactory.decodeStream(inputStream, null, options);
                    } catch (Throwable t) {
                        // Closes the stream on any error, keeping a close failure as a suppressed
                        // exception, then rethrows, the same as try-with-resources.
                        try {
                            inputStream.close();
                        } catch (Throwable suppressed) {
                            t.addSuppressed(suppressed);
                        }
                        throw t;
                    }
                    inputStream.close();
                } catch (USBException | IOException e) {
                    Logger.tag("qb.j").error(e, "getPhotoThumbnail:");
                }
                // The sample size comes from the first pass's outWidth and outHeight; the decoder
                // keeps one pixel in inSampleSize along each axis, so a value of 4 turns 4000x3000
                // into 1000x750.
                options.inSampleSize = BitmapUtil.calculateInSampleSize(options, this.thumbnailSize.width, this.thumbnailSize.height);
                // Must be reset so the second pass returns real pixels rather than bounds only.
                options.inJustDecodeBounds = false;
                try {
                    // A fresh stream is opened because the first pass consumed the previous one.
                    inputStream = apiHolder.files().openInputStream(this.volumeId, entry);
                    try {
                        bmp = BitmapFactory.decodeStream(inputStream, null, options);
                    } catch (Throwable t) {
                        try {
                            inputStream.close();
                        } catch (Throwable suppressed) {
                            t.addSuppressed(suppressed);
                        }
                        throw t;
                    }
                    inputStream.close();
                    try {
                        // A third stream is read for EXIF metadata, since the decoded bitmap
                        // carries no orientation of its own.
                        BufferedInputStream exifStream = apiHolder.files().openInputStream(this.volumeId, entry);
                        ExifInterface exifInterface = null;
                        try {
                            exifInterface = new ExifInterface(exifStream);
                        } catch (IOException e) {
                            Logger.DEFAULT.error(e, "getPhotoThumbnail: exifInterface creation failed ", new Object[0]);
                        } finally {
                            exifStream.close();
                        }
                        if (exifInterface != null) {
                            // A missing Orientation tag yields 0, which is passed to
                            // BitmapUtil.rotate along with the bitmap.
                            bmp = BitmapUtil.rotate(exifInterface.getAttributeInt("Orientation", 0), bmp);
                        } else {
                            Logger.tag("qb.j").debug("getPhotoThumbnail: can not obtain exif interface for image");
                        }
                    } catch (USBException | IOException e) {
                        Logger.tag("qb.j").error(e, "getPhotoThumbnail:");
                    }
                } catch (USBException | IOException e) {
                    Logger.tag("qb.j").error(e, "getPhotoThumbnail:");
                }
            }
            // All three branches meet here: a null bitmap from any source becomes
            // THUMBNAIL_OPERATION_FAILED.
            if (bmp == null) {
                Logger.tag("qb.j").warn("execute: bitmap is null");
                fail(operationStatus);
                return;
            }
            // The bitmap is delivered before the state becomes COMPLETED, so during onThumbnail
            // the state still reads RUNNING.
            this.callback.onThumbnail(bmp, entry);
            this.state.set(Task.TaskState.COMPLETED);
            return;
        }
        fail(OperationStatus.NOT_MATCHED_TYPE);
    }

    @Override
    public final void pause() {
    }

    @Override
    public final void resume() {
    }

    @Override
    public final boolean suspend() {
        return false;
    }
}
