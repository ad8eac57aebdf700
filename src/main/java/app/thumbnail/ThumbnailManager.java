/*
 * Routes thumbnail requests into one of two lanes. The cached lane is used when a thumbnail file
 * already exists on disk and loads it; the actual lane generates the thumbnail from the source
 * file. Each lane runs an operation at once while its static counter is below 2, and otherwise
 * parks it in a bounded deque of 40. runNextActual and runNextCached decrement the counters and
 * start the newest waiting, non-cancelled item from the tail. Because the counters only fall in
 * those two methods, each started operation needs exactly one matching runNext call when it ends,
 * or its lane stays occupied.
 */
package app.thumbnail;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.atomic.AtomicInteger;

import base.App2;

import app.backup.FileEntry2;
import app.backup.FileType;
import app.backup.OperationStatus;
import app.backup.Priority;
import app.backup.ThumbnailSize;

import app.thumbnail2.ThumbnailFiles;

import callbacks.OS3StorageLocation;

import discovery.ServiceDiscoveryManager;

import logging.Logger;

import repository.FileRepository;

import app.storage.FileSystemCapabilities;
import storage.StorageLocation;
import storage.StorageType;
import app.task.Task;

import tasks.ThumbnailTaskCallback;

import app.backup3.FileItemUtils;
import app.backup3.PermissionChecker;

import storage2.InternalStorageVolume;

public final class ThumbnailManager {
    /**
     * Capacity of each deque; once a deque holds this many items, a push drops its oldest item to
     * make room.
     */
    private static final int MAX_SIZE = 40;
    public final LinkedBlockingDeque<OperationItem> cachedQueue;
    public final LinkedBlockingDeque<OperationItem> actualQueue;
    /**
     * Static, so the limit is shared by every ThumbnailManager instance even though the queues are
     * per instance. It is raised in executeCachedThumbnailOperation and lowered in runNextCached.
     */
    public static final AtomicInteger cachedOperationCount = new AtomicInteger(0);
    /**
     * Same scheme for the actual lane: raised in executeActualThumbnailOperation and lowered in
     * runNextActual.
     */
    public static final AtomicInteger actualOperationCount = new AtomicInteger(0);
    public final FileRepository thumbnailHandlerFactory;
    public final ThumbnailFiles cacheFileHelper;
    public final ServiceDiscoveryManager mediaStorageRegistry;

    public ThumbnailManager() {
        cachedQueue = new LinkedBlockingDeque<>(MAX_SIZE);
        actualQueue = new LinkedBlockingDeque<>(MAX_SIZE);

        new FileItemUtils();

        // All three dependencies come from App2.appComponent providers, so that component must be
        // set up before this constructor runs.
        thumbnailHandlerFactory = App2.appComponent.syncProvider.get();
        cacheFileHelper = App2.appComponent.clientFactory.get();
        mediaStorageRegistry = App2.appComponent.storageProvider.get();
    }

    /**
     * Only photo, video and audio entries produce an OperationItem, which the caller can later
     * mark cancelled. Every other outcome is reported through the callback before returning null,
     * so callback must be non-null even when fileEntry is null.
     */
    public final OperationItem requestThumbnail(ThumbnailCallback callback, ThumbnailConfig options, FileEntry2 fileEntry) {
        if (fileEntry == null) {
            callback.onResult(OperationStatus.PATH_IS_EMPTY, null);
        } else if (!PermissionChecker.isGranted()) {
            callback.onResult(OperationStatus.PERMISSION_NOT_GRANTED, fileEntry);
        } else if (fileEntry.type == FileType.PHOTO || fileEntry.type == FileType.VIDEO || fileEntry.type == FileType.AUDIO) {
            Logger.log.debug(String.format("getThumbnail: Start getting thumbnail of %s", fileEntry.path));

            // The requested size is derived from options once here and then travels with the item
            // through queueing and execution.
            OperationItem operation = new OperationItem(callback, options, fileEntry, ThumbnailSize.fromPreset(options));
            executeThumbnailOperation(operation, false);

            return operation;
        } else {
            callback.onResult(OperationStatus.NOT_MATCHED_TYPE, fileEntry);
        }

        return null;
    }

    /**
     * force=true skips the disk check and sends the item straight to the cached lane;
     * runNextActual uses this after it has already seen the cache file. For example, with two
     * cached loads running, a third cached item is pushed to cachedQueue instead of starting.
     */
    public final void executeThumbnailOperation(OperationItem operation, boolean force) {
        Logger.Tree logger = Logger.log;
        logger.debug(String.format("executeThumbnailOperation: %s", operation.fileItem.path));

        boolean hasCachedThumbnail = force;

        if (!hasCachedThumbnail) {
            String cachedFilePath = ThumbnailFiles.getCachedFilePath(operation.fileItem);
            hasCachedThumbnail = new File(cachedFilePath).exists();
        }

        if (hasCachedThumbnail) {
            if (cachedOperationCount.get() < 2) {
                executeCachedThumbnailOperation(operation);
            } else {
                boolean isSuccessfullyPushed = pushCachedAtTheEnd(operation);

                // If offer still fails after room was made, the callback is told at once rather
                // than the item being silently lost.
                if (!isSuccessfullyPushed) {
                    logger.warn(String.format("executeThumbnailOperation: Cached OperationItem for File: %s wasn't added to deque", operation.fileItem.path));
                    operation.callback.onResult(OperationStatus.THUMBNAIL_OPERATION_FAILED, operation.fileItem);
                } else {
                    logger.debug(String.format("executeThumbnailOperation: Cached OperationItem for %s was pushed to deque", operation.fileItem.path));
                }
            }
        } else {
            if (actualOperationCount.get() < 2) {
                executeActualThumbnailOperation(operation);
            } else {
                boolean isSuccessfullyPushed = pushActualAtTheEnd(operation);

                if (!isSuccessfullyPushed) {
                    logger.warn(String.format("executeThumbnailOperation: Actual OperationItem for File: %s wasn't added to deque", operation.fileItem.path));
                    operation.callback.onResult(OperationStatus.THUMBNAIL_OPERATION_FAILED, operation.fileItem);
                } else {
                    logger.debug(String.format("executeThumbnailOperation: Actual OperationItem for %s was pushed to deque", operation.fileItem.path));
                }
            }
        }
    }

    /**
     * The counter is raised before the load starts, so the running operation already counts
     * against the limit of 2 while getCachedThumbnail executes.
     */
    public final void executeCachedThumbnailOperation(OperationItem operation) {
        Logger.Tree logger = Logger.log;
        logger.debug(String.format("executeCachedThumbnailOperation: %s", operation.fileItem.path));
        cachedOperationCount.incrementAndGet();
        getCachedThumbnail(operation);
    }

    public final void executeActualThumbnailOperation(OperationItem operation) {
        Logger.Tree logger = Logger.log;
        logger.debug(String.format("executeActualThumbnailOperation: %s", operation.fileItem.path));
        actualOperationCount.incrementAndGet();
        getActualThumbnail(operation);
    }

    // The deque is bounded; when full, the oldest pending item is dropped to make room
    private boolean pushActualAtTheEnd(OperationItem operation) {
        Logger.Tree logger = Logger.log;
        // Locking on the deque makes the size check, removal and offer a single step relative to
        // getActualLast, which locks the same object.
        synchronized (actualQueue) {
            if (actualQueue.size() == MAX_SIZE) {
                logger.debug("pushActualAtTheEnd: The deque is full. Deleting the first item");
                // The head is dropped because items are taken from the tail. At 40 items, the
                // earliest request still waiting is discarded and its callback is not invoked
                // here.
                OperationItem removedItem = actualQueue.removeFirst();
                logger.debug(String.format("pushActualAtTheEnd: OperationItem for %s was removed from deque", removedItem.fileItem.path));
            }
            return actualQueue.offer(operation);
        }
    }

    /**
     * Mirrors pushActualAtTheEnd for the cached deque, with the same drop-oldest rule at 40 items.
     */
    private boolean pushCachedAtTheEnd(OperationItem operation) {
        Logger.Tree logger = Logger.log;
        synchronized (cachedQueue) {
            if (cachedQueue.size() == MAX_SIZE) {
                logger.debug("pushCachedAtTheEnd: The deque is full. Deleting the first item");
                OperationItem removedItem = cachedQueue.removeFirst();
                logger.debug(String.format("pushCachedAtTheEnd: OperationItem for %s was removed from deque", removedItem.fileItem.path));
            }
            return cachedQueue.offer(operation);
        }
    }

    /**
     * Takes from the tail, so the newest waiting request is served first. Cancelled or null items
     * are removed and skipped by recursing, which is bounded by the 40-item capacity; the monitor
     * is reentrant, so the nested lock succeeds. Returns null when nothing usable remains.
     */
    public final OperationItem getCachedLast() {
        synchronized (cachedQueue) {
            if (!cachedQueue.isEmpty()) {
                OperationItem operation = cachedQueue.pollLast();

                if (operation != null && !operation.cancelled) {
                    return operation;
                } else {
                    Logger.log.debug("getCachedLast: Operation from deque is null or cancelled");
                    return getCachedLast();
                }
            } else {
                Logger.log.debug("getCachedLast: Deque is empty");
            }
        }
        return null;
    }

    /**
     * Same tail-first, skip-cancelled lookup as getCachedLast, applied to the actual deque.
     */
    public final OperationItem getActualLast() {
        synchronized (actualQueue) {
            if (!actualQueue.isEmpty()) {
                OperationItem operation = actualQueue.pollLast();

                if (operation != null && !operation.cancelled) {
                    return operation;
                } else {
                    Logger.log.debug("getActualLast: Operation from deque is null or cancelled");
                    return getActualLast();
                }
            } else {
                Logger.log.debug("getActualLast: Deque is empty");
            }
        }
        return null;
    }

    /**
     * Loads the existing cache file from internal storage through a get-file task at CRITICAL
     * priority. The result goes to a ThumbnailResultCallback rebuilt from the operation's
     * callback, options, original entry and size.
     */
    private void getCachedThumbnail(OperationItem operation) {
        Logger.Tree logger = Logger.log;
        logger.debug(String.format("getCachedThumbnail: %s", operation.fileItem.path));

        StorageType storageType = StorageType.INTERNAL_MEMORY;
        // Takes the first service registered for internal memory and casts it. iterator().next()
        // throws NoSuchElementException if none is registered.
        InternalStorageVolume internalStorageVolume = (InternalStorageVolume) mediaStorageRegistry.getServicesFor(storageType).iterator().next();

        String cachePath = ThumbnailFiles.getCachedFilePath(operation.fileItem);
        String cacheFileName = ThumbnailFiles.getCacheFileName(operation.fileItem);
        FileEntry2 cachedFileItem = new FileEntry2(internalStorageVolume, cacheFileName, cachePath, true);
        // Typed PHOTO regardless of the original entry's type, because the file being read is the
        // cached thumbnail itself.
        cachedFileItem.type = FileType.PHOTO;

        FileRepository fileRepository = thumbnailHandlerFactory;
        FileSystemCapabilities syncMode = fileRepository.fileSystems.getFor(storageType);
        Task cacheGetCommand = syncMode.createGetFileOperation(cachedFileItem, Priority.CRITICAL, new ThumbnailResultCallback(operation.callback, operation.options, operation.fileItem, operation.request));
        cacheGetCommand.execute();
    }

    /**
     * Generates a thumbnail from the source. Non-media types call runNextActual, which releases
     * this operation's slot in the actual lane and starts the next waiting item.
     */
    public final void getActualThumbnail(OperationItem operation) {
        Logger.Tree logger = Logger.log;
        logger.debug(String.format("getActualThumbnail: %s", operation.fileItem.path));

        FileEntry2 fileItem = operation.fileItem;

        if (fileItem == null || fileItem.type == null) {
            logger.warn("getActualThumbnail: FileItem type is null");
        } else if (FileType.AUDIO.equals(fileItem.type)
                || FileType.PHOTO.equals(fileItem.type)
                || FileType.VIDEO.equals(fileItem.type)) {
            // For OS3 items, a local copy under DCIM is used when it exists
            if (fileItem.createdTime instanceof OS3StorageLocation) {
                String os3Path = fileItem.path;
                StorageType storageType = FileItemUtils.getStorageTypeFromPath(os3Path);
                FileEntry2 internalFileEntry = null;

                int defaultDirectoryIndex;
                // Everything from the first "DCIM" onward becomes a relative path. For example,
                // ".../x/DCIM/Camera/a.jpg" gives "DCIM/Camera/a.jpg", which is then joined to the
                // SD card root or the internal memory root.
                if ((defaultDirectoryIndex = os3Path.indexOf("DCIM")) >= 0) {
                    String internalFilePath = null;
                    try {
                        internalFilePath = os3Path.substring(defaultDirectoryIndex);
                    } catch (Exception e) {
                        logger.error(e, "getInternalFileItem: ");
                    }

                    if (internalFilePath != null) {
                        StorageLocation storageVolume;
                        // The storage type is derived from the OS3 path: SD_CARD selects the SD
                        // card root, and any other type falls back to internal memory.
                        if (storageType == StorageType.SD_CARD) {
                            storageVolume = FileItemUtils.getSdCardLocation();
                        } else {
                            storageVolume = FileItemUtils.getInternalMemoryLocation();
                        }

                        if (storageVolume != null) {
                            File internalFile = new File(storageVolume.getRootPath(), internalFilePath);
                            internalFilePath = internalFile.getPath();
                            // Both name and path are set to the full local path; type and size are
                            // copied from the OS3 entry.
                            internalFileEntry = new FileEntry2(storageVolume, internalFilePath, internalFilePath, true);
                            internalFileEntry.type = fileItem.type;
                            internalFileEntry.size = fileItem.size;
                        }
                    }
                }

                if (internalFileEntry != null) {
                    File file = new File(internalFileEntry.path);

                    // The local copy is used only if it exists on disk; otherwise control falls
                    // through and the thumbnail is generated from the OS3 entry.
                    if (file.exists()) {
                        logger.debug("getActualThumbnail: LOCAL FILE EXISTS : OS3 Path = " + fileItem.path + " , Internal Path = " + internalFileEntry.path);

                        // The task callback wraps the original OS3 entry, so the result is
                        // reported against the entry that was requested even though the thumbnail
                        // comes from the local copy.
                        executeThumbnailTask(internalFileEntry, operation.options, operation.request, new ThumbnailTaskCallback(fileItem, operation.callback));

                        // Returning here prevents the second task below from also running for the
                        // same operation.
                        return;
                    } else {
                        logger.debug("getActualThumbnail: LOCAL FILE NOT EXISTS : OS3 Path = " + fileItem.path + " , Internal Path = " + internalFileEntry.path);
                    }
                }
            }
            executeThumbnailTask(fileItem, operation.options, operation.request, new ThumbnailTaskCallback(fileItem, operation.callback));
        } else {
            runNextActual();
        }
    }

    /**
     * Picks the file system that serves this entry and asks it for a thumbnail task. If that file
     * system does not support the type, or returns no task, taskCallback.onFailure is called
     * instead. The task is created before the support check runs.
     */
    public final void executeThumbnailTask(FileEntry2 fileItem, ThumbnailConfig options, ThumbnailSize request, ThumbnailTaskCallback taskCallback) {
        FileSystemCapabilities syncMode = thumbnailHandlerFactory.getFileSystemFor(fileItem);
        Task thumbnailTask = syncMode.createThumbnailOperation(taskCallback, options, fileItem, request);

        if (syncMode.supportsFileType(fileItem.type) && thumbnailTask != null) {
            thumbnailTask.execute();
        } else {
            taskCallback.onFailure(OperationStatus.THUMBNAIL_OPERATION_FAILED);
        }
    }

    /**
     * Decrements first to free the slot, then takes the newest non-cancelled waiting item. If that
     * item's cache file now exists, it is re-routed with force=true into the cached lane, where it
     * may start or be queued; this leaves the freed actual slot empty. If the deque is empty, only
     * the decrement happens.
     */
    public final void runNextActual() {
        Logger.Tree logger = Logger.log;
        actualOperationCount.decrementAndGet();
        OperationItem operation = getActualLast();

        if (operation != null) {
            logger.debug(String.format("executeActualThumbnailOperationNext: %s", operation.fileItem.path));
            String cachedFilePath = ThumbnailFiles.getCachedFilePath(operation.fileItem);

            File file = new File(cachedFilePath);

            if (file.exists()) {
                logger.debug(String.format("executeActualThumbnailOperationNext: %s already cached", operation.fileItem.path));
                executeThumbnailOperation(operation, true);
            } else {
                executeActualThumbnailOperation(operation);
            }
        }
    }

    /**
     * Frees a cached slot and starts the newest waiting cached item, if any. No disk re-check is
     * needed here, because items only enter this deque after the cache was found or forced.
     */
    public final void runNextCached() {
        Logger.Tree logger = Logger.log;
        cachedOperationCount.decrementAndGet();
        OperationItem operation = getCachedLast();

        if (operation != null) {
            logger.debug(String.format("executeCachedThumbnailOperationNext: %s", operation.fileItem.path));
            executeCachedThumbnailOperation(operation);
        }
    }

    /**
     * Deletes one cache folder per location, built as ".thumbnails/<type name>/<serial>/" under
     * the cache directory; an INTERNAL_MEMORY location with serial "abc" maps to
     * "<cacheDir>/.thumbnails/INTERNAL_MEMORY/abc/". Missing folders are skipped and still count
     * as success, and an empty list returns true. The first failed deletion stops the loop and
     * returns false, leaving later locations untouched.
     */
    public final boolean deleteCacheFolders(java.util.List<? extends StorageLocation> storageLocations) {
        Logger.Tree logger = Logger.log;

        boolean deletedSuccessfully = true;

        for (StorageLocation location : storageLocations) {
            String relativePath = ".thumbnails".concat("/").concat(location.getType().name()).concat("/").concat(location.serial).concat("/");
            String cacheFolder = ThumbnailFiles.getCacheDirPath().concat("/").concat(relativePath);
            File cacheFile = new File(cacheFolder);

            if (!cacheFile.exists()) {
                logger.warn(String.format("deleteCacheFolder: Cache folder: %s doesn't exist", cacheFile.getPath()));
                continue;
            }

            boolean success = ThumbnailFiles.deleteRecursively(cacheFile);

            if (success) {
                logger.debug(String.format("deleteCacheFolder: Cache by storageLocation: %s was cleared", location.serial));
            } else {
                deletedSuccessfully = false;
                logger.warn(String.format("deleteCacheFolder: Cache by storageLocation: %s wasn't cleared", location.serial));
                logger.warn(String.format("Cache for StorageLocation with serial: %s wasn't cleared", location.serial));
                break;
            }
        }

        return deletedSuccessfully;
    }

    /** requestThumbnail under the name the photo timeline calls, with the callback first. */
    public final OperationItem loadThumbnail(ThumbnailCallback callback, ThumbnailConfig options, FileEntry2 fileEntry) {
        return requestThumbnail(callback, options, fileEntry);
    }
}
