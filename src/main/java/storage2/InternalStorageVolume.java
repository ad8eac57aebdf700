/*
 * Describes the device's internal memory as a storage location. The constructor finds its root
 * path by reading the system's mounted volume paths through reflection, falling back to default
 * paths. Space and connection values come from the primary external storage directory and its
 * mount state.
 */
package storage2;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;

import base.App2;
import storage.StoragePaths;
import storage.ConnectionState;
import storage.StorageLocation;
import storage.StorageType;

public final class InternalStorageVolume extends StorageLocation {

    public InternalStorageVolume() {
        this.id = this.serial = "INTERNAL_MEMORY";
        this.name = "INTERNAL_MEMORY";
        this.storageType = StorageType.INTERNAL_MEMORY;

        Context context = App2.instance.getContext();
        StoragePaths localStoragePaths = new StoragePaths();
        localStoragePaths.context = null;
        new ArrayList<>();
        new ArrayList<>();
        localStoragePaths.internalMemoryPath = null;
        localStoragePaths.sdCardPath = null;
        localStoragePaths.context = context;
        try {
            // Reads the mounted volume paths through reflection
            Class<?> storageManagerClass = Class.forName("android.os.storage.StorageManager");
            Method getVolumePaths = storageManagerClass.getMethod("getVolumePaths");
            getVolumePaths.setAccessible(true);
            String[] volumePaths = (String[]) getVolumePaths.invoke(context.getSystemService("storage"));
            if (volumePaths != null && volumePaths.length > 0) {
                localStoragePaths.internalMemoryPath = null;
                localStoragePaths.sdCardPath = null;
                // The first existing, readable path becomes internalMemoryPath. The next one that
                // StatFs can open becomes sdCardPath, and any further paths are ignored.
                for (String volumePath : volumePaths) {
                    File file = new File(volumePath);
                    if (file.exists() && file.canRead()) {
                        if (TextUtils.isEmpty(localStoragePaths.internalMemoryPath)) {
                            localStoragePaths.internalMemoryPath = file.getAbsolutePath();
                        } else {
                            try {
                                if (TextUtils.isEmpty(localStoragePaths.sdCardPath)) {
                                    // StatFs fails for volumes that cannot be queried
                                    new StatFs(file.getAbsolutePath());
                                    localStoragePaths.sdCardPath = file.getAbsolutePath();
                                }
                            } catch (Exception ignored) {
                            }
                        }
                    }
                }
                // If no path was readable, the default paths are used. A null or empty array skips
                // this step and leaves both paths unset.
                if (TextUtils.isEmpty(localStoragePaths.internalMemoryPath)) {
                    localStoragePaths.useDefaultPaths();
                }
            }
        } catch (Exception e) {
            // Any failure of the reflective lookup falls back to the default paths.
            localStoragePaths.useDefaultPaths();
        }
        rootPath = localStoragePaths.internalMemoryPath;
        long totalSpace;
        // Total space is fixed at construction as block count times block size; for example,
        // 1,000,000 blocks of 4096 bytes give 4,096,000,000 bytes. The value -1 means the storage
        // is not mounted.
        if (getState().equals(ConnectionState.CONNECTED)) {
            StatFs fs = new StatFs(Environment.getExternalStorageDirectory().getPath());
            totalSpace = fs.getBlockCountLong() * fs.getBlockSizeLong();
        } else {
            totalSpace = -1;
        }
        this.totalSpace = totalSpace;
    }

    @Override
    public StorageType getType() {
        return StorageType.INTERNAL_MEMORY;
    }


    @Override
    public long getFreeSpace() {
        // Unlike totalSpace, free space is read again on each call, from the available blocks,
        // with -1 when not mounted.
        if (getState().equals(ConnectionState.CONNECTED)) {
            StatFs fs = new StatFs(Environment.getExternalStorageDirectory().getPath());
            return fs.getAvailableBlocksLong() * fs.getBlockSizeLong();
        }
        return -1;
    }


    @Override
    public ConnectionState getState() {
        // Only MEDIA_MOUNTED counts as connected; every other state maps to DISCONNECTED.
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED) ?
                ConnectionState.CONNECTED : ConnectionState.DISCONNECTED;
    }

}
