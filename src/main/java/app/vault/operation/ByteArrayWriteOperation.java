/*
 * Writes a whole in-memory byte array to a vault file in one positioned write. The checks in
 * prepare run before the base class opens the handle, so the file is opened only when permission,
 * data and free space are in place. run then writes from offset 0 and closes the handle. Success
 * is reported through onSuccess and any failure through onResult.
 */
package app.vault.operation;

import static app.task.Task.TaskState.COMPLETED;
import static app.task.Task.TaskState.RUNNING;
import static app.task.Task.TaskState.SUSPENDED;

import base.App2;

import app.backup.FileEntry2;
import app.backup.OperationStatus;
import app.backup.Priority;

import app.di.AppComponent;

import listener.ResultListener;

import logging.Logger;

import storage.StorageLocation;

import app.backup3.PermissionChecker;

/**
 * A ByteArrayWriteOperation writes vaultFile content into disk.
 */

public final class ByteArrayWriteOperation extends VaultFileOperation {

   private final byte[] data;
   private final ResultListener callback;
   private final StorageLocation storage;

   public ByteArrayWriteOperation(ResultListener callback,
                                  final FileEntry2 vaultFile,
                                  Priority priority,
                                  final byte[] data) {
      super(vaultFile, priority);
      // Dependencies are resolved again from the application component
      AppComponent component = App2.component;
      this.dispatcher = component.storageRegistryProvider.get();
      component.fileSystemRegistryProvider.get();
      this.data = data;
      this.storage = vaultFile.storageLocation;
      this.callback = callback;
   }

   @Override boolean hasFreeSpace() {
      long freeSpace = storage.getFreeSpace();
      return freeSpace >= data.length;
   }

   @Override void onError(OperationStatus operationStatus) {
      callback.onResult(operationStatus);
   }

   /**
    * The data and free-space checks run before super.prepare, which opens fd. For example, 4096
    * bytes against 4000 free fails here with STORAGE_LOCATION_NO_FREE_SPACE, and no handle is
    * opened.
    */
   @Override protected boolean prepare() {

      if (!PermissionChecker.hasPermission()) {
         fail(OperationStatus.PERMISSION_NOT_GRANTED);
         return false;
      }

      // Check data to write is not null
      if (data == null) {
         fail(OperationStatus.NO_DATA_TO_WRITE);
         return false;
      }

      // Check destination has enough free space
      if (storage.getFreeSpace() < data.length) {
         fail(OperationStatus.STORAGE_LOCATION_NO_FREE_SPACE);
         return false;
      }
      return super.prepare();
   }

   @Override
   public final boolean suspend() {
      // Returns false and leaves the state untouched.
      return false;
   }

   @Override public final void run() {

      // Continue only when running, or when resuming from a suspension
      if (state.get() != RUNNING) {
         // Spins until a SUSPENDED state is claimed for running. Any state other than SUSPENDED
         // throws, and execute logs and rethrows that exception.
         while (!state.compareAndSet(SUSPENDED, RUNNING)) {
            if (state.get() != SUSPENDED) {
               throw new IllegalStateException("Operation cannot be executed!");
            }
         }
      }

      long writeResult = this.fileAccessor.writeAt(fd, 0, data);

      // A result of -1 from writeAt marks a failed write. The handle is closed on both paths, and
      // fail sets the state to COMPLETED after calling onResult.
      if (writeResult != -1) {
         closeFd();
         callback.onSuccess();
         state.set(COMPLETED);
      } else {

         Logger.INSTANCE.error("IOWriteFileOperation failed fd = %s "
               + "data =%s", fd, data);
         closeFd();
         fail(OperationStatus.FILE_WRITE_FAILED);
      }
   }

   private void closeFd() {
      this.fileAccessor.closeHandle(fd);
   }
}
