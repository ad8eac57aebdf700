/*
 * Reads the data partition's total, free and available byte counts through StatFs once, in the
 * constructor, and keeps them as a snapshot. Later calls return those figures without reading
 * again.
 */
package storage3;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

/**
 * Space figures of the phone's own storage (the data partition), read once when constructed.
 */
public final class StorageVolumes {
    public final Context context;
    public final long totalBytes;
    public final long freeBytes;
    public final long availableBytes;

    public StorageVolumes(Context context) {
        this.context = context;
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        this.totalBytes = statFs.getTotalBytes();
        this.freeBytes = statFs.getFreeBytes();
        this.availableBytes = statFs.getAvailableBytes();
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    /** Free space including blocks reserved for the system. */
    public long getFreeBytes() {
        return freeBytes;
    }

    /** Free space this app may actually use. */
    public long getAvailableBytes() {
        return availableBytes;
    }

    public long getUsedBytes() {
        // Based on free bytes, not available ones: with 64 GB total, 10 GB free and 9 GB
        // available, used is 54 GB, not 55 GB.
        return totalBytes - freeBytes;
    }
}
