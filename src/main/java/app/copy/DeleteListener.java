/*
 * Completes a delete. On success it evicts the entry from BitmapCache, removes its database rows
 * by path and storage serial, and calls finish on the error listener. On failure it only forwards
 * the status.
 */
package app.copy;

import app.backup.FileEntry2;
import app.backup.OperationStatus;
import app.callback.DeleteCallback;
import app.callback2.ErrorListener;
import base.App2;
import logging.Logger;
import storage.StorageLocation;
import com.valtalix.everest.database.AppDatabase;
import db.BitmapCache;
import java.io.File;

public final class DeleteListener implements DeleteCallback {

	public final FileEntry2 item;
	public final ErrorListener errorListener;

	public DeleteListener(FileEntry2 item, ErrorListener errorListener) {
		this.item = item;
		this.errorListener = errorListener;
	}

	@Override
	public void onSuccess() {

		final FileEntry2 item = this.item;
		Logger.instance.verbose("deleteFileItem path = " + item.path, new Object[0]);

		BitmapCache cache = App2.component.getCalendarProvider().fileItemDb;

		final String path = item.path;
		final StorageLocation storageLocation = item.storageLocation;
		Logger.instance.verbose("deleteFileItem path = " + path + " , " + "serial = " + storageLocation.serial);
		BitmapCache.evict(item);
		final AppDatabase appDatabase = cache.database;
		// Rows are matched by the entry's path together with its storage location's serial.
		appDatabase.fileItemDao().deleteByPath(item.path, storageLocation.serial);
		// Entries may also be stored with a leading separator
		if (item.isSelected && !item.path.startsWith(File.separator)) {
			// For example, an entry at "dir/a.jpg" also has any "/dir/a.jpg" row removed.
			appDatabase.fileItemDao().deleteByPath(new StringBuilder().append(File.separator).append(item.path).toString(), storageLocation.serial);
		}
		// finish is called only after both database deletes.
		this.errorListener.finish();
	}

	@Override
	public void onError(OperationStatus status) {
		this.errorListener.onError(status);
	}
}
