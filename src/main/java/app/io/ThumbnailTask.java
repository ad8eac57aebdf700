/*
 * Produces a thumbnail bitmap for a photo, video or audio entry and hands it to a
 * ThumbnailCallback, scaled to the requested size. While the task is still NEW, execute first
 * checks that permission is granted, the file exists and its type is one of the three. It then
 * claims the task by moving NEW to RUNNING and picks a decoder by type. Photos are decoded from
 * the file with subsampling and EXIF rotation, videos through ThumbnailUtils, and audio through
 * the album art the media store links to the file. A missing bitmap is reported as
 * THUMBNAIL_OPERATION_FAILED.
 */
package app.io;

import android.content.ContentUris;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;

import app.backup.FileEntry2;
import app.backup.FileType;
import app.backup.OperationStatus;
import app.backup.Priority;
import app.backup.ThumbnailSize;
import app.backup3.BitmapUtil;
import app.backup3.PermissionChecker;
import app.thumbnail.ThumbnailCallback;
import app.task.Task;
import base.App2;
import app.task2.BaseTask;
import app.thumbnail.ThumbnailConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public final class ThumbnailTask extends BaseTask {
   public final ThumbnailCallback callback;
   public final FileEntry2 fileItem;
   public final File file;
   public final ThumbnailSize size;

   public ThumbnailTask(ThumbnailCallback callback, ThumbnailConfig config, FileEntry2 fileItem, ThumbnailSize size) {
      // Thumbnail tasks always run with CRITICAL priority; the constructor takes no priority
      // argument.
      super(Priority.CRITICAL);
      this.fileItem = fileItem;
      this.file = new File(fileItem.path);
      // A null size falls back to the preset taken from config.
      this.size = size == null ? ThumbnailSize.fromPreset(config) : size;
      this.callback = callback;
   }

   @Override
   public final void cancel() {
   }

   @Override
   public final void execute() throws IllegalStateException {
      // The pre-checks run only when the state is NEW at entry; each failed check reports an
      // error, completes the task and returns before the claim below.
      Task.TaskState current = this.state.get();
      Task.TaskState newState = Task.TaskState.NEW;
      boolean isNew = current.equals(newState);
      OperationStatus notMatched = OperationStatus.NOT_MATCHED_TYPE;
      File file = this.file;
      Task.TaskState completed = Task.TaskState.COMPLETED;
      ThumbnailCallback callback = this.callback;
      FileEntry2 fileItem = this.fileItem;
      if (isNew) {
         if (!PermissionChecker.hasPermission()) {
            callback.onError(OperationStatus.PERMISSION_NOT_GRANTED);
            this.state.set(completed);
            return;
         }

         if (!file.exists()) {
            callback.onError(OperationStatus.FILE_NOT_FOUND);
            this.state.set(completed);
            return;
         }

         FileType type = fileItem.type;
         if (!FileType.PHOTO.equals(type) && !FileType.VIDEO.equals(type) && !FileType.AUDIO.equals(type)) {
            callback.onError(notMatched);
            this.state.set(completed);
            return;
         }
      }

      Task.TaskState runningState = Task.TaskState.RUNNING;

      // Only the caller that switches NEW to RUNNING decodes; if the state is already past NEW,
      // the loop exits and IllegalStateException is thrown.
      do {
         if (this.state.compareAndSet(newState, runningState)) {
            // Ordinals 0, 1 and 2 are PHOTO, VIDEO and AUDIO.
            int ordinal = fileItem.type.ordinal();
            ThumbnailSize size = this.size;
            Bitmap bitmap = null;
            // The labelled block lets the photo branch leave early, keeping the bitmap it already
            // decoded, when the EXIF data cannot be read.
            decode: {
               if (ordinal != 0) {
                  if (ordinal != 1) {
                     if (ordinal != 2) {
                        callback.onError(notMatched);
                        return;
                     }

                     String message = String.format("Getting %s thumbnail for FileItem: %s", "AUDIO", fileItem.path);
                     Object[] args = new Object[0];
                     timber.log.Timber.Forest.i(message, args);
                     Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                     String[] projection = {"_id", "album_id"};
                     // The media store row is matched on the _data column equal to the entry's
                     // path; only the first row is used.
                     Cursor cursor = App2.instance.getContext().getContentResolver()
                           .query(uri, projection, "_data=? ", new String[]{fileItem.path}, null);
                     if (cursor != null) {
                        if (cursor.moveToFirst()) {
                           // album_id picks the album art Uri, which getBitmap loads; if loading
                           // fails, the bitmap stays null and is reported below.
                           long albumId = cursor.getLong(cursor.getColumnIndex("album_id"));
                           Uri albumArtUri = ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"),
                                 albumId);
                           try {
                              bitmap = MediaStore.Images.Media.getBitmap(App2.instance.getContext().getContentResolver(), albumArtUri);
                           } catch (IOException e) {
                              Object[] errorArgs = new Object[0];
                              timber.log.Timber.Forest.e(e, "getAudioThumbnail: ", errorArgs);
                           }
                        }

                        cursor.close();
                     }
                  } else {
                     String message = String.format("Getting %s thumbnail for FileItem: %s", "VIDEO", fileItem.path);
                     Object[] args = new Object[0];
                     timber.log.Timber.Forest.i(message, args);
                     bitmap = ThumbnailUtils.createVideoThumbnail(file.getPath(), 2);
                  }
               } else {
                  Object[] args = {"PHOTO", fileItem.path};
                  timber.log.Timber.Forest.i("Getting %s thumbnail for FileItem: %s", args);
                  // The first pass only reads the image bounds to pick a sample size.
                  BitmapFactory.Options options = new BitmapFactory.Options();
                  // With inJustDecodeBounds set, decodeStream fills only the dimensions in options
                  // and returns no pixels.
                  options.inJustDecodeBounds = true;
                  try (FileInputStream stream = new FileInputStream(file)) {
                     BitmapFactory.decodeStream(stream, null, options);
                  } catch (IOException e) {
                     Object[] errorArgs = new Object[0];
                     timber.log.Timber.Forest.e(e, "getPhotoThumbnail: ", errorArgs);
                  }

                  // The sample size is computed from the bounds and the target width and height;
                  // the stream is opened again because the first one was consumed and closed.
                  options.inSampleSize = BitmapUtil.calculateInSampleSize(options, size.width, size.height);
                  options.inJustDecodeBounds = false;
                  try (FileInputStream stream = new FileInputStream(file)) {
                     bitmap = BitmapFactory.decodeStream(stream, null, options);
                  } catch (IOException e) {
                     Object[] errorArgs = new Object[0];
                     timber.log.Timber.Forest.e(e, "getPhotoThumbnail: ", errorArgs);
                  }

                  ExifInterface exif;
                  try {
                     exif = new ExifInterface(file.getPath());
                  } catch (IOException e) {
                     Object[] errorArgs = new Object[0];
                     timber.log.Timber.Forest.e(e, "getPhotoThumbnail: ", errorArgs);
                     break decode;
                  }

                  // The orientation is read from EXIF, defaulting to 0 when the tag is absent, and
                  // passed with the decoded bitmap to BitmapUtil.rotate.
                  bitmap = BitmapUtil.rotate(exif.getAttributeInt("Orientation", 0), bitmap);
               }
            }

            // A null bitmap is reported and the task is marked COMPLETED.
            if (bitmap == null) {
               Object[] args = new Object[0];
               timber.log.Timber.Forest.e("execute: bitmap is null", args);
               callback.onError(OperationStatus.THUMBNAIL_OPERATION_FAILED);
               this.state.set(completed);
               return;
            }

            // The bitmap is stretched to exactly size.width by size.height with filtering, so the
            // aspect ratio is not kept: a 4000 by 3000 photo with a 200 by 200 size comes out 200
            // by 200.
            callback.onThumbnailReady(Bitmap.createScaledBitmap(bitmap, size.width, size.height, true), fileItem);
            this.state.set(completed);
            return;
         }
      } while (this.state.get() == newState);

      throw new IllegalStateException("Operation cannot be executed!");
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
