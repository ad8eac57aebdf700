/*
 * Streams chunks taken from a blocking queue into a new file, named after the source item, inside
 * the destination directory. prepare checks permission, that both locations are connected, that
 * the destination directory exists or can be created and that no file item is recorded at the
 * target path; then the base class opens fd. Each run drains chunks within a step budget, writing
 * each one at a growing offset and signalling the source storage's queue after every poll. An
 * empty queue suspends the task so a later run resumes where it stopped, and the shared empty
 * marker completes it.
 */
package app.vault.operation;

import static app.task.Task.TaskState.COMPLETED;
import static app.task.Task.TaskState.RUNNING;
import static app.task.Task.TaskState.SUSPENDED;

import base.App2;

import app.backup.FileEntry2;
import app.backup.OperationStatus;
import app.backup.Priority;

import callbacks.OS3StorageLocation;

import app.di.AppComponent;

import app.filesystem.FileSystemOps;
import app.filesystem.VaultFileSystem;

import java.io.File;
import java.util.UUID;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

import app.callback.WriteCallback;

import logging.Logger;

import network.ConnectivityHelper;

import app.io2.QueueSignal;

import storage.ConnectionState;
import storage.StorageLocation;

import app.backup3.EmptyBytes;
import app.backup3.PermissionChecker;

/**
 * A StreamWriteOperation copies a stream of a write api.
 */
public final class StreamWriteOperation extends VaultFileOperation {

   private final FileEntry2 srcItem;
   private final BlockingQueue<byte[]> dataQueue;

   /**
    * Position of the next write in the destination file. It starts at 0 and grows by each chunk
    * length, so chunks of 4096 and 1000 bytes land at 0 and 4096, leaving 5096.
    */
   private long offset;
   private long totalWritten;
   private final WriteCallback callback;

   private final UUID uuid;
   private final FileEntry2 destItem;
   /**
    * Destination storage location, used for the free-space checks and, on a failed write, for the
    * OS3 host reachability check.
    */
   private final StorageLocation storage;

   public StreamWriteOperation(final WriteCallback callback,
                               final FileEntry2 srcItem,
                               final FileEntry2 destItem,
                               Priority priority,
                               UUID uuid,
                               ArrayBlockingQueue dataQueue) {
      // The operation's vaultFile is the destination: srcItem.name joined under destItem.path on
      // the destination's storage location. For example, "/backup" and "a.jpg" give
      // "/backup/a.jpg".
      super(new FileEntry2(srcItem.name,
            new File(destItem.path, srcItem.name).getPath(),
            destItem.storageLocation,
            true,
            true), priority);
      // Dependencies are resolved again from the application component
      AppComponent component = App2.component;
      this.dispatcher = component.storageRegistryProvider.get();
      component.fileSystemRegistryProvider.get();
      this.srcItem = srcItem;
      this.uuid = uuid;
      this.destItem = destItem;
      this.storage = destItem.storageLocation;
      this.dataQueue = dataQueue;
      this.callback = callback;
      Logger.INSTANCE.debug("srcItem path = " + srcItem.path);
   }

   @Override boolean hasFreeSpace() {
      long freeSpace = storage.getFreeSpace();
      // Compares against the size of the whole source file, not the bytes still to be written.
      return freeSpace >= srcItem.size;
   }

   @Override void onError(OperationStatus operationStatus) {
      Logger.INSTANCE.debug("returning error on delegate");
      callback.onError(operationStatus);
   }

   @Override protected boolean prepare() {

      if (!PermissionChecker.hasPermission()) {
         fail(OperationStatus.PERMISSION_NOT_GRANTED);
         return false;
      }

      // Both source and destination locations must be connected
      if (!(srcItem.storageLocation.getConnectionState() == ConnectionState.CONNECTED &&
            destItem.storageLocation.getConnectionState() == ConnectionState.CONNECTED)) {
         fail(OperationStatus.NETWORK_NOT_REACHABLE);
         return false;
      }

      // Check that the destination exists
      FileSystemOps mountedFs = this.fileAccessor;
      if (mountedFs == null) {
         fail(OperationStatus.FILE_SYSTEM_NOT_FOUND);
         return false;
      }
      // The destination directory is accepted when it already exists or when mkdirs creates it.
      if (!(mountedFs.exists(destItem) || mountedFs.mkdirs(destItem))) {
         fail(OperationStatus.FILE_NOT_FOUND);
         return false;
      }

      // Check destination file doesn't exist
      if (vaultFile.path.startsWith(File.separator)) {
         Object existingDest =
               App2.component
                     .getCalendarProvider()
                     .fileItemDb
                     .database
                     .getRepository()
                     .findFileItem(vaultFile.path, vaultFile.storageLocation.id);
         // An item already recorded at the target path for this storage location fails the
         // operation with FILE_EXISTS before any file is opened.
         if (existingDest != null) {
            fail(OperationStatus.FILE_EXISTS);
            return false;
         }
      } else {
         String path = androidx.activity.j_2.e(File.separator).append(vaultFile.path).toString();
         Object existingDest =
               App2.component
                     .getCalendarProvider()
                     .fileItemDb
                     .database
                     .getRepository()
                     .findFileItem(path, vaultFile.storageLocation.id);
         if (existingDest != null) {
            fail(OperationStatus.FILE_EXISTS);
            return false;
         }
      }

      return super.prepare();
   }

   @Override public void run() throws Exception {

      // Continue only when running, or when resuming from a suspension
      if (state.get() != RUNNING) {
         boolean resumed;
         do {
            resumed = state.compareAndSet(SUSPENDED, RUNNING);
         } while (!resumed && state.get() == SUSPENDED);
         // Unlike the byte-array write, a state other than SUSPENDED ends run quietly instead of
         // throwing, so a paused or completed stream writes nothing.
         if (!resumed) return;
      }

      // The step budget comes from the base task; each successful chunk write uses one step.
      int steps = limit;

      do {

         final byte[] data = dataQueue.poll();
         // Every poll, including an empty one, puts a signal tagged with this operation's uuid on
         // the source storage's queue.
         dispatcher.forStorage(srcItem.storageLocation)
               .queue()
               .put(new QueueSignal(uuid)); // mark that the queue has been polled

         // An empty queue calls suspend and leaves the loop, so offset and totalWritten carry over
         // to the next run.
         if (data == null) {
            suspend();
            break;
         } else if (data == EmptyBytes.EMPTY) {
            // The shared empty marker ends the stream

            this.state.set(COMPLETED);
            Logger.INSTANCE.info("Write completed for the file %s", vaultFile.path);
            // The state is already COMPLETED at this point, so the closing loop after the do-while
            // does not turn it back into SUSPENDED.
            closeFd();
            callback.onComplete();
            break;

         } else {

            // Writes block of data
            Logger.INSTANCE.info("Write to %s with offset %s", fd, offset);
            long writeResult = fileAccessor.writeAt(fd, offset, data);

            if (writeResult == -1) {
               // The cause of a failed write is narrowed in order. First a disconnected source or
               // destination, then too little free space for the whole source file, and last the
               // OS3 host's reachability, which picks FILE_WRITE_FAILED when the host is reachable
               // and NETWORK_NOT_REACHABLE otherwise.
               boolean consistentState =
                     srcItem.storageLocation.getConnectionState()
                           == ConnectionState.CONNECTED
                           && destItem.storageLocation.getConnectionState()
                           == ConnectionState.CONNECTED;

               if (!consistentState) {
                  closeFd();
                  fail(OperationStatus.NETWORK_NOT_REACHABLE);
                  break;
               }

               // double check
               if (storage.getFreeSpace() < srcItem.size) {
                  closeFd();
                  fail(OperationStatus.STORAGE_LOCATION_NO_FREE_SPACE);
                  break;
               }
               Logger.INSTANCE.error("writeFailed: write to %s with offset %s failed, writeResult = %s", fd, offset, writeResult);
               OperationStatus errorStatus =
                     ConnectivityHelper.isReachable(((OS3StorageLocation) storage).port, ((OS3StorageLocation) storage).hostName)
                           ? OperationStatus.FILE_WRITE_FAILED
                           : OperationStatus.NETWORK_NOT_REACHABLE;
               // Take the error recorded by the vault and clear it
               Throwable t;
               try {
                  // Clearing the shared static error after reading it keeps a later failure from
                  // logging this one.
                  t = VaultFileSystem.lastError;
               } finally {
                  if (VaultFileSystem.lastError != null) {
                     VaultFileSystem.lastError = null;
                  }
               }
               if (t != null) {
                  Logger.INSTANCE.debug("writeFailed: set stack trace with message: %s", t.toString());
               } else {
                  Logger.INSTANCE.debug("writeFailed: vault does not contain error for fd %s", fd);
               }
               closeFd();
               fail(errorStatus);
            } else {

               // offset and totalWritten grow by the same chunk length; totalWritten is the
               // running byte count passed to onProgress.
               offset += data.length;

               final int size = data.length;
               totalWritten += size;
               callback.onProgress(totalWritten);

               // After the loop ends, a RUNNING state is turned back into SUSPENDED so a later run
               // can resume. COMPLETED or PAUSED is left as it is.
               steps--;
            }
         }
      } while (canRun(steps));

      // Leave the running state as suspended so that it can be resumed later
      while (!state.compareAndSet(RUNNING, SUSPENDED) && state.get() == RUNNING) {
      }
   }

   private void closeFd() {
      Logger.INSTANCE.info("Close fd %s", fd);
      fileAccessor.closeHandle(fd);
   }
}
