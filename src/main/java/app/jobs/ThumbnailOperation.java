/*
 * Builds a preview bitmap for a photo, video or audio file held on a remote OS3 storage location
 * and hands it to a ThumbnailCallback. execute claims the job, resolves device-user credentials,
 * and builds a content URL from them. It then passes that URL to the photo, video or audio helper
 * according to the file type. Each helper reads the remote content itself and returns null rather
 * than throwing when reading or decoding fails. The three normal outcomes of execute (wrong type,
 * no bitmap, success) each report to the callback once and set COMPLETED.
 */
package app.jobs;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;

import androidx.annotation.Nullable;

import base.App2;
import app.thumbnail.ThumbnailCallback;
import app.thumbnail.ThumbnailConfig;
import app.task.Task.TaskState;
import app.backup.FileEntry2;
import app.backup.FileType;
import app.backup.OperationStatus;
import app.backup.Priority;
import app.backup.ThumbnailSize;
import logging.Logger;
import model.DeviceUsersResponse;
import model.UsersResponse;
import callbacks.OS3StorageLocation;
import app.backup3.BitmapUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

public final class ThumbnailOperation extends AbstractJob {
    public final FileEntry2 fileItem;
    public final ThumbnailSize thumbnailSize;
    public final ThumbnailCallback callback;
    public final OS3StorageLocation storageLocation;

    public ThumbnailOperation(ThumbnailCallback delegate, ThumbnailConfig config, FileEntry2 fileItem, ThumbnailSize thumbnailSize) {
        // Thumbnails run at CRITICAL priority, and a null size falls back to the preset that
        // ThumbnailSize derives from config.
        super(Priority.CRITICAL);
        this.fileItem = fileItem;
        if (thumbnailSize == null) {
            this.thumbnailSize = ThumbnailSize.fromPreset(config);
        } else {
            this.thumbnailSize = thumbnailSize;
        }
        this.callback = delegate;
        this.storageLocation = (OS3StorageLocation) fileItem.storageLocation;
    }

    @Override
    public boolean suspend() {
        return false;
    }

    @Override
    public void execute() throws IllegalStateException {
        // Only a NEW job may run, so a second call or a run after completion throws
        // IllegalStateException.
        if (state.compareAndSet(TaskState.NEW, TaskState.RUNNING)) {
            Bitmap bitmap = null;

            FileType type = fileItem.type;
            // Other file types fail straight away with NOT_MATCHED_TYPE, before any credential
            // lookup or network access.
            if (!FileType.PHOTO.equals(type) && !FileType.VIDEO.equals(type) && !FileType.AUDIO.equals(type)) {
                callback.onFailure(OperationStatus.NOT_MATCHED_TYPE);
                state.set(TaskState.COMPLETED);
                return;
            }

            String deviceUserId = storageLocation.deviceUserId;
            String deviceUserAuthCode = storageLocation.deviceUserAuthCode;
            // Credentials are resolved in up to three steps: the storage location's own pair, then
            // the pair cached in the DeviceUser preferences, then a lookup through the location's
            // first user. Each step runs only when the previous one left either value null.
            if (deviceUserId == null || deviceUserAuthCode == null) {
                final SharedPreferences deviceUserPrefs = App2.instance.getContext().getSharedPreferences("DeviceUser", Context.MODE_PRIVATE);
                deviceUserId = deviceUserPrefs.getString("deviceUserId", null);
                deviceUserAuthCode = deviceUserPrefs.getString("deviceUserAuthCode", null);
                if (deviceUserAuthCode == null || deviceUserId == null) {
                    DeviceUsersResponse.DeviceUser deviceUser = null;
                    try {
                        // Any failure while listing users or fetching the device user is logged
                        // and ignored, leaving deviceUser null so the request goes on with
                        // whatever credentials were found, possibly null ones.
                        final ArrayList<UsersResponse.User> users = storageLocation.getUsers();
                        if (!users.isEmpty()) {
                            // When there are several users, only the first one returned by the
                            // iterator is used.
                            final UsersResponse.User user = users.iterator().next(); // setting the first user
                            if (user != null) {
                                deviceUser = storageLocation.getDeviceUser(user.getUserName());
                            }
                        }
                    } catch (final Throwable t) {
                        Logger.tree.exception(t, "getDeviceUser: ");
                    }
                    Logger.tree.debug("deviceUser = " + deviceUser);
                    if (deviceUser != null) {
                        deviceUserId = deviceUser.getDeviceUserId();
                        deviceUserAuthCode = deviceUser.getDeviceUserAuthCode();
                        // The fetched pair is written to the preferences so later thumbnails can
                        // skip the remote lookup; each value is saved by its own asynchronous
                        // apply.
                        deviceUserPrefs.edit().putString("deviceUserId", deviceUserId).apply();
                        deviceUserPrefs.edit().putString("deviceUserAuthCode", deviceUserAuthCode).apply();
                    }
                }
            }

            Logger.tree.debug("storageLocation = " + storageLocation);
            // Only whether the auth code is present is logged, never its value.
            Logger.tree.debug("deviceUserId = " + deviceUserId + " deviceUserAuthCode  = "
                    + (deviceUserAuthCode != null ? "<hidden>" : null));
            // The URL is built once from the chosen credentials and reused for every read of the
            // content below.
            final URL url = bleOperations.getFileClient().getFileContentsUrl(storageLocation.getBaseUrl(), false, false, fileItem.path, deviceUserId, deviceUserAuthCode);

            // The switch has no default, because the type check above leaves only these three
            // cases.
            switch (type) {
                case PHOTO:
                    bitmap = getPhotoThumbnail(url);
                    break;
                case VIDEO:
                    bitmap = getVideoThumbnail(url);
                    break;
                case AUDIO:
                    bitmap = getAudioThumbnail(url);
                    break;
            }

            // Since each helper returns null instead of throwing, every read or decode failure
            // ends here as THUMBNAIL_OPERATION_FAILED.
            if (bitmap == null) {
                Logger.tree.error("execute: bitmap is null");
                callback.onFailure(OperationStatus.THUMBNAIL_OPERATION_FAILED);
                state.set(TaskState.COMPLETED);
                return;
            }

            callback.onThumbnailLoaded(bitmap, fileItem);
            state.set(TaskState.COMPLETED);
        } else {
            throw new IllegalStateException("Operation cannot be executed!");
        }
    }

    @Nullable
    private Bitmap getAudioThumbnail(URL url) {
        // Only artwork embedded in the audio file is used, so a file without any yields null
        // rather than a generated image.
        Logger.tree.info(String.format("Getting %s thumbnail for FileItem: %s", "AUDIO", fileItem.path));
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = null;
        try {
            retriever = new MediaMetadataRetriever();
            // Passing the URL as a string with an empty header map lets the retriever read the
            // remote file over the network itself.
            retriever.setDataSource(url.toString(), new HashMap<String, String>());
            final byte[] data = retriever.getEmbeddedPicture();
            if (data != null) {
                bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            }
        } catch (final Exception e) {
            Logger.tree.exception(e, "getAudioThumbnail: ");
        } finally {
            if (retriever != null) {
                try {
                    // Releasing in finally frees the retriever even when setDataSource or the
                    // extraction throws.
                    retriever.release();
                } catch (IOException e) {
                    Logger.logException(e);
                }
            }
        }
        return bitmap;
    }

    @Nullable
    private Bitmap getVideoThumbnail(URL url) {
        Logger.tree.info(String.format("Getting %s thumbnail for FileItem: %s", "VIDEO", fileItem.path));
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = null;
        try {
            retriever = new MediaMetadataRetriever();
            retriever.setDataSource(url.toString(), new HashMap<String, String>());
            // A negative time makes the retriever ignore the option and return any frame it
            // considers representative, not a frame at a fixed position.
            bitmap = retriever.getFrameAtTime(-1, MediaMetadataRetriever.OPTION_CLOSEST);
        } catch (final Exception e) {
            Logger.tree.exception(e, "getVideoThumbnail: ");
        } finally {
            if (retriever != null) {
                try {
                    retriever.release();
                } catch (IOException e) {
                    Logger.logException(e);
                }
            }
        }
        return bitmap;
    }

    /**
     * Opens three separate connections, one each for the bounds, the pixels and the EXIF, because
     * a consumed stream cannot be rewound. Each stream is closed once it has been read.
     */
    @Nullable
    private Bitmap getPhotoThumbnail(URL url) {
        // First decode with inJustDecodeBounds=true to check dimensions
        Logger.tree.info(String.format("Getting %s thumbnail for FileItem: %s", "PHOTO", fileItem.path));
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // This pass only fills outWidth and outHeight without allocating pixel memory; if the
        // connection fails, the bounds are simply left unset.
        try (InputStream in = url.openConnection().getInputStream()) {
            BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            Logger.tree.exception(e, "getPhotoThumbnail: ");
        }

        // Calculate inSampleSize
        options.inSampleSize = BitmapUtil.calculateInSampleSize(options, thumbnailSize.width, thumbnailSize.height);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        Bitmap bitmap = null;
        ExifInterface exifInterface = null;
        try (InputStream in = url.openConnection().getInputStream()) {
            // With inSampleSize set, the decoder keeps one pixel per block of that size on each
            // side; a value of 4 turns a 4000 by 3000 image into about 1000 by 750.
            bitmap = BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            Logger.tree.exception(e, "getPhotoThumbnail: ");
        }
        try (InputStream in = url.openConnection().getInputStream()) {
            exifInterface = new ExifInterface(in);
        } catch (IOException e) {
            Logger.tree.exception(e, "getPhotoThumbnail: exifInterface creation failed ");
        }
        // Without EXIF data the bitmap is returned exactly as decoded, with no orientation
        // correction.
        if (exifInterface == null) {
            Logger.tag("jb.m").debug("getPhotoThumbnail: can not obtain exif interface for image");
        } else {
            // A missing orientation tag yields 0, and the bitmap returned by rotate replaces the
            // decoded one.
            final int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
            bitmap = BitmapUtil.rotate(orientation, bitmap);
        }
        return bitmap;
    }
}
