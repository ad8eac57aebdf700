/*
 * Turns asynchronous storage operations into blocking calls for the backup code. Each blocking
 * method starts an operation with a listener that holds a CountDownLatch of one, waits up to
 * 180000 ms (three minutes), then reads the status the listener recorded. A null status means
 * success. OPERATION_TIMEOUT means the latch did not open in time, INTERNAL_ERROR means the
 * waiting thread was interrupted, and other values are failure statuses. Folder creation walks a
 * path level by level, and a failed ranged read falls back to learning the file's real length. Two
 * static helpers split paths on File.separatorChar.
 */
package app.backup2;

import base.App2;
import app.selranor.FileContentResponse;
import storage4.Repository;
import discovery.ServiceDiscoveryManager;
import repository.FileRepository;
import listeners.CreateFolderListener;
import app.callback2.DataCallback;
import app.callback2.DataListener;
import app.callback2.ErrorListener;
import listeners.ListingCallback;
import app.callback2.ResultHolderCallback;
import app.callback2.StateListener;
import listeners.UploadListener;
import logging.Logger;
import app.backup.FileChunk;
import app.backup.FileEntry2;
import app.backup.FileType;
import app.backup.OperationStatus;
import app.backup.Priority;
import app.operation.OperationFactory;
import app.sorting.SortConfig;
import storage.ConnectionState;
import app.storage.FileSystemCapabilities;
import storage.StorageLocation;
import storage.StorageRegistry;
import storage.StorageType;
import app.task.Task;
import app.io2.TaskTracker;
import app.copy.ByteArrayTransferTask;
import app.copy.ChunkListener;
import app.copy.OperationListener;
import app.copy.LatchResultCallback;
import app.copy.QueuedDelete;
import vault.VaultManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class StorageOperations {
   public static final int DEFAULT_FLAGS = 0;
   public final ServiceDiscoveryManager storageManager;
   public final OperationFactory requestFactory;
   /**
    * Sets the isSelected flag on each FileEntry2 this class builds.
    */
   public final VaultManager pathBuilder;

   public StorageOperations(ServiceDiscoveryManager storageManager, OperationFactory requestFactory, VaultManager pathBuilder) {
      this.storageManager = storageManager;
      this.requestFactory = requestFactory;
      this.pathBuilder = pathBuilder;
      new Repository();
   }

   /**
    * Returns the first INTERNAL_MEMORY location that is currently CONNECTED, in the order
    * getServicesFor yields them, or null.
    */
   public final StorageLocation findConnectedStorage() {
      StorageType type = StorageType.INTERNAL_MEMORY;
      for (StorageLocation location : this.storageManager.getServicesFor(type)) {
         if (location.getConnectionState() == ConnectionState.CONNECTED) {
            return location;
         }
      }

      return null;
   }

   /**
    * Runs at CRITICAL priority. files is cleared and refilled only on success; after a failure or
    * timeout it keeps its previous contents.
    */
   public final OperationStatus listFilesBlocking(FileEntry2 path, SortConfig sortConfig, ArrayList files) {
      CountDownLatch latch = new CountDownLatch(1);
      ListingListener listener = new ListingListener();
      listener.latch = latch;
      Priority priority = Priority.CRITICAL;
      OperationFactory.createListing(path, sortConfig, listener, priority).execute();
      Object[] args = new Object[0];
      Logger.Tree log = Logger.tree;
      log.info("listFilesBlocking request sent", args);

      try {
         TimeUnit unit = TimeUnit.MILLISECONDS;
         // The latch opens on the listener's first onBatch or onFailure call.
         boolean success = latch.await(180000L, unit);
         if (!success) {
            log.error("listFilesBlocking Failed inside latch.await");
            return OperationStatus.OPERATION_TIMEOUT;
         }
      } catch (InterruptedException e) {
         return OperationStatus.INTERNAL_ERROR;
      }

      if (listener.result == null) {
         files.clear();
         files.addAll(listener.items);
      }

      return listener.result;
   }

   /**
    * Creates each missing folder along folder.path from the root down and returns the first
    * failure status, or null. Example: "/a/b" splits into "", "a" and "b"; the empty part is
    * skipped, then "/a" is checked and created if absent, then "/a/b". Levels that already exist
    * are left alone.
    */
   public final OperationStatus createFolderPath(FileEntry2 folder) {
      String[] components = folder.path.split(File.separator);
      String currentPath = "";

      for (int i = 0; i < components.length; ++i) {
         // Empty parts come from the leading separator and from doubled or trailing ones.
         if (!components[i].isEmpty()) {
            currentPath = currentPath + File.separator + components[i];
            FileEntry2 metadata = new FileEntry2(folder.location, components[i], currentPath, false);
            metadata.type = FileType.FOLDER;
            metadata.isSelected = this.pathBuilder.isPathInVault(metadata);
            if (!this.requestFactory.repository.getFileSystem(metadata).exists(metadata)) {
               // A failure stops the walk, and any shallower levels already created stay in place.
               OperationStatus result = this.onSuccess(metadata);
               if (result != null) {
                  return result;
               }
            }
         }
      }

      return null;
   }

   /**
    * Creates a single folder. file.path names the new folder, so its parent is derived and the
    * folder is created inside it under file.name. Example: "/a/b" gives a parent entry "/a" named
    * "a", and createFolder is asked for "b". Returns FOLDER_EXISTS if the folder is already there.
    */
   public final OperationStatus onSuccess(FileEntry2 file) {
      if (this.requestFactory.repository.getFileSystem(file).exists(file)) {
         return OperationStatus.FOLDER_EXISTS;
      }
      String folderPath = getParentPath(file.path);
      String folderName = getFileName(folderPath);
      FileEntry2 folder = new FileEntry2(file.location, folderName, folderPath, false);
      folder.isSelected = this.pathBuilder.isPathInVault(folder);
      CountDownLatch latch = new CountDownLatch(1);
      ResultListener listener = new ResultListener();
      listener.latch = latch;
      String fileName = file.name;
      Priority priority = Priority.HIGH;
      FileRepository repository = App2.instance.fileRepositoryProvider.get();
      FileSystemCapabilities fileSystem = repository.getFileSystem(folder);
      TaskTracker tracker = repository.registry.trackerFor(folder.location);
      Task task = fileSystem.createFolder(new OperationListener(listener), folder, priority, fileName);
      // Only a non-null task is added to the tracker for its location.
      if (task != null) {
         tracker.add(task);
      }

      try {
         TimeUnit unit = TimeUnit.MILLISECONDS;
         boolean success = latch.await(180000L, unit);
         if (!success) {
            return OperationStatus.OPERATION_TIMEOUT;
         }
      } catch (InterruptedException e) {
         return OperationStatus.INTERNAL_ERROR;
      }

      return listener.result;
   }

   /**
    * Deletes through a queued delete at HIGH priority; the listener's finish() means success with
    * a null result, and onError records the status.
    */
   public final OperationStatus deleteItem(FileEntry2 file) {
      CountDownLatch latch = new CountDownLatch(1);
      StatusListener listener = new StatusListener();
      listener.latch = latch;
      Priority priority = Priority.HIGH;
      new QueuedDelete(file, listener, priority).execute();

      try {
         TimeUnit unit = TimeUnit.MILLISECONDS;
         boolean success = latch.await(180000L, unit);
         if (!success) {
            return OperationStatus.OPERATION_TIMEOUT;
         }
      } catch (InterruptedException e) {
         return OperationStatus.INTERNAL_ERROR;
      }

      return listener.result;
   }

   /**
    * Fills destination with the file's bytes and returns null, or returns a failure status without
    * setting destination. The first attempt reads the range from 0 to the recorded file.size. The
    * fallback below changes the caller's entry itself, setting isReadOnly and possibly size.
    */
   public final OperationStatus downloadFile(FileEntry2 file, FileContentResponse<byte[]> destination) {
      OperationStatus failedOperationStatus = OperationStatus.INTERNAL_ERROR;
      CountDownLatch latch = new CountDownLatch(1);
      // LatchResultCallback wraps this holder, and result and data are read only after the latch
      // opens.
      ByteArrayHolder listener = new ByteArrayHolder(latch);
      long fileSize = file.size;
      Priority priority = Priority.HIGH;
      FileRepository repository = App2.instance.fileRepositoryProvider.get();
      FileSystemCapabilities fileSystem = repository.getFileSystem(file);
      StorageRegistry registry = repository.registry;
      StorageLocation location = file.location;
      TaskTracker tracker = registry.trackerFor(location);
      Task task = fileSystem.readRange(file, 0L, fileSize, priority, new LatchResultCallback(listener));
      if (task != null) {
         tracker.add(task);
      }

      TimeUnit unit;
      boolean completed;
      try {
         unit = TimeUnit.MILLISECONDS;
         completed = latch.await(180000L, unit);
      } catch (InterruptedException e) {
         return failedOperationStatus;
      }

      OperationStatus timeoutStatus = OperationStatus.OPERATION_TIMEOUT;
      if (!completed) {
         return timeoutStatus;
      }
      // On a first-try success the bytes go straight to destination.
      if (listener.result == null) {
         destination.setContents(listener.data);
      } else {
         // The ranged read failed: read the whole file to learn its real length, then retry the range with it
         CountDownLatch sizeLatch = new CountDownLatch(1);
         file.isReadOnly = true;
         SizeListener sizeListener = new SizeListener();
         sizeListener.latch = sizeLatch;
         Priority sizePriority = Priority.CRITICAL;
         FileRepository sizeRepository = App2.instance.fileRepositoryProvider.get();
         FileSystemCapabilities sizeFileSystem = sizeRepository.getFileSystem(file);
         TaskTracker sizeTracker = sizeRepository.registry.trackerFor(location);
         Task sizeTask = sizeFileSystem.readFile(file, sizePriority, new ChunkListener(sizeListener, file));
         if (sizeTask != null) {
            sizeTracker.add(sizeTask);
         }

         try {
            if (!sizeLatch.await(180000L, unit)) {
               return timeoutStatus;
            }
         } catch (InterruptedException e) {
            return failedOperationStatus;
         }

         // size is -1 when the whole-file read failed, so this test skips the retry both on
         // failure and on an empty file. The method then returns the first read's failure status,
         // because listener still points at the first holder.
         long actualSize = sizeListener.size;
         if (sizeListener.result == null && actualSize > 0L) {
            CountDownLatch innerLatch = new CountDownLatch(1);
            // The entry takes the real length, as a range read refuses an entry recorded as empty.
            file.size = actualSize;
            // Replacing listener makes the final return report the retry's status instead of the
            // first read's.
            listener = new ByteArrayHolder(innerLatch);
            FileRepository innerRepository = App2.instance.fileRepositoryProvider.get();
            FileSystemCapabilities innerFileSystem = innerRepository.getFileSystem(file);
            TaskTracker innerTracker = innerRepository.registry.trackerFor(location);
            Task innerTask = innerFileSystem.readRange(file, 0L, actualSize, priority, new LatchResultCallback(listener));
            if (innerTask != null) {
               innerTracker.add(innerTask);
            }

            boolean innerCompleted;
            try {
               innerCompleted = innerLatch.await(180000L, unit);
            } catch (InterruptedException e) {
               return failedOperationStatus;
            }
            if (!innerCompleted) {
               return timeoutStatus;
            }

            // Only a successful retry sets destination; a failed retry is returned as its status.
            if (listener.result == null) {
               destination.setContents(listener.data);
            }
         }
      }

      return listener.result;
   }

   /**
    * Writes data to the entry given as source through a byte-array transfer at HIGH priority.
    * onResult means success, and onPartial records the failure status.
    */
   public final OperationStatus uploadFile(FileEntry2 source, byte[] data) {
      CountDownLatch latch = new CountDownLatch(1);
      ProgressListener listener = new ProgressListener();
      listener.latch = latch;
      Priority priority = Priority.HIGH;
      new ByteArrayTransferTask(data, source, listener, priority).execute();

      try {
         TimeUnit unit = TimeUnit.MILLISECONDS;
         boolean success = latch.await(180000L, unit);
         if (!success) {
            return OperationStatus.OPERATION_TIMEOUT;
         }
      } catch (InterruptedException e) {
         return OperationStatus.INTERNAL_ERROR;
      }

      return listener.result;
   }

   /**
    * Returns the last path component, ignoring trailing separators. Example: for "/a/b/" the
    * trailing '/' is skipped and end lands on 'b' at index 3. start stops after the '/' at index
    * 2, giving "b". An empty path, or one made only of separators, gives "".
    */
   public static String getFileName(String path) {
      int end;
      for (end = path.length() - 1; end >= 0 && path.charAt(end) == File.separatorChar; --end) {
      }

      int start;
      // When end is 0 or -1 there is nothing before it, so the backward scan is skipped.
      if (end > 0) {
         start = end;
      } else {
         start = 0;
      }

      for (; start > 0 && path.charAt(start - 1) != File.separatorChar; --start) {
      }

      return path.substring(start, end + 1);
   }

   /**
    * Returns everything before the last separator. Example: "/a/b" gives "/a"; "/a", or a path
    * with no separator, gives File.separator.
    */
   public static String getParentPath(String path) {
      int end = path.lastIndexOf(File.separatorChar);
      if (end > 0) {
         return path.substring(0, end);
      }
      return File.separator;
   }

   /**
    * The listeners below share one pattern: the success callback only opens the latch, leaving
    * result null, while the failure callback stores its status first.
    */
   public static final class ResultListener implements CreateFolderListener {
      public OperationStatus result;
      public CountDownLatch latch;

      @Override
      public final void onSuccess(FileEntry2 metadata) {
         this.latch.countDown();
      }

      @Override
      public final void onFailure(OperationStatus status) {
         this.result = status;
         this.latch.countDown();
      }
   }

   public static final class StatusListener implements ErrorListener {
      public OperationStatus result;
      public CountDownLatch latch;

      @Override
      public final void finish() {
         this.latch.countDown();
      }

      @Override
      public final void onError(OperationStatus status) {
         this.result = status;
         this.latch.countDown();
      }
   }

   public static final class ProgressListener implements UploadListener {
      public OperationStatus result;
      public CountDownLatch latch;

      @Override
      public final void onResult(FileEntry2 metadata) {
         this.latch.countDown();
      }

      @Override
      public final void onPartial(OperationStatus status, FileEntry2 metadata) {
         this.result = status;
         this.latch.countDown();
      }
   }

   public static final class ByteArrayHolder implements DataCallback {
      public OperationStatus result;
      public byte[] data;
      public final CountDownLatch latch;

      public ByteArrayHolder(CountDownLatch latch) {
         this.latch = latch;
      }
   }

   /**
    * Unlike the other listeners it is not static, so each instance belongs to a StorageOperations.
    * It reports the length of a whole-file read.
    */
   public final class SizeListener implements DataListener {
      public CountDownLatch latch;
      public OperationStatus result;
      public long size;

      @Override
      public final void onChunk(OperationStatus status, FileEntry2 file) {
         this.result = status;
         // -1 makes the actualSize > 0 test in downloadFile fail, so no retry follows a failed
         // read.
         this.size = -1L;
         this.latch.countDown();
      }

      @Override
      public final void onData(FileEntry2 file, byte[] data) {
         this.result = null;
         this.size = data.length;
         this.latch.countDown();
      }
   }

   public static final class ListingListener implements ListingCallback {
      public OperationStatus result;
      public CountDownLatch latch;
      public List<FileEntry2> items;

      @Override
      public final void onFailure(OperationStatus status) {
         this.result = status;
         this.latch.countDown();
      }

      @Override
      public final void onBatch(List<FileEntry2> batch) {
         // Each call replaces items rather than appending; later count-downs have no effect on a
         // latch of one.
         this.items = batch;
         this.latch.countDown();
      }
   }

   public static final class TransferListener implements StateListener {
      public OperationStatus result;
      public CountDownLatch latch;

      @Override
      public final void onError(OperationStatus status) {
         this.result = status;
         this.latch.countDown();
      }

      @Override
      public final void onCancel() {
         this.latch.countDown();
      }

      /**
       * Progress updates are ignored. Only an error or a cancel opens the latch, and a cancel
       * leaves result null.
       */
      @Override
      public final void onStateChange(FileChunk state) {
      }
   }

   public static final class ResultHolder implements ResultHolderCallback {
      public OperationStatus result;
      public CountDownLatch latch;
   }

   // The file steps under the names the calendar backup calls them.
   public final OperationStatus createFolder(FileEntry2 folder) {
      // Creates every missing level of the path, not only the last one.
      return createFolderPath(folder);
   }

   public final OperationStatus writeFile(FileEntry2 file, byte[] data) {
      return uploadFile(file, data);
   }

   /**
    * Can change file's size and isReadOnly through the fallback in downloadFile.
    */
   public final OperationStatus readFile(FileEntry2 file, FileContentResponse<byte[]> destination) {
      return downloadFile(file, destination);
   }

   public final OperationStatus listFiles(FileEntry2 folder, SortConfig sortConfig, ArrayList files) {
      return listFilesBlocking(folder, sortConfig, files);
   }
}
