/*
 * Copies one file entry into a destination folder by pairing a read task on the source's queue
 * with a write task on the destination's queue. The constructor builds both tasks through the two
 * file systems' capabilities and gives them one bounded blocking queue and one random id, so
 * chunks pass from reader to writer through that buffer. execute schedules both tasks, cancel
 * stops both, and onPause/onResume toggle both. The volatile flags are shared with the listeners:
 * CopyWriteListener sets finished when the write succeeds, and CancelOnErrorListener sets
 * cancelled when the read pauses.
 */
package app.copy;

import app.backup.BackupPreferences;
import app.backup.FileEntry2;
import app.backup.Priority;
import app.callback2.TaskListener;
import base.App2;
import logging.Logger;
import app.operation.FileOperation;
import app.io2.TaskTracker;
import repository.FileRepository;
import app.storage.FileSystemCapabilities;
import app.task.Task;
import app.task2.BaseTask;
import java.io.File;
import java.util.UUID;
import java.util.concurrent.ArrayBlockingQueue;

public final class CopyOperation implements FileOperation {

	public final FileRepository progressHandler;
	public final BaseTask readTask;
	public final Task writeTask;
	public final TaskTracker sourceTask;
	public final TaskTracker destTask;
	public final BackupPreferences queueConfig;

	/**
	 * These flags are written from listener callbacks and read by onPause/onResume, hence
	 * volatile.
	 */
	public volatile boolean paused = false;
	public volatile boolean cancelled = false;
	public volatile boolean finished = false;

	public CopyOperation(FileEntry2 item, FileEntry2 newDir, TaskListener listener, Priority priority) {
		this.progressHandler = App2.component.syncProvider.get();
		this.queueConfig = App2.component.fileReaderProvider.get();

		FileSystemCapabilities readFs = this.progressHandler.capabilitiesFor(item);
		FileSystemCapabilities writeFs = this.progressHandler.capabilitiesFor(newDir);

		this.sourceTask = this.progressHandler.taskTracker.queueFor(item.storageLocation);
		this.destTask = this.progressHandler.taskTracker.queueFor(newDir.storageLocation);
		Logger.instance.debug("FMCopyOperation Suggested queue size = " + BackupPreferences.defaultThreads);

		// The buffer capacity equals BackupPreferences.defaultThreads, so at most that many chunks
		// wait between reader and writer; ArrayBlockingQueue throws IllegalArgumentException if
		// the value is below 1.
		int chunks = BackupPreferences.defaultThreads;
		// Shared buffer between the read and the write task
		ArrayBlockingQueue buffer = new ArrayBlockingQueue<>(chunks);

		// The destination entry takes the source's name, type and size and the folder's storage
		// location and isSelected flag; its path is the folder path joined with the name, e.g.
		// "/a" and "b.txt" give "/a/b.txt".
		FileEntry2 copy = new FileEntry2(newDir.storageLocation, item.name,
			new File(newDir.path, item.name).getPath(), true);
		copy.isSelected = newDir.isSelected;
		copy.type = item.type;
		copy.size = item.size;

		UUID id = UUID.randomUUID();
		// The read side's listener gets the destination capabilities and entry, so that a read
		// error can delete partial destination data.
		this.readTask = readFs.createCopyRead(new CancelOnErrorListener(this, listener,
			writeFs, copy), item, priority, id, buffer);
		this.writeTask = writeFs.createCopyWrite(new CopyWriteListener(this, listener, item, copy), item,
			newDir, priority, id, buffer);
	}

	@Override
	public void execute() {
		// Either factory may return null; then nothing is scheduled.
		if (this.readTask != null && this.writeTask != null) {
			this.sourceTask.schedule(this.readTask);
			this.destTask.schedule(this.writeTask);
		}
	}

	@Override
	public void cancel() {
		if (this.readTask != null && this.writeTask != null) {
			this.readTask.cancel();
			this.writeTask.cancel();
		}
	}

	@Override
	public void onResume() {
		// Only resumes after a pause, and skips whichever side has already finished or been
		// cancelled. paused is cleared so a later pause call takes effect.
		if (this.readTask != null && this.writeTask != null && this.paused) {
			this.paused = false;
			if (!this.finished) {
				this.writeTask.resume();
				this.destTask.schedule(this.writeTask);
			}

			if (!this.cancelled) {
				this.readTask.resume();
				this.sourceTask.schedule(this.readTask);
			}
		}
	}

	@Override
	public void onPause() {
		// The paused flag makes repeated pauses no-ops until onResume clears it.
		if (!this.paused) {
			this.paused = true;
			this.readTask.pause();
			this.writeTask.pause();
		}
	}

	@Override
	public String toString() {
		// Format is read task, its state, write task, its state, joined by colons.
		if (this.readTask != null && this.writeTask != null) {
			return this.readTask.toString() + ":" + this.readTask.getState() + ":" + this
				.writeTask.toString() + ":" + this.writeTask.getState();
		} else {
			return "non init";
		}
	}
}
