/*
 * Keeps a JSON file on a storage location, under Storage/.BackupMapper, that maps phone ids to
 * MapperEntry records. updateMapper queues an UpdateMapperRunnable on a one-thread executor. That
 * runnable makes sure the folder exists, reads the current file, inserts the caller's entry and
 * writes the whole map back with retries. GetMapperRunnable reads the same file and reports,
 * through a MapperCallback, the entry whose key matches a name regardless of case. Both runnables
 * start the read through the FileRepository's capabilities and block on a CountDownLatch, which
 * GetFilesCallback releases on success or failure.
 */
package app.backup2;

import com.google.gson.JsonParseException;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import base.App2;
import callbacks.OS3StorageLocation;
import app.copy.ChunkListener;
import app.di.AppComponent;
import discovery.ServiceDiscoveryManager;
import app.storage.FileSystemCapabilities;
import storage.StorageLocation;
import app.task.Task;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import app.callback2.DataListener;
import logging.Logger;
import app.operation.OperationFactory;
import app.backup.FileEntry2;
import app.backup.FileType;
import app.backup.OperationStatus;
import app.backup.Priority;
import repository.FileRepository;
import app.io2.TaskTracker;
import vault.VaultManager;

public final class MapperStore {

    public final OperationFactory storage;
    public final VaultManager prefs;
    /**
     * With a single thread, queued mapper updates run one after another in submit order, so their
     * read-modify-write cycles do not overlap.
     */
    public final ExecutorService executor = Executors.newFixedThreadPool(1);
    /**
     * Creates the folder and uploads the serialized map; it is built in the constructor from the
     * same drive, storage and prefs instances this store holds.
     */
    public final StorageOperations fileWriter;
    public final ServiceDiscoveryManager drive;

    public MapperStore() {
        AppComponent appComponent = App2.appComponent;
        this.storage = appComponent.settingsProvider.get();
        this.prefs = appComponent.repositoryProvider.get();
        this.drive = appComponent.storageProvider.get();
        this.fileWriter = new StorageOperations(drive, storage, prefs);
    }

    /**
     * Returns at once. The entry is read, merged and written later on the executor thread, and the
     * caller is never told the outcome.
     */
    public final void updateMapper(MapperEntry entry, OS3StorageLocation osLocation) {
        Logger.logger.info("updateMapper %s %s", new Object[]{entry.getLastPartId(), entry.getLastVersionId()});
        executor.submit(new UpdateMapperRunnable(entry, osLocation));
    }

    public final class UpdateMapperRunnable implements Runnable {
        public final StorageLocation folderHandle;
        public LinkedHashMap<String, MapperEntry> mapper = new LinkedHashMap<>();
        public final String folderName;
        public final MapperEntry entry;

        public UpdateMapperRunnable(MapperEntry entry, OS3StorageLocation osLocation) {
            this.entry = entry;
            this.folderHandle = osLocation;
            this.folderName = "Storage/";
        }

        @Override
        public final void run() {
            MapperEntry entry = this.entry;
            // The folder is created first. A null status means it was made and FOLDER_EXISTS means
            // it was already there; any other status ends the run with no log line and no write.
            FileEntry2 folder = new FileEntry2(folderHandle, ".BackupMapper", folderName + ".BackupMapper", false);
            folder.type = FileType.FOLDER;
            folder.isDirectory = true;
            OperationStatus onSuccess = fileWriter.onSuccess(folder);
            if (onSuccess == null || onSuccess == OperationStatus.FOLDER_EXISTS) {
                FileEntry2 file = new FileEntry2(folderHandle, ".ixpand_charger_backup_mapper.txt", folderName + ".BackupMapper/.ixpand_charger_backup_mapper.txt", true);
                file.type = FileType.DOCUMENT;
                file.isDirectory = true;
                CountDownLatch latch = new CountDownLatch(1);
                GetFilesCallback callback = new GetFilesCallback(latch);
                storage.getClass();

                Priority priority = Priority.CRITICAL;

                final FileRepository syncManager = App2.appComponent.syncProvider.get();

                final FileSystemCapabilities ofs = syncManager.getCapabilities(file);

                final TaskTracker taskTracker = syncManager.taskTracker.getTracker(file.createdTime);
                Task readTask = ofs.getFile(file, priority, new ChunkListener(callback, file));
                if (readTask != null) {
                    taskTracker.track(readTask);
                }

                try {
                    // Waits up to 60 seconds for GetFilesCallback to count down. The return value
                    // is ignored, so a timeout falls through with whatever result and data the
                    // callback holds.
                    latch.await(60, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    Logger.logger.error("UpdateMapperRunnable InterruptedException " + e.getMessage(), new Object[0]);
                    e.printStackTrace();
                }
                OperationStatus error = callback.result;
                // FILE_NOT_FOUND means no mapper exists yet and is treated as an empty map; any
                // other read error returns without writing, leaving the stored file as it was.
                if (error != null && error != OperationStatus.FILE_NOT_FOUND) {
                    Logger.logger.info("Error while updating mapper %s", new Object[]{error});
                    return;
                }
                if (error == null) {
                    try {
                        Gson e = new Gson();
                        ByteArrayInputStream inputStream = new ByteArrayInputStream(callback.data);
                        // Parsing into a raw LinkedHashMap makes Gson return each stored entry as
                        // a generic map, not a MapperEntry. Older entries are therefore written
                        // back in the shape they were read, and GetMapperRunnable converts them
                        // when reading.
                        mapper = e.fromJson(new BufferedReader(new InputStreamReader(inputStream, "UTF-8")), LinkedHashMap.class);
                        if (mapper == null) {
                            mapper = new LinkedHashMap<>();
                        }
                        try {
                            inputStream.close();
                        } catch (IOException e2) {
                            e2.printStackTrace();
                        }
                    } catch (UnsupportedEncodingException e3) {
                        Logger.logException(e3);
                        // A corrupt file is only logged. mapper keeps its empty starting value, so
                        // the write below replaces the file with a map holding just this entry.
                        Logger.logger.info("Mapper is corrupted", new Object[0]);
                    } catch (JsonParseException e5) {
                        Logger.logException(e5);
                        Logger.logger.info("Mapper is corrupted", new Object[0]);
                    }
                }
                // A new mapper (none on the charger yet) gets this phone's entry as well.
                mapper.put(entry.getPhoneId(), entry);
                // Retries start at zero. callback.file is the file entry handed back by the read
                // callback, and that is the entry uploaded.
                OperationStatus writeMapperWithRetry = writeMapperWithRetry(callback, mapper, 0);
                if (writeMapperWithRetry != null) {
                    Logger.logger.info("Error while writeFileBlocking mapper %s", new Object[]{writeMapperWithRetry});
                }
            }
        }
    }

    /**
     * Serializes the whole map and uploads it, recursing until the upload returns null or five
     * retries are used. Starting from retryCount 0, a persistent error causes six uploads in
     * total, and the last error is returned.
     */
    public final OperationStatus writeMapperWithRetry(GetFilesCallback callback, LinkedHashMap<String, MapperEntry> mapper, int retryCount) {
        FileEntry2 file = callback.file;
        GsonBuilder gsonBuilder = new GsonBuilder();
        // Only fields marked as exposed are written
        gsonBuilder.excludeFieldsWithoutExposeAnnotation();
        // Null fields, such as a missing hint, are written as explicit nulls instead of being left
        // out.
        gsonBuilder.serializeNulls();
        String json = gsonBuilder.create().toJson(mapper);
        OperationStatus writerror = fileWriter.uploadFile(file, json.getBytes());
        if (writerror != null && retryCount < 5) {
            retryCount++;
            Logger.logger.error("Error while writeFileBlocking  mapper:Retries:" + retryCount + "EvrestError:" + writerror, new Object[0]);
            return writeMapperWithRetry(callback, mapper, retryCount);
        }
        return writerror;
    }

    /**
     * onSuccess with a null entry means the file was read but held no matching key; onError
     * carries the read status, or UNSUPPORTED_OPERATION when none was given.
     */
    public interface MapperCallback {
        void onSuccess(MapperEntry mapper, FileEntry2 file);
        void onError(OperationStatus errorStatus, FileEntry2 file);
    }

    /**
     * Runs on whichever thread calls run, blocking it for up to 60 seconds while the mapper file
     * is read.
     */
    public final class GetMapperRunnable implements Runnable {
        public final String mapperName;
        public final StorageLocation folderHandle;
        public final String folderName;
        public final MapperCallback callback;

        public GetMapperRunnable(String mapperName, StorageLocation folderHandle, MapperCallback callback) {
            this.mapperName = mapperName;
            this.folderHandle = folderHandle;
            this.folderName = "Storage/";
            this.callback = callback;
        }

        @Override
        public final void run() {
            // Reported when the read gives no specific error, such as a timeout with no data, and
            // also for parse failures.
            OperationStatus status = OperationStatus.UNSUPPORTED_OPERATION;
            FileEntry2 file = new FileEntry2(folderHandle, ".ixpand_charger_backup_mapper.txt", folderName + ".BackupMapper/.ixpand_charger_backup_mapper.txt", true);
            file.type = FileType.DOCUMENT;
            file.isDirectory = true;
            MapperCallback mapperCallback = callback;
            CountDownLatch latch = new CountDownLatch(1);
            GetFilesCallback getFilesCallback = new GetFilesCallback(latch);
            storage.getClass();

            Priority priority = Priority.CRITICAL;

            final FileRepository syncManager = App2.appComponent.syncProvider.get();

            final FileSystemCapabilities ofs = syncManager.getCapabilities(file);

            final TaskTracker taskTracker = syncManager.taskTracker.getTracker(file.createdTime);
            Task readTask = ofs.getFile(file, priority, new ChunkListener(getFilesCallback, file));
            if (readTask != null) {
                taskTracker.track(readTask);
            }

            try {
                latch.await(60, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Logger.logger.error("GetMapperRunnable InterruptedException " + e.getMessage(), new Object[0]);
                e.printStackTrace();
            }
            // Success needs both a null result and some data. Unlike in UpdateMapperRunnable,
            // FILE_NOT_FOUND goes to onError here instead of counting as an empty map.
            if (getFilesCallback.result == null && getFilesCallback.data != null) {
                try {
                    Gson parser = new Gson();
                    ByteArrayInputStream in = new ByteArrayInputStream(getFilesCallback.data);
                    LinkedHashMap mapper = parser.fromJson(new BufferedReader(new InputStreamReader(in, "UTF-8")), LinkedHashMap.class);
                    if (mapper == null) {
                        mapper = new LinkedHashMap();
                    }
                    // Only the first matching entry is reported
                    for (Map.Entry entry : (Iterable<Map.Entry>) mapper.entrySet()) {
                        // Matching ignores case, so a stored key "ABC" answers a request for
                        // "abc", while updateMapper's put treats those as distinct keys.
                        if (((String) entry.getKey()).equalsIgnoreCase(mapperName)) {
                            if (entry.getValue() instanceof MapperEntry) {
                                mapperCallback.onSuccess((MapperEntry) entry.getValue(), getFilesCallback.file);
                            } else {
                                String json = parser.toJson(entry.getValue());
                                // Round-trips the generic map through JSON into MapperEntry. Gson
                                // fills the fields without running the constructor, so
                                // encryptedValue stays as stored and getDecryptedValue can decode
                                // it.
                                MapperEntry mapperClass = parser.fromJson(json, MapperEntry.class);
                                Logger.logger.info("mapper %s", new Object[]{entry.getKey()});
                                mapperCallback.onSuccess(mapperClass, getFilesCallback.file);
                            }
                            return;
                        }
                    }
                    mapperCallback.onSuccess(null, getFilesCallback.file);
                } catch (UnsupportedEncodingException e) {
                    Logger.logException(e);
                    Logger.logger.info("GetMapperRunnable parsing error", new Object[0]);
                    mapperCallback.onError(status, getFilesCallback.file);
                } catch (JsonParseException e5) {
                    Logger.logException(e5);
                    Logger.logger.info("GetMapperRunnable JsonParseException parsing error", new Object[0]);
                    mapperCallback.onError(status, getFilesCallback.file);
                }
            } else {
                OperationStatus error = getFilesCallback.result != null ? getFilesCallback.result : status;
                Logger.logger.error("GetMapperRunnable error %s", new Object[]{error});
                mapperCallback.onError(error, getFilesCallback.file);
            }
        }
    }

    /**
     * Collects the outcome of one file read for a waiting thread. Writes made before countDown are
     * visible to the thread returning from await, which is how result, data and file reach the
     * runnables.
     */
    public final class GetFilesCallback implements DataListener {
        public final CountDownLatch latch;
        public OperationStatus result;
        public byte[] data;
        public FileEntry2 file;

        public GetFilesCallback(CountDownLatch latch) {
            this.latch = latch;
        }

        /**
         * Error path: records the status and file, then releases the latch, leaving data as it
         * was.
         */
        @Override
        public final void onChunk(OperationStatus error, FileEntry2 file) {
            result = error;
            this.file = file;
            Logger.logger.info("GetFilesDelegate onGetFileError %s", new Object[]{file});
            latch.countDown();
        }

        /**
         * Success path: keeps the bytes and file, then releases the latch with result still null,
         * which the runnables read as success.
         */
        @Override
        public final void onData(FileEntry2 file, byte[] data) {
            this.data = data;
            this.file = file;
            Logger.logger.info("GetFilesDelegate onGetFileSuccess %s", new Object[]{file});
            latch.countDown();
        }
    }
}
