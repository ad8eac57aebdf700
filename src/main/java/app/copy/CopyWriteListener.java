/*
 * Handles the write side of a copy. On error it may refresh the destination's stored record,
 * cancels the read task and reports failure. On progress it pairs the bytes written with the
 * source size. On success it marks the operation finished, adjusts the destination entry's path,
 * modified time and, for audio or video, its offset, then saves the entry and calls the listener's
 * start.
 */
package app.copy;

import android.text.TextUtils;
import app.backup.FileChunk;
import app.backup.FileEntry2;
import app.backup.FileType;
import app.backup.OperationStatus;
import app.backup3.FileItemUtils;
import app.callback.WriteCallback;
import app.callback2.TaskListener;
import base.App2;
import logging.Logger;
import storage.StorageType;
import java.io.File;

public final class CopyWriteListener implements WriteCallback {

	public final CopyOperation copyOperation;
	public final TaskListener listener;
	public final FileEntry2 sourceItem;
	public final FileEntry2 destItem;

	public CopyWriteListener(CopyOperation copyOperation, TaskListener listener, FileEntry2 sourceItem, FileEntry2 destItem) {
		this.copyOperation = copyOperation;
		this.listener = listener;
		this.sourceItem = sourceItem;
		this.destItem = destItem;
	}

	@Override
	public void onError(OperationStatus status) {

		Logger.instance.warn("FMCopyOperation onWriteError everestError = " + status, new Object[0]);

		// FILE_EXISTS always refreshes the destination's record, and a selected destination is
		// refreshed on any non-transient status, so both branches can run for one error.
		if (status == OperationStatus.FILE_EXISTS) {
			App2.component.getCalendarProvider().updateFileItem(this.destItem);
		}

		if (this.destItem.isSelected) {
			if (!status.isTransient()) {
				App2.component.getCalendarProvider().updateFileItem(this.destItem);
			}
		}

		// Only the read task is cancelled here; the write task is the one reporting this error.
		if (this.copyOperation.readTask != null) {
			this.copyOperation.readTask.cancel();
		}
		this.listener.onFailure(status);
	}

	@Override
	public void onProgress(long bytesTransferred) {
		// Progress pairs the source's total size with the bytes written so far, e.g. 4096 of
		// 10000.
		FileChunk progress = new FileChunk(this.sourceItem.size, bytesTransferred, this.destItem);
		this.listener.setListener(progress);
	}

	@Override
	public void onSuccess() {
		this.copyOperation.finished = true;


		// The destination capabilities get the path before the entry is modified below.
		this.copyOperation.progressHandler.capabilitiesFor(this.destItem).setPath(this
			.destItem.path);

		Logger.instance.info("FMCopyOperation onWriteSuccess destFileItem length = " + this
			.destItem.size + " , srcItem length = " + this.sourceItem.size);

		this.destItem.modifiedTime = this.sourceItem.modifiedTime;

		// Selected entries get a leading separator, e.g. "dir/a.mp4" becomes "/dir/a.mp4";
		// DeleteListener also removes rows stored in that form.
		if (this.destItem.isSelected) {
			if (!(this.destItem.path.startsWith(File.separator))) {
				this.destItem.path = new StringBuilder().append(File.separator)
					.append(this.destItem.path).toString();
			}
		}

		// For audio or video, a non-zero source offset is copied unchanged. Otherwise the duration
		// is read from the source path when the source is internal memory or an SD card, or from a
		// local file when the destination is OS3. If neither gives a path, the offset is left as
		// it is.
		if(this.sourceItem.type == FileType.AUDIO || this.sourceItem.type == FileType.VIDEO) {
			if(this.sourceItem.offset != 0){
				this.destItem.offset = this.sourceItem.offset;
			} else {

				String path = "";

				if (this.sourceItem.storageLocation.getType() == StorageType.INTERNAL_MEMORY ||
					this.sourceItem.storageLocation.getType() == StorageType.SD_CARD) {
					path = this.sourceItem.path;
				} else if (this.destItem.storageLocation.getType() == StorageType.OS3) {
					File file = FileItemUtils.convertToLocalFile(this.destItem);
					if (file != null) {
						path = file.getPath();
					}
				}

				if(!TextUtils.isEmpty(path)) {
					this.destItem.offset = FileItemUtils.getVideoDuration(path);
				}
			}
		}

		// The record is saved only after all fields are set, then the listener's start is called.
		App2.component.getCalendarProvider().updateFileItem(this.destItem);
		this.listener.start();
	}
}
