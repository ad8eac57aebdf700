/*
 * Backs up device calendar events to .ics files, one per calendar, inside a timestamped folder on
 * a connected storage location, and restores events from such files. Each direction runs in two
 * phases: a prepare task (PrepareBackupTask or ListBackupsTask) fills backupItems or restoreItems
 * and moves the state to PREPARATION_COMPLETED, then a start method submits BackupRunner or
 * RestoreTask. All tasks share one single-thread executor and drain the shared linked lists one
 * entry at a time. Between entries they check for cancel and pause requests, so a paused run
 * resumes with whatever is still queued. A null result from transitionBackupState or
 * transitionRestoreState is treated as a refused transition, and the caller stops.
 */
package app.backup2;

import com.valtalix.everest.blocks.backup.FileOperationException;

import app.backup.FileEntry2;
import app.backup.OperationStatus;
import app.backup3.PermissionChecker;
import app.calendar.CalendarFormat;
import app.operation.OperationFactory;
import app.records.BaseRecord;
import app.records.SimpleRecord;
import app.sorting.SortConfig;
import app.selranor.FileContentResponse;
import calendar.CalendarInfo;
import calendar.CalendarItem;
import calendar2.CalendarReader;
import comparators.FileComparator;
import androidx.core.content.ContextCompat;
import discovery.ServiceDiscoveryManager;
import app.os3.OS3Helper;
import logging.Logger;
import storage.ConnectionState;
import storage.StorageLocation;
import vault.VaultManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The method bodies do not always match the callback names: onBackupStarted prepares a backup,
 * onBackupPaused prepares a restore, onRestoreFailed starts a restore and onRestoreCompleted
 * starts a backup.
 */
public final class CalendarBackupManager extends BackupTask {
    public final PermissionChecker permissionChecker;
    public final OperationFactory fileStore;
    public final VaultManager metadataProvider;
    public final CalendarReader calendarStore;
    public final CalendarFormat icsSerializer;
    public StorageLocation destination;
    public String backupFolder;
    /**
     * With one thread, submitted tasks run one after another in submission order, so two runners
     * never drain the same list at once.
     */
    public final ExecutorService executor = Executors.newFixedThreadPool(1);
    /**
     * matches() must cover the whole file name; for "42.ics" group 1 is "42", which listing uses
     * as the record key and value.
     */
    public final Pattern icsNamePattern;
    /**
     * Null means no prepared backup, and onRestoreCompleted then refuses to start. Entries are
     * removed as they are processed, so after a pause this holds only the unprocessed events.
     */
    public LinkedList<SimpleRecord> backupItems;
    /**
     * Each entry's payload is the .ics file entry found by ListBackupsTask; null makes
     * onRestoreFailed refuse to start.
     */
    public LinkedList<SimpleRecord> restoreItems;
    /**
     * Holds events parsed from all restore files until they are inserted; it survives a pause so
     * resumeRestore does not parse files again.
     */
    public LinkedList<CalendarItem> pendingEvents;
    /**
     * Set once per backup start; it names the backup folder and is stored as the last backup date,
     * and it stays unchanged across a resume so the same folder is reused.
     */
    public Date startDate;
    /**
     * Calendars and events grouped by calendar id, accumulated over the run; null forces
     * BackupRunner to start with fresh maps.
     */
    public Map<Long, CalendarInfo> backupCals;
    public Map<Long, List<CalendarItem>> backupEventsPerCal;
    public final StorageOperations fileOperator;

    public CalendarBackupManager(OperationFactory fileStore, ServiceDiscoveryManager discoveryManager,
                                 CalendarReader calendarStore, CalendarFormat icsSerializer,
                                 PermissionChecker permissionChecker, VaultManager metadataProvider) {
        super(discoveryManager);
        this.fileStore = fileStore;
        this.metadataProvider = metadataProvider;
        this.calendarStore = calendarStore;
        this.icsSerializer = icsSerializer;
        this.permissionChecker = permissionChecker;
        this.icsNamePattern = Pattern.compile("([0-9]+).ics");
        this.fileOperator = new StorageOperations(discoveryManager, fileStore, metadataProvider);
    }


    @Override
    public final void onBackupFoldersFound(ArrayList backupItems) {
        this.backupItems = null;
        this.backupItems = new LinkedList<>();
        for (Object item : backupItems) {
            if (item instanceof SimpleRecord) {
                this.backupItems.add((SimpleRecord) item);
            }
        }
    }

    @Override
    public final void onItemsProcessed(List<? extends BaseRecord> items) {
        this.restoreItems = null;
        if (items != null) {
            this.restoreItems = new LinkedList<>();
            for (BaseRecord item : items) {
                if (item instanceof SimpleRecord) {
                    this.restoreItems.add((SimpleRecord) item);
                }
            }
        }
    }

    @Override
    public final void onBackupStarted() {
        if (!checkCalendarPermissions()) {
            return;
        }

        if (config.calendarBackupPath == null) {
            Logger.log.error("prepareForBackup - backup path is not valid");
            return;
        }

        StorageLocation destination = findDestinationStorage();

        if (destination == null) {
            Logger.log.error("prepareForBackup - destination storage location not found");
            return;
        }
        if (destination.getConnectionState() != ConnectionState.CONNECTED) {
            Logger.log.error("prepareForBackup - destination storage location is not connected");
            return;
        }

        // PREPARING is entered only from one of the four listed states; from any other state
        // nothing is submitted.
        if (transitionBackupState(BackupState.PREPARING,
            BackupState.NOT_RUNNING, BackupState.CANCELLED, BackupState.COMPLETED, BackupState.PREPARATION_COMPLETED) == null) {
            Logger.log.error("prepareForBackup - another operation is already in progress");
            return;
        }

        PrepareBackupTask task = new PrepareBackupTask();
        executor.submit(task);
    }

    @Override
    public final void onBackupPaused() {
        if (!checkCalendarPermissions()) {
            return;
        }

        StorageLocation destination = findDestinationStorage();

        if (destination == null) {
            Logger.log.error("prepareForRestore - destination storage location not found");
            return;
        }
        if (destination.getConnectionState() != ConnectionState.CONNECTED) {
            Logger.log.error("prepareForRestore - destination storage location is not connected");
            return;
        }

        if (config.calendarBackupPath == null) {
            Logger.log.error("prepareForRestore - backup path is not valid");
            return;
        }


        if (transitionRestoreState(RestoreState.PREPARING,
                RestoreState.NOT_RUNNING, RestoreState.CANCELLED, RestoreState.COMPLETED, RestoreState.PREPARATION_COMPLETED) == null) {
            Logger.log.error("prepareForRestore - another operation is already in progress");
            return;
        }

        ListBackupsTask task = new ListBackupsTask();
        executor.submit(task);
    }

    @Override
    public final void applyBackupState(BackupState state) {
    }

    @Override
    public final void applyRestoreState(RestoreState state) {
    }

    @Override
    public final void onBackupCompleted() {
    }

    @Override
    public final void onRestoreStarted() {
    }

    @Override
    public final boolean cancelBackup() {
        boolean isWasPaused = (backupState == BackupState.PAUSED);
        boolean cancelled = super.cancelBackup();
        if (cancelled && isWasPaused) {
            transitionBackupState(BackupState.NOT_RUNNING, null);
            backupItems = null;
        }
        return cancelled;
    }

    @Override
    public final boolean cancelRestore() {
        boolean isWasPaused = (restoreState == RestoreState.PAUSED);
        boolean cancelled = super.cancelRestore();
        if (cancelled && isWasPaused) {
            transitionRestoreState(RestoreState.NOT_RUNNING, null);
            restoreItems = null;
            pendingEvents = null;
        }
        return cancelled;
    }

    @Override
    public final void onBackupResumed() {
    }

    @Override
    public final boolean resumeBackup() {
        if (transitionBackupState(BackupState.IN_PROGRESS, BackupState.PAUSED) == null) {
            Logger.log.error("resumeBackup - backup is not paused");
            return false;
        }

        BackupRunner task = new BackupRunner();
        executor.submit(task);

        return true;
    }

    @Override
    public final boolean resumeRestore() {
        if (transitionRestoreState(RestoreState.IN_PROGRESS, RestoreState.PAUSED) == null) {
            Logger.log.error("resumeRestore - restore is not paused");
            return false;
        }

        // The restore loop keeps the events parsed before the pause in pendingEvents; only files
        // still in restoreItems are read again.
        RestoreTask task = new RestoreTask();
        executor.submit(task);

        return true;
    }

    @Override
    public final void onFilesListed(List<? extends FileEntry2> items) {

    }

    @Override
    public final void onRestoreFailed() {
        if (!checkCalendarPermissions()) {
            return;
        }


        if (config.calendarBackupPath == null) {
            Logger.log.error("startRestore - backup path is not valid");
            return;
        }

        StorageLocation destination = findDestinationStorage();
        if (destination == null) {
            Logger.log.error("startRestore - destination storage location not found");
            return;
        }
        if (destination.getConnectionState() != ConnectionState.CONNECTED) {
            Logger.log.error("startRestore - destination storage location is not connected");
            return;
        }
        if (restoreItems == null) {
            Logger.log.error("startRestore - no items to restore");
            return;
        }
        if (transitionRestoreState(RestoreState.IN_PROGRESS, RestoreState.NOT_RUNNING, RestoreState.CANCELLED, RestoreState.COMPLETED, RestoreState.PREPARATION_COMPLETED) == null) {
            Logger.log.info("startRestore - another operation is already in progress");
            return;
        }

        // An empty item list completes at once: COMPLETED is written straight into restoreState,
        // and no task is submitted.
        boolean done = restoreItems.isEmpty();
        if (done) {
            restoreState = RestoreState.COMPLETED;
            restoreItems = null;
            pendingEvents = null;
            Logger.log.info("startRestore - restore completed");
            return;
        } else {
            // A fresh start drops any events left from an earlier run, unlike resumeRestore.
            pendingEvents = null;
            RestoreTask task = new RestoreTask();
            executor.submit(task);
        }

    }

    @Override
    public final void onRestoreCompleted() {
        if (!checkCalendarPermissions()) {
            return;
        }

        String backupPath = config.calendarBackupPath;
        if (backupPath == null) {
            Logger.log.error("startBackup - backup path is not valid");
            return;
        }

        StorageLocation destination = findDestinationStorage();
        if (destination == null) {
            Logger.log.error("startBackup - destination storage location not found");
            return;
        }

        if (destination.getConnectionState() != ConnectionState.CONNECTED) {
            Logger.log.error("startBackup - destination storage location is not connected");
            return;
        }

        if (backupItems == null ) {
            Logger.log.error("startBackup - no items to backup");
            return;
        }

        if (transitionBackupState(BackupState.IN_PROGRESS,
                BackupState.NOT_RUNNING, BackupState.CANCELLED, BackupState.COMPLETED, BackupState.PREPARATION_COMPLETED) == null) {
            Logger.log.error("startBackup - another operation is already in progress");
            return;
        }

        // An empty list completes without creating a folder or setting the last backup date.
        boolean done = backupItems.isEmpty();
        if (done) {
            backupState = BackupState.COMPLETED;
            backupItems = null;
            Logger.log.info("startBackup - backup completed");
            return;
        } else {
            // These fields are read by BackupRunner on the executor thread; clearing the maps
            // makes it build new groupings instead of mixing in a previous run's events.
            this.destination = destination;
            this.backupFolder = backupPath;
            this.startDate = new Date();
            this.backupCals = null;
            this.backupEventsPerCal = null;
            BackupRunner task = new BackupRunner();
            executor.submit(task);
        }
    }

    /**
     * Succeeds only when both calendar permissions are granted; it stops at the first missing one.
     */
    public final boolean checkCalendarPermissions() {
        String[] permissions = new String[] {"android.permission.READ_CALENDAR", "android.permission.WRITE_CALENDAR"};
        for (String permission : permissions) {
            // 0 is PackageManager.PERMISSION_GRANTED.
            boolean granted = ContextCompat.checkSelfPermission(permissionChecker.context, permission) == 0;
            if (!granted) {
                Logger.log.error("insufficient permissions");
                return false;
            }
        }
        return true;
    }

    public final class PrepareBackupTask implements Runnable {

        @Override
        public final void run() {
            try {
                prepareBackup2();
            } catch (Exception ex) {
                OS3Helper.toErrorCode(ex);
                transitionBackupState(BackupState.NOT_RUNNING, null);
                backupItems = null;
            }
        }

        /**
         * Makes one record for each non-null event reported by forEachEvent and passes the list to
         * onBackupFoldersFound before marking preparation complete.
         */
        public final void prepareBackup2() {
            Logger.log.debug("prepareBackup() enter");

            final ArrayList<BaseRecord> result = new ArrayList<>();

            calendarStore.forEachEvent(item -> {
                if (item == null) {
                    return;
                }
                CalendarItem eventItem = (CalendarItem) item;
                // The key is the calendar id and the value is the event id; BackupRunner later
                // looks up events by it.
                SimpleRecord record = new SimpleRecord(String.valueOf(eventItem.calendarId),
                        String.valueOf(eventItem.eventId), null);
                result.add(record);
            });

            onBackupFoldersFound(result);
            transitionBackupState(BackupState.PREPARATION_COMPLETED, null);
            Logger.log.debug("prepareBackup() leave");
        }

    }

    public final class BackupRunner implements Runnable {
        /**
         * Creates the backup folder if needed and then runs backupEvents; errors in either step
         * reset the backup to NOT_RUNNING and clear the queue.
         */
        @Override
        public final void run() {
            BackupState finalState = BackupState.NOT_RUNNING;
            try {
                // The folder name is "Calendar_" followed by startDate as
                // year-month-day--hour-minute-second-millis, with the path joined under the
                // configured backup folder.
                String dateFormatted = new SimpleDateFormat("yyyy-MM-dd--HH-mm-ss-SSS").format(startDate);
                String localBackupPath = "Calendar_" + dateFormatted;
                String fullFileName = CalendarBackupManager.this.backupFolder + File.separator + localBackupPath;
                FileEntry2 backupFolder = new FileEntry2(destination, localBackupPath, fullFileName, false);
                // Whether the path lies in the vault is stored in isSelected, the same way as for
                // the .ics files below.
                backupFolder.isSelected = metadataProvider.isPathInVault(backupFolder);
                OperationStatus status;
                // An existing folder, for example after a resume with the same startDate, is
                // reused without being created again.
                boolean result = fileStore.registry.create(backupFolder).exists(backupFolder);
                if (!result) {
                    status = fileOperator.createFolder(backupFolder);
                    // A non-null status from fileOperator means the operation failed, here and in
                    // the other file operations.
                    if (status != null) {
                        Logger.log.error("Failed to create folder for backup path: " + CalendarBackupManager.this.backupFolder);
                        transitionBackupState(finalState, null);
                        backupItems = null;
                        return;
                    }
                }

                backupEvents(backupFolder);
            } catch (Exception ex) {
                OS3Helper.toErrorCode(ex);
                transitionBackupState(finalState, null);
                backupItems = null;
            }
        }

        /**
         * Drains backupItems into per-calendar event lists, then writes one .ics file per
         * calendar, records the backup date and marks the backup COMPLETED.
         */
        public final void backupEvents(FileEntry2 backupFolder) throws Exception {
            final LinkedList<SimpleRecord> items = CalendarBackupManager.this.backupItems;
            final CalendarReader store = CalendarBackupManager.this.calendarStore;
            items.size();
            // Both maps are replaced together if either is missing, so the two never come from
            // different runs.
            if (backupCals == null || backupEventsPerCal == null) {
                backupCals = new HashMap<>();
                backupEventsPerCal = new HashMap<>();
            }
            Map<Long, CalendarInfo> cals = backupCals;
            Map<Long, List<CalendarItem>> eventsPerCal = backupEventsPerCal;
            while (!CalendarBackupManager.this.backupItems.isEmpty()) {
                // Cancel is checked before pause on every item; returning leaves the remaining
                // items queued, ready for resumeBackup or for cancelBackup to clear.
                if (transitionBackupState(
                        BackupState.CANCELLED,
                        BackupState.CANCEL_REQUESTED) != null) {
                    return;
                }

                if (transitionBackupState(
                        BackupState.PAUSED,
                        BackupState.PAUSE_REQUESTED) != null) {
                    return;
                }

                // The item is removed before it is processed, so an item that fails is not retried
                // on resume.
                SimpleRecord item = CalendarBackupManager.this.backupItems.pollFirst();
                if (item == null) {
                    continue;
                }

                try {
                    // The record value holds the event id; a value that cannot be parsed is caught
                    // below, logged, and skipped.
                    long eventId = Long.parseLong(item.value);
                    CalendarItem event = store.findEvent(eventId);
                    if (event == null) {
                        Logger.log.error("Event for backup not found, id= " + eventId);
                        continue;
                    }
                    long calId = event.calendarId;
                    Logger.log.debug("backup: event(" + eventId + "): calendarId=" + calId);

                    CalendarInfo cal = cals.get(calId);
                    if (cal == null) {
                        cal = store.findCalendar(calId);
                        // An event whose calendar cannot be found is left out of the backup.
                        if (cal == null) {
                            Logger.log.error("Parent calendar for event not found, calendarId= " + calId + " eventId=" + eventId);
                        } else {
                            cals.put(calId, cal);
                            Logger.log.debug("backup: event(" + eventId + "): calendarName=" + cal.calendarName);
                        }
                    }

                    // Events are grouped only under calendars present in cals, so every key in
                    // eventsPerCal has a calendar for the writing loop.
                    if (cal != null) {
                        List<CalendarItem> eventsForCal = eventsPerCal.get(calId);
                        if (eventsForCal == null) {
                            eventsForCal = new ArrayList<>();
                            eventsPerCal.put(calId, eventsForCal);
                        }
                        eventsForCal.add(event);
                    }
                } catch (Exception ex) {
                    Logger.log.error("Backup failed for item " + item.key + ": " + ex.getMessage());
                }
            }

            // Writing does not check for pause or cancel; once the queue is empty, all files are
            // written in one pass.
            for (Long key : eventsPerCal.keySet()) {
                List<CalendarItem> events = eventsPerCal.get(key);
                CalendarInfo cal = cals.get(key);
                String icsData = icsSerializer.serialize(cal, events);
                // Calendar id 7 gives "7.ics"; Locale.ENGLISH keeps the digits ASCII, as the
                // restore name pattern requires.
                String nameInFS = String.format(Locale.ENGLISH, "%d.ics", cal.calendarId);
                String fullFileNameInFS = backupFolder.path + File.separator + nameInFS;
                FileEntry2 backupItem = new FileEntry2(destination ,nameInFS, fullFileNameInFS, true);
                boolean createdAlready;
                backupItem.isSelected = metadataProvider.isPathInVault(backupItem);
                createdAlready = fileStore.registry.create(backupItem).exists(backupItem);
                // An existing file aborts the backup with an exception; run() then resets the
                // state, and files already written stay in the folder.
                if (createdAlready) {
                    Logger.log.error(String.format("Calendar backup file already exits for calendar item name=%s id=%d", cal.calendarName, cal.calendarId));
                    throw new FileOperationException("Failed to delete existing backup file", OperationStatus.FILE_EXISTS);
                }
                // getBytes uses the platform default charset, the same one restoreIcsFile uses to
                // decode.
                OperationStatus status = fileOperator.writeFile(backupItem, icsData.getBytes());
                if (status != null) {
                    Logger.log.error(String.format("Could not create a file: path %s, file name %s : %s", CalendarBackupManager.this.backupFolder, nameInFS, status.toString()));
                    throw new FileOperationException("Failed to create backup file", status);
                }
            }

            config.putDate("lastCalendarBackupDate", startDate);
            transitionBackupState(BackupState.COMPLETED, null);

            CalendarBackupManager.this.backupItems = null;
        }

    }


    public final class RestoreTask implements Runnable {
        /**
         * Any exception from runRestore resets the restore to NOT_RUNNING and discards both
         * queues.
         */
        @Override
        public final void run() {
            try {
                runRestore();
            } catch (Exception ex) {
                OS3Helper.toErrorCode(ex);
                transitionRestoreState(RestoreState.NOT_RUNNING, null);
                restoreItems = null;
                pendingEvents = null;
            }
        }

        /**
         * Works in two phases: it parses every queued file into pendingEvents, then inserts the
         * events one by one. Both loops stop on a cancel or pause request.
         */
        public final void runRestore() throws Exception {
            // A list kept from a paused run is reused, so events parsed before the pause are still
            // inserted.
            if (pendingEvents == null) {
                pendingEvents = new LinkedList<>();
            }
            while (!restoreItems.isEmpty()) {
                if (transitionRestoreState(
                        RestoreState.CANCELLED,
                        RestoreState.CANCEL_REQUESTED) != null) {
                    return;
                }

                if (transitionRestoreState(
                        RestoreState.PAUSED,
                        RestoreState.PAUSE_REQUESTED) != null) {
                    return;
                }

                SimpleRecord item = restoreItems.pollFirst();
                if (item == null) {
                    continue;
                }

                try {
                    restoreIcsFile(item.payload, pendingEvents);
                } catch (Exception ex) {
                    Logger.log.error("Restore failed for ICS file " + item.key + ": " + ex.getMessage());
                    // Rethrowing makes one unreadable or unparsable file abort the whole restore;
                    // the catch in run() clears the queues, so none of the parsed events are
                    // inserted.
                    throw ex;
                }

            }

            pendingEvents.size();

            while (!pendingEvents.isEmpty()) {
                if (transitionRestoreState(
                        RestoreState.CANCELLED,
                        RestoreState.CANCEL_REQUESTED) != null) {
                    return;
                }

                if (transitionRestoreState(
                        RestoreState.PAUSED,
                        RestoreState.PAUSE_REQUESTED) != null) {
                    return;
                }

                CalendarItem item = pendingEvents.pollFirst();
                if (item == null) {
                    continue;
                }

                try {
                    // A failed insert is logged and skipped, so the other events are still
                    // restored.
                    calendarStore.insertEvent(item);
                } catch(Exception ex) {
                    Logger.log.error("Restore failed for event " + item.title + ": " + ex.getMessage());
                }
            }

            config.putDate("lastCalendarRestoreDate", new Date());
            transitionRestoreState(RestoreState.COMPLETED, null);
            restoreItems = null;
            pendingEvents = null;
        }

        /**
         * Reads one backup file, checks its name, parses it into a calendar and events, maps the
         * calendar to a device calendar id and appends the events to eventsOut.
         */
        public final void restoreIcsFile(
                FileEntry2 backupFile,
                LinkedList<CalendarItem> eventsOut) throws Exception {
            // Entries whose isLocal flag is false are rejected; listing creates records only for
            // entries with the flag set.
            if (!backupFile.isLocal) {
                throw new FileOperationException("Calendar backup item is not a file", OperationStatus.NOT_FILE);
            }


            // The File object is used only to take the last path segment for the name check.
            File startDir = new File(backupFile.path);
            FileContentResponse resp = new FileContentResponse<>();
            OperationStatus result = fileOperator.readFile(backupFile, resp);
            if (result != null) {
                throw new FileOperationException("Failed to read ICS file " + backupFile.name, result);
            }

            String name = startDir.getName();
            if (!icsNamePattern.matcher(name).matches()) {
                throw new FileOperationException("Invalid file name format: " + name, OperationStatus.FILE_CANNOT_BE_OPENED);
            }

            AtomicReference<CalendarInfo> cal = new AtomicReference<>();
            LinkedList<CalendarItem> events = new LinkedList<>();

            // The bytes are decoded with the platform default charset, matching how backupEvents
            // encoded them.
            String icsStr = new String((byte[])resp.getContents());
            // collects the calendar and the events created while parsing
            CalendarFormat.EventContextFactory itemFactory = new CalendarFormat.EventContextFactory() {
                @Override
                public CalendarInfo createCalendarInfo() {
                    CalendarInfo info = new CalendarInfo();
                    cal.set(info);
                    return info;
                }

                @Override
                public CalendarItem createEventContext() {
                    CalendarItem event = new CalendarItem();
                    events.add(event);
                    return event;
                }
            };

            icsSerializer.parse(icsStr, itemFactory);

            // A file that yields no calendar or no events adds nothing and is not an error.
            if (cal.get() != null && !events.isEmpty()) {
                CalendarInfo hostCal = cal.get();
                // Events are moved to the device calendar returned by getOrInsertCalendar, not to
                // the id in the file name.
                long existingCalId = calendarStore.getOrInsertCalendar(hostCal);
                for (CalendarItem e : events) {
                    e.calendarId = existingCalId;
                }

                eventsOut.addAll(events);
            }
        }

    }

    public final class ListBackupsTask implements Runnable {
        /**
         * Any exception from listing resets the restore to NOT_RUNNING and drops both queues.
         */
        @Override
        public final void run() {
            try {
                listAvailableBackups();
            } catch (Exception ex) {
                OS3Helper.toErrorCode(ex);
                transitionRestoreState(RestoreState.NOT_RUNNING, null);
                restoreItems = null;
                pendingEvents = null;
            }
        }

        /**
         * A missing path, missing or disconnected storage, or a failed folder lookup gives an
         * empty item list with state PREPARATION_COMPLETED rather than an error state.
         */
        public final void listAvailableBackups() throws Exception {
            ArrayList<BaseRecord> entries = new ArrayList<>();

            String backupPath = config.calendarBackupPath;
            List<FileEntry2> topBackupFolders;
            if (backupPath == null) {
                Logger.log.error("getAvailableBackupsToRestore - backup path is not valid");
                topBackupFolders = null;
            } else {
                StorageLocation destination = findDestinationStorage();
                if (destination == null) {
                    Logger.log.error("getAvailableBackupsToRestore - destination storage location not found");
                    topBackupFolders = null;
                } else if (destination.getConnectionState() != ConnectionState.CONNECTED) {
                    Logger.log.error("getAvailableBackupsToRestore - destination storage location is not connected");
                    topBackupFolders = null;
                } else {
                    try {
                        topBackupFolders = getBackupFolders(fileOperator, backupPath, destination);
                    } catch (Exception ex) {
                        Logger.log.error("getAvailableBackupsToRestore failed: " + ex.getMessage());
                        topBackupFolders = null;
                    }
                }
            }
            if (topBackupFolders == null || topBackupFolders.isEmpty()) {
                onItemsProcessed(entries);
                transitionRestoreState(RestoreState.PREPARATION_COMPLETED, null);
                return;
            }

            // Only the first folder returned by getBackupFolders is searched for .ics files.
            FileEntry2 backupFolder = topBackupFolders.get(0);

            ArrayList<FileEntry2> foundNodes = new ArrayList<>();
            SortConfig sort = new SortConfig(null, null, null, new FileComparator(8));
            OperationStatus result = fileOperator.listFiles(backupFolder, sort, foundNodes);
            // A failed listing throws, so run() resets the restore to NOT_RUNNING.
            if (result != null) {
                throw new FileOperationException(
                        String.format("Can't obtain list of files for backup folder %s: %s",
                                backupFolder.path, result.toString()), result);
            }

            entries.clear();
            for (FileEntry2 item : foundNodes) {
                if (!item.isLocal) {
                    continue;
                }

                Matcher m;
                // For "12.ics" the record gets key and value "12" and the file entry as payload;
                // names that do not match, and entries without the isLocal flag, are skipped.
                if ((m = icsNamePattern.matcher(item.name)).matches()) {
                    String calId = m.group(1);
                    SimpleRecord record = new SimpleRecord(String.valueOf(calId), calId, item);
                    entries.add(record);
                }
            }

            onItemsProcessed(entries);
            transitionRestoreState(RestoreState.PREPARATION_COMPLETED, null);
        }
    }



}
