/*
 * Builds a thumbnail bitmap for a photo, video or audio file and hands it to callback.onThumbnail.
 * For a NEW task it first checks read permission, that the file exists and that its type is PHOTO,
 * VIDEO or AUDIO, and on any failed check it reports an error and completes. Photos are decoded
 * downsampled and rotated by their EXIF orientation. Videos use the platform video thumbnail, and
 * audio files use their album art found through MediaStore. A null bitmap from any branch is
 * reported as THUMBNAIL_OPERATION_FAILED.
 */
package app.fileio;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import app.backup.FileEntry2;
import app.backup.Priority;
import app.backup.ThumbnailSize;
import app.backup3.BitmapUtil;
import app.backup3.PermissionChecker;
import app.thumbnail.ThumbnailCallback;
import logging.Logger;
import base.App2;
import app.task2.BaseTask;
import app.thumbnail.ThumbnailConfig;

import static app.backup.FileType.AUDIO;
import static app.backup.FileType.PHOTO;
import static app.backup.FileType.VIDEO;
import static app.backup.OperationStatus.FILE_NOT_FOUND;
import static app.backup.OperationStatus.NOT_MATCHED_TYPE;
import static app.backup.OperationStatus.PERMISSION_NOT_GRANTED;
import static app.backup.OperationStatus.THUMBNAIL_OPERATION_FAILED;
import static app.task.Task.TaskState.COMPLETED;
import static app.task.Task.TaskState.NEW;
import static app.task.Task.TaskState.RUNNING;

public final class ThumbnailTask extends BaseTask {

    public final ThumbnailCallback callback;
    public final File file;
    public final FileEntry2 request;
    public final ThumbnailSize dimensions;

    public ThumbnailTask(ThumbnailCallback callback,
                         ThumbnailConfig config,
                         FileEntry2 request,
                         ThumbnailSize customSize) {
        // Thumbnail tasks always run at CRITICAL priority.
        super(Priority.CRITICAL);
        this.request = request;
        file = new File(request.path);
        // A size given by the caller wins; otherwise the size comes from the config preset.
        dimensions = customSize == null ? ThumbnailSize.fromPreset(config) : customSize;
        this.callback = callback;
    }

    /**
     * Pause, cancel and resume do nothing and suspend returns false, so a thumbnail is made in one
     * pass.
     */
    @Override
    public final void pause() {

    }

    @Override
    public final void cancel() {

    }

    @Override
    public final void resume() {

    }

    @Override
    public final void execute() throws IllegalStateException {
        //Prepare for operation execution
        if (state.get().equals(NEW)) {
            var hasPermission = PermissionChecker.hasReadPermission();
            if (!hasPermission) {
                callback.onError(PERMISSION_NOT_GRANTED);
                state.set(COMPLETED);
                return;
            }

            var exists = file.exists();
            if (!exists) {
                callback.onError(FILE_NOT_FOUND);
                state.set(COMPLETED);
                return;
            }

            var fileType = request.type;
            var supportedThumbnail = PHOTO.equals(fileType)
                    || VIDEO.equals(fileType)
                    || AUDIO.equals(fileType);
            if (!supportedThumbnail) {
                callback.onError(NOT_MATCHED_TYPE);
                state.set(COMPLETED);
                return;
            }
        }

        // Only a NEW task runs; any other state throws.
        while (!state.compareAndSet(NEW, RUNNING)) {
            if (state.get() != NEW)
                throw new IllegalStateException("Operation cannot be executed!");
        }

        var type = request.type;
        Bitmap bitmap = null;
        switch (type) {
            case PHOTO:
                Logger.log.debug(String.format("Getting %s thumbnail for FileItem: %s", "PHOTO", request.path));

                //Getting width and height of the photo
                var bounds = new BitmapFactory.Options();
                // The first pass reads only the image size into bounds, without allocating pixels.
                bounds.inJustDecodeBounds = true;
                try (var badIns = new FileInputStream(file)) {
                    BitmapFactory.decodeStream(badIns, null, bounds);
                } catch (IOException e) {
                    // A failed size read is only logged, and decoding still goes ahead with bounds
                    // as they stand.
                    Logger.log.error("getPhotoThumbnailWithBounds: " + e.getMessage());
                }

                // The sample size is computed from the real bounds and the target width and
                // height, so the second decode yields a smaller bitmap.
                bounds.inSampleSize = BitmapUtil.calculateInSampleSize(bounds, dimensions.width, dimensions.height);
                bounds.inJustDecodeBounds = false;
                try (var fin = new FileInputStream(file)) {
                    bitmap = BitmapFactory.decodeStream(fin, null, bounds);
                } catch (IOException e) {
                    Logger.log.error("getPhotoThumbnailWithoutBounds: " + e.getMessage());
                }

                ExifInterface ei;
                try {
                    ei = new ExifInterface(request.path);
                } catch (IOException e) {
                    Logger.log.error("getPhotoThumbnail: " + e.getMessage());
                    // If EXIF cannot be read, the decoded bitmap is kept without rotation.
                    break;
                }
                // 0 is returned when the orientation tag is missing.
                var orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
                bitmap = BitmapUtil.applyOrientation(orientation, bitmap);
                break;
            case VIDEO:
                Logger.log.debug(String.format("Getting %s thumbnail for FileItem: %s", "VIDEO", request.path));
                // FULL_SCREEN_KIND asks for a full-size frame rather than the small micro kind.
                bitmap = ThumbnailUtils.createVideoThumbnail(file.getPath(),
                        MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);
                break;
            case AUDIO:
                Logger.log.debug(String.format("Getting %s thumbnail for FileItem: %s", "AUDIO", request.path));

                Uri cursorUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                String[] projection = {
                        MediaStore.Audio.Media._ID,
                        MediaStore.Audio.Media.ALBUM_ID
                };
                // Matches the media row whose stored file path equals the request path.
                String selection = MediaStore.Audio.Media.DATA + "=? ";
                String[] selectionArgs = new String[]{request.path};

                var cursor = App2.instance.getContext().getContentResolver().query(
                        cursorUri,  projection, selection, selectionArgs, null);

                // With no matching row the bitmap stays null and is reported as a failure below.
                if(cursor != null && cursor.moveToFirst()) {
                    @SuppressLint("Range") long albumId = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
                    Uri imageUri = Uri.parse("content://media/external/audio/albumart");
                    // The album id is appended to the album art content URI to address the artwork
                    // for that album.
                    Uri albumArtUri = ContentUris.withAppendedId(imageUri, albumId);

                    try {
                        bitmap = MediaStore.Images.Media.getBitmap(App2.instance.getContext().getContentResolver(), albumArtUri);
                    } catch (IOException e) {
                        // A failed art load is logged and also ends as a null bitmap.
                        Logger.log.errorWithException(e, "getAudioThumbnail: ");
                    }

                    cursor.close();
                }
                break;
            default:
                // Types other than the three handled above end here with NOT_MATCHED_TYPE.
                callback.onError(NOT_MATCHED_TYPE);
                return;
        }

        // A failed decode is reported and the task is marked COMPLETED.
        if (bitmap == null) {
            Logger.log.error("execute: bitmap is null");
            callback.onError(THUMBNAIL_OPERATION_FAILED);
            state.set(COMPLETED);
            return;
        }

        // The bitmap is passed together with the request so the receiver can tell which file it
        // belongs to.
        callback.onThumbnail(bitmap, request);
        state.set(COMPLETED);
    }

    @Override
    public final boolean suspend() {
        return false;
    }

}
