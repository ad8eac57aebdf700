/*
 * Represents an SD card storage location and reports its free space through StatFs.
 */
package storage5;

import android.os.StatFs;

import java.io.File;

import storage.ConnectionState;
import storage.StorageLocation;
import storage.StorageType;

public final class RootUri extends StorageLocation {

	@Override
	public final StorageType getType() {
		return StorageType.SD_CARD;
	}

	@Override
	public final long getFreeSpace() {

		// Returns -1 when there is no root path or the state is not CONNECTED.
		if (rootPath != null) {
			if (ConnectionState.CONNECTED.equals(state)) {
				File file = new File(rootPath);
				StatFs stat = new StatFs(file.getPath());
				// Free bytes are block size times available blocks; for example, 4096 × 1000 gives
				// 4,096,000.
				long bytesAvailable = stat.getBlockSizeLong() * stat.getAvailableBlocksLong();
				return bytesAvailable;
			}
		}
		return -1L;
	}

}
