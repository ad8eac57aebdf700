/*
 * Lists the children of the folder fileItem points to and sends them to a ListListener as
 * FileEntry2 items, optionally filtered and sorted. execute claims the task by moving it from NEW
 * to RUNNING and resolves the folder through DocumentFileCache into the listing field. A missing
 * folder or a non-directory is rejected. toFileItems turns each child into an entry backed by a
 * local file on the first known storage location. Every run ends with exactly one onSuccess or
 * onError call and the state set to COMPLETED.
 */
package app.io;

import android.net.Uri;
import android.os.Build;

import app.backup.FileEntry2;
import app.backup.OperationStatus;
import app.backup.Priority;
import app.backup3.DocumentFileCache;
import app.backup3.FileItemUtils;
import app.backup3.UriPathResolver;
import app.callback.ListFilesCallback;
import app.copy.ListListener;
import storage.StorageLocation;
import app.task.Task;
import base.App2;
import app.os3.OS3Helper;
import app.sorting.SortConfig;
import app.sorting.SortUtils;
import app.task2.BaseTask;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public final class ListFiles extends BaseTask {
   public final ListFilesCallback callback;
   /**
    * Set by execute to the resolved folder and read again there for the directory check and for
    * listFiles.
    */
   public androidx.documentfile.provider.DocumentFile listing;
   /**
    * Holds the storage helper whose storage locations toFileItems reads for every document.
    */
   public final FileItemUtils itemBuilder = new FileItemUtils();
   public final FileEntry2 fileItem;
   public final SortConfig sortOptions;

   public ListFiles(ListListener listener, FileEntry2 fileItem, Priority priority, SortConfig sortOptions) {
      super(priority);
      App2.instance.getContext();
      this.fileItem = fileItem;
      this.sortOptions = sortOptions;
      this.callback = listener;
   }

   /**
    * Returns one entry per document, in the same order; when no storage location is known or the
    * Uri cannot be turned into a path, the entry at that position is null.
    */
   public final ArrayList<FileEntry2> toFileItems(androidx.documentfile.provider.DocumentFile[] documents) {
      ArrayList<FileEntry2> items = new ArrayList<>();

      for (androidx.documentfile.provider.DocumentFile document : documents) {
         Uri uri = document.getUri();
         Set<StorageLocation> locations = this.itemBuilder.storageHelper.storageLocations;
         FileEntry2 item = null;
         // Each document is resolved to a local file on the first known storage location.
         if (locations != null && !locations.isEmpty()) {
            // Only the first location of the set is used, so which one is picked depends on the
            // set's iteration order.
            StorageLocation location = locations.iterator().next();
            String path = UriPathResolver.getPathFromUri(App2.instance.getContext(), uri);
            if (path != null) {
               File file = new File(path);
               item = FileItemUtils.toInternalFileItem(file, location);
               item.size = file.length();
               item.isHidden = file.isHidden();
               // title holds the full path, not only the file name.
               item.title = file.getPath();
               item.modifiedTime = file.lastModified();
               item.type = FileItemUtils.getFileType(item);
               item.uri = uri;
               // From API 26 the modification time set above is replaced with the file's creation
               // time when its attributes can be read; if reading fails, the lastModified value
               // stays.
               if (Build.VERSION.SDK_INT >= 26) {
                  try {
                     item.modifiedTime = Files.readAttributes(Paths.get(file.toURI()), BasicFileAttributes.class)
                           .creationTime().toMillis();
                  } catch (IOException e) {
                     String message = e.getMessage();
                     Object[] args = new Object[0];
                     timber.log.Timber.Forest.e(message, args);
                  }
               }
            } else {
               Object[] args = new Object[0];
               timber.log.Timber.Forest.e("toSDCardFileItem: path is null", args);
            }
         } else {
            // The format call yields the fixed text "SD_CARD storage location not found".
            String message = String.format("%s storage location not found", "SD_CARD");
            Object[] args = new Object[0];
            timber.log.Timber.Forest.e(message, args);
         }

         items.add(item);
      }

      return items;
   }

   /**
    * Empty, so a cancel request leaves the task's state unchanged and a started listing runs to
    * its end.
    */
   @Override
   public final void cancel() {
   }

   @Override
   public final void execute() throws IllegalStateException {
      Task.TaskState completed = Task.TaskState.COMPLETED;
      ListFilesCallback callback = this.callback;
      Task.TaskState newState = Task.TaskState.NEW;
      Task.TaskState runningState = Task.TaskState.RUNNING;

      do {
         // Only the caller that switches NEW to RUNNING lists the folder; a task already past NEW
         // ends the loop and throws.
         if (this.state.compareAndSet(newState, runningState)) {
            androidx.documentfile.provider.DocumentFile folder;
            try {
               folder = this.listing = DocumentFileCache.getDocumentFile(this.fileItem);

               if (!folder.exists()) {
                  OperationStatus status = OperationStatus.FOLDER_NOT_FOUND;
                  ((ListListener) callback).onError(status);
                  this.state.set(completed);
               } else if (!this.listing.isDirectory()) {
                  OperationStatus status = OperationStatus.FILE_CANNOT_BE_LISTED;
                  ((ListListener) callback).onError(status);
                  this.state.set(completed);
               } else {
                  SortConfig sortOptions = this.sortOptions;
                  // Without sort options, the entries are sent unfiltered, in the order listFiles
                  // returned them.
                  if (sortOptions != null) {
                     List<FileEntry2> filtered = SortUtils.filterItems(this.toFileItems(this.listing.listFiles()), sortOptions);
                     // An empty filtered list is sent as is, with no sorting step.
                     if (filtered.size() == 0) {
                        ((ListListener) callback).onSuccess(filtered);
                        this.state.set(completed);
                     } else if (sortOptions.grouping == null) {
                        Collections.sort(filtered, SortUtils.comparatorFor(sortOptions));
                        ((ListListener) callback).onSuccess(filtered);
                        this.state.set(completed);
                     } else {
                        // Each group is sorted on its own and the groups keep their order.
                        ArrayList<FileEntry2> grouped = new ArrayList<>();
                        // Groups are never mixed: groups [x2, x1] and [y2, y1] come out as x1, x2,
                        // y1, y2 when the comparator puts x1 before x2 and y1 before y2.
                        for (List<FileEntry2> group : SortUtils.groupByName(filtered)) {
                           Collections.sort(group, SortUtils.comparatorFor(sortOptions));
                           grouped.addAll(group);
                        }

                        ((ListListener) callback).onSuccess(grouped);
                        this.state.set(completed);
                     }

                     return;
                  }

                  ArrayList<FileEntry2> items = this.toFileItems(this.listing.listFiles());
                  ((ListListener) callback).onSuccess(items);
                  this.state.set(completed);
               }
            } catch (Exception e) {
               Object[] args = new Object[0];
               timber.log.Timber.Forest.e(e, "prepareListing:", args);
               // OS3Helper.toErrorCode turns the exception into the status the listener receives.
               OperationStatus status = OS3Helper.toErrorCode(e);
               ((ListListener) callback).onError(status);
               this.state.set(completed);
               return;
            }

            return;
         }
      } while (this.state.get() == newState);

      throw new IllegalStateException("Operation cannot be executed!");
   }

   /**
    * Empty, so pause and resume do not affect a listing in progress.
    */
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
