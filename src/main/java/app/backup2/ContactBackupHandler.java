/*
 * Contact backup and restore are driven through the inherited task callbacks. onBackupStarted
 * prepares a backup, onRestoreCompleted runs it and onBackupResumed continues it. onBackupPaused
 * prepares a restore, onRestoreFailed runs it and onBackupCompleted runs it again. Each callback
 * checks the destination and moves the state through transitionBackupState or
 * transitionRestoreState, then queues work on a single worker thread, so queued runs never
 * overlap. Apart from that, insertContacts indexes the backup files into the database, and
 * listBackedUpContacts, restoreContact and deleteContact work from that index.
 */
package app.backup2;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

import app.backup.FileEntry2;
import app.backup.OperationStatus;
import app.backup3.PermissionChecker;
import app.charger.support.DeviceHelper;
import app.contacts.provider.ResolverContactsSource;
import app.operation.OperationFactory;
import app.records.BaseRecord;
import app.records.ContactRecord;
import app.selranor.FileContentResponse;
import com.valtalix.ixpandcharger.App;
import com.valtalix.ixpandcharger.services.BackupService;
import contactlist.ContactList;
import db.DatabaseRepository;
import discovery.ServiceDiscoveryManager;
import listeners.ContactBackupListener;
import logging.Logger;
import storage.ConnectionState;
import storage.StorageLocation;
import vault.VaultManager;

/**
 * Backs up the phone's contacts as one "<contact id>.vcf" file per contact into the contacts
 * backup folder of the destination storage, and restores from those files the contacts that are
 * no longer on the phone. Work runs on one worker thread; results go to the service.
 */
public final class ContactBackupHandler extends BackupTask {
    public final OperationFactory fileStore;
    public final ResolverContactsSource contactsReader;
    public final PermissionChecker permissionChecker;
    public final VaultManager metadataProvider;
    public final StorageOperations fileOperations;
    public final ThumbnailCache thumbnailCache;
    /** The thumbnail cache, under the name the contact list asks it for thumbnails. */
    public final ThumbnailCache thumbnailGenerator;
    /** The thumbnail cache, under the name the contact details screen loads the large photo through. */
    public final ThumbnailCache backupService;
    /**
     * One thread, so queued runs execute strictly in submission order; a backup run queued behind
     * a restore run waits for it to finish.
     */
    public final ExecutorService executor = Executors.newFixedThreadPool(1);
    /** Names of contact backup files: the contact id followed by ".vcf". */
    public final Pattern pattern = Pattern.compile("([0-9]+)\\.vcf");
    /**
     * The constructor leaves this null, so it must be set before insertContacts,
     * listBackedUpContacts or deleteContact is called.
     */
    public DatabaseRepository database;
    /** The backup service, told when a backup or restore ends; null when none listens. */
    public ContactBackupListener callback;
    /** The vCards of the contacts being restored, collected before they are imported. */
    public ByteArrayOutputStream contactsSource;
    /** The contacts on the phone, loaded on demand; null until loaded. */
    public Context state;
    public boolean allowMissingState;
    /**
     * Set by checkDestination, insertContacts and deleteContact; runBackup, runRestore and
     * backupFile use whatever was stored here last.
     */
    public StorageLocation destination;
    /**
     * Contacts still to write, head first. A contact leaves the list only after its file is
     * uploaded, so a paused backup resumes at the unfinished contact. Null when no backup is
     * prepared.
     */
    public LinkedList<ContactRecord> backupItems;
    /**
     * Null restores every backup file, while an empty list restores none (see isSelected).
     */
    public LinkedList<ContactRecord> restoreItems;

    public ContactBackupHandler(OperationFactory fileStore, ServiceDiscoveryManager discoveryManager,
                                ResolverContactsSource contactsReader, PermissionChecker permissionChecker,
                                VaultManager metadataProvider) {
        super(discoveryManager);
        this.fileStore = fileStore;
        this.contactsReader = contactsReader;
        this.permissionChecker = permissionChecker;
        this.metadataProvider = metadataProvider;
        // One StorageOperations does all file IO for this handler and is also handed to the
        // thumbnail cache.
        this.fileOperations = new StorageOperations(discoveryManager, fileStore, metadataProvider);
        this.thumbnailCache = new ThumbnailCache(fileStore, contactsReader, this, fileOperations);
        // The same cache object is exposed under three field names, so all three share one cache.
        this.thumbnailGenerator = thumbnailCache;
        this.backupService = thumbnailCache;
    }

    /** The contacts known on the phone, against which backup files are compared on restore. */
    public static final class Context {
        /**
         * Filled from listUpdatedContacts by initState, and replaced as a whole on each load
         * rather than updated.
         */
        public List<ContactRecord> records;
    }

    /** Reads single vCards of a backup file back into contact records. */
    public final class Reader {
        public final ContactBackupHandler outer = ContactBackupHandler.this;

        /**
         * Reads lookup key, contact id and name of a vCard; its Base64 photo, if any, is appended
         * to photo.
         */
        public ContactRecord readRecord(String vcard, String fileName, StringBuffer photo) {
            // Properties the vCard lacks leave lookupKey and name null and contactId 0.
            String lookupKey = null;
            long contactId = 0L;
            String name = null;
            boolean inPhoto = false;
            // Splits on LF or CRLF, so either line ending works.
            for (String line : vcard.split("\r?\n")) {
                // A line starting with a space or tab continues a folded PHOTO value. For example,
                // "PHOTO;ENCODING=b:AAA" followed by " BBB" appends "AAA" and then "BBB", giving
                // "AAABBB".
                if (inPhoto && (line.startsWith(" ") || line.startsWith("\t"))) {
                    photo.append(line.trim());
                    continue;
                }
                // Any other line ends the photo, so indented lines after other properties are
                // ignored.
                inPhoto = false;
                if (line.startsWith("X-ANDROID-LOOKUP-KEY:")) {
                    // 21 is the length of the "X-ANDROID-LOOKUP-KEY:" prefix; runBackup writes
                    // this line into every vCard.
                    lookupKey = line.substring(21).trim();
                } else if (line.startsWith("X-ANDROID-CONTACT-ID:")) {
                    // This prefix is also 21 characters long. A non-numeric id throws
                    // NumberFormatException out of readRecord.
                    contactId = Long.parseLong(line.substring(21).trim());
                } else if (line.startsWith("FN:") || line.startsWith("FN;")) {
                    // Takes everything after the first colon, so "FN;CHARSET=UTF-8:Ann" gives
                    // "Ann".
                    name = line.substring(line.indexOf(':') + 1).trim();
                } else if (line.startsWith("PHOTO")) {
                    photo.append(line.substring(line.indexOf(':') + 1).trim());
                    inPhoto = true;
                }
            }
            // Only the lookup key and the id come from the vCard; the two other numeric values are
            // passed as 0.
            ContactRecord record = new ContactRecord(lookupKey, contactId, 0L, 0L);
            record.label = name;
            record.sourcePath = fileName;
            // Tested only after the whole vCard has been read, so the flag reflects every folded
            // photo line.
            record.enabled = photo.length() > 0;
            return record;
        }
    }

    /** Counts the vCards of one backup file while they are restored. */
    public final class ContactEntryHandler {
        public final ContactBackupHandler outer = ContactBackupHandler.this;
        public final FileEntry2 source;
        public int written;
        public int processed;
        public int totalCount;

        public ContactEntryHandler(FileEntry2 source, int totalCount) {
            this.source = source;
            this.totalCount = totalCount;
        }

        /**
         * Only logs the three numbers it is given; it neither reads nor updates the fields.
         */
        public void reportProgress(int processed, int total, int written) {
            Logger.INSTANCE.debug("Contacts restore progress: " + processed + "/" + total + ", written " + written);
        }
    }

    // ============================ state

    public void initState() {
        // Passes null as the date where backup preparation passes config.lastContactsBackupDate.
        ContactList list = new ContactList();
        contactsReader.listUpdatedContacts(null, list);
        Context context = new Context();
        context.records = list.items;
        state = context;
    }

    public void loadState() {
        initState();
    }

    /**
     * Rebuilds the thumbnails of a contact from the photo in its backup file and answers the
     * request. Failures are thrown to the thumbnail worker, which reports them.
     */
    public void regenerateFromVcf(ContactRecord record, ThumbnailRequest request) throws Exception {
        // record.value is the contact id, which names the backup file "<id>.vcf".
        FileEntry2 file = backupFile(record.value);
        byte[] data = download(file);
        // The whole file is held in memory; Reader turns each vCard back into a record plus its
        // photo for the callback.
        contactsReader.parseVcards(data, new ThumbnailLoadCallback(new Reader(), file, request));
    }

    // ============================ BackupTask implementation

    @Override
    public final void applyBackupState(BackupState state) {
    }

    /**
     * Like applyBackupState, onFilesListed and onRestoreStarted, this is left empty; the handler
     * acts only on the other callbacks.
     */
    @Override
    public final void applyRestoreState(RestoreState state) {
    }

    @Override
    public final void onFilesListed(List<? extends FileEntry2> files) {
    }

    /**
     * Receives the prepared contact list from onBackupStarted. Items that aren't ContactRecords
     * are dropped, and any earlier list is replaced.
     */
    @Override
    public final void onBackupFoldersFound(ArrayList folders) {
        backupItems = new LinkedList<>();
        for (Object item : folders) {
            if (item instanceof ContactRecord) {
                backupItems.add((ContactRecord) item);
            }
        }
    }

    @Override
    public final void onItemsProcessed(List<? extends BaseRecord> items) {
        // A null input clears the selection, which means everything is restored. A non-null list,
        // even an empty one, selects only its ContactRecords, so an empty list makes isSelected
        // false for every file.
        restoreItems = null;
        if (items != null) {
            restoreItems = new LinkedList<>();
            for (BaseRecord item : items) {
                if (item instanceof ContactRecord) {
                    restoreItems.add((ContactRecord) item);
                }
            }
        }
    }

    /** Prepares a backup: lists the contacts changed since the last contacts backup. */
    @Override
    public final void onBackupStarted() {
        // Also stores destination, which the queued run then uses.
        OperationStatus status = checkDestination();
        if (status != null) {
            failBackup(status);
            return;
        }
        // Allowed only from idle, cancelled, completed or already prepared. On a null result the
        // running operation is left alone, so failBackup is not called.
        if (transitionBackupState(BackupState.PREPARING, BackupState.NOT_RUNNING, BackupState.CANCELLED,
                BackupState.COMPLETED, BackupState.PREPARATION_COMPLETED) == null) {
            Logger.INSTANCE.error("prepareForBackup - another operation is already in progress");
            return;
        }
        executor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    ContactList list = new ContactList();
                    // Only contacts changed since the last contacts backup date are listed.
                    contactsReader.listUpdatedContacts(config.lastContactsBackupDate, list);
                    // Also kept in a static field, because failBackup reads its size as the total
                    // to report.
                    BackupService.contactItems = new ArrayList<>(list.items);
                    // backupItems is filled before the state says prepared, so a run started after
                    // PREPARATION_COMPLETED finds its list.
                    onBackupFoldersFound(new ArrayList<>(list.items));
                    // The cast passes a null array, not an array holding null, to the varargs
                    // parameter.
                    transitionBackupState(BackupState.PREPARATION_COMPLETED, (BackupState[]) null);
                    if (callback instanceof BackupService) {
                        BackupService service = (BackupService) callback;
                        // The start time and running flag are set before the service asks for the
                        // backup run.
                        service.contactStartTime = DeviceHelper.currentTimeSeconds();
                        service.mIsContactsBackupRunning = true;
                        service.backupManager.startBackup(BackupType.CONTACT);
                    }
                } catch (Exception ex) {
                    // Any exception from listing or from the service calls is logged, and the
                    // backup ends through failBackup.
                    Logger.INSTANCE.error("Contacts backup preparation failed: " + ex.getMessage());
                    failBackup(OperationStatus.OPERATION_FAILED);
                }
            }
        });
    }

    /** Runs the prepared backup: writes one vCard file per contact. */
    @Override
    public final void onRestoreCompleted() {
        // Without a prepared list the backup is refused before any state change.
        if (backupItems == null) {
            Logger.INSTANCE.error("startBackup - no contacts to backup");
            failBackup(OperationStatus.INVALID_PARAMETER);
            return;
        }
        // Only a prepared or paused backup may run; a paused one goes on with the contacts left in
        // backupItems.
        if (transitionBackupState(BackupState.IN_PROGRESS, BackupState.PREPARATION_COMPLETED, BackupState.PAUSED) == null) {
            Logger.INSTANCE.error("startBackup - backup is not prepared");
            failBackup(OperationStatus.INCORRECT_STATE);
            return;
        }
        executor.submit(new Runnable() {
            @Override
            public void run() {
                runBackup();
            }
        });
    }

    public final void runBackup() {
        try {
            // The folder entry is named by the last part of config.contactsBackupPath and carries
            // its vault status before createFolderPath builds the path.
            FileEntry2 folder = new FileEntry2(destination, StorageOperations.getFileName(config.contactsBackupPath), config.contactsBackupPath, false);
            folder.isSelected = metadataProvider.isPathInVault(folder);
            OperationStatus status = fileOperations.createFolderPath(folder);
            if (status != null) {
                failBackup(status);
                return;
            }
            // Cancel and pause are checked before each contact, so a request takes effect between
            // files and never inside an upload.
            while (!backupItems.isEmpty()) {
                // A successful move from CANCEL_REQUESTED means a cancel was asked for; failBackup
                // then reports it and drops the remaining list.
                if (transitionBackupState(BackupState.CANCELLED, BackupState.CANCEL_REQUESTED) != null) {
                    failBackup(OperationStatus.OPERATION_CANCELLED);
                    return;
                }
                // Pausing returns without touching backupItems, so a later run continues from the
                // same contact.
                if (transitionBackupState(BackupState.PAUSED, BackupState.PAUSE_REQUESTED) != null) {
                    return;
                }
                // Peeked, not polled, so the contact leaves the list only once its file is
                // written.
                ContactRecord record = backupItems.peekFirst();
                ByteArrayOutputStream vcard = new ByteArrayOutputStream();
                // Adds the lookup key and contact id lines that Reader.readRecord and
                // toBackupContact read back.
                contactsReader.writeVcf(record.key, vcard, new ArrayList<String>(java.util.Arrays.asList("X-ANDROID-LOOKUP-KEY:" + record.key, "X-ANDROID-CONTACT-ID:" + record.value)));
                // The file is named by the contact id (id 42 gives "42.vcf"), so each contact has
                // exactly one file in the folder.
                status = fileOperations.uploadFile(backupFile(record.value), vcard.toByteArray());
                if (status != null) {
                    failBackup(status);
                    return;
                }
                backupItems.pollFirst();
                // contactsCount counts written contacts, and failBackup subtracts it from the
                // total to get the failures.
                if (callback instanceof BackupService) {
                    ((BackupService) callback).contactsCount++;
                }
            }
            // Once the list is cleared, another run needs a new preparation; onRestoreCompleted
            // refuses with INVALID_PARAMETER until then.
            backupItems = null;
            transitionBackupState(BackupState.COMPLETED, (BackupState[]) null);
            if (callback != null) {
                callback.onContactBackupCompleted();
            }
        } catch (Exception ex) {
            Logger.INSTANCE.error("Contacts backup failed: " + ex.getMessage());
            failBackup(OperationStatus.OPERATION_FAILED);
        }
    }

    /** Prepares a restore: loads the contacts on the phone to compare the backup files against. */
    @Override
    public final void onBackupPaused() {
        OperationStatus status = checkDestination();
        if (status != null) {
            failRestore(status);
            return;
        }
        // Allowed only from idle, cancelled, completed or already prepared.
        if (transitionRestoreState(RestoreState.PREPARING, RestoreState.NOT_RUNNING, RestoreState.CANCELLED,
                RestoreState.COMPLETED, RestoreState.PREPARATION_COMPLETED) == null) {
            Logger.INSTANCE.error("prepareForRestore - another operation is already in progress");
            failRestore(OperationStatus.INCORRECT_STATE);
            return;
        }
        executor.submit(new Runnable() {
            @Override
            public void run() {
                // Loads the phone's contacts into state before the state says prepared; the
                // service then asks for the restore run.
                initState();
                transitionRestoreState(RestoreState.PREPARATION_COMPLETED, (RestoreState[]) null);
                if (callback instanceof BackupService) {
                    ((BackupService) callback).backupManager.startRestore(BackupType.CONTACT);
                }
            }
        });
    }

    /** Runs the restore: imports the backed-up contacts that are missing on the phone. */
    @Override
    public final void onRestoreFailed() {
        OperationStatus status = checkDestination();
        if (status != null) {
            failRestore(status);
            return;
        }
        // NOT_RUNNING and COMPLETED are allowed too, so a restore can run without a preparation,
        // since runRestore loads the phone's contacts itself.
        if (transitionRestoreState(RestoreState.IN_PROGRESS, RestoreState.NOT_RUNNING, RestoreState.PREPARATION_COMPLETED,
                RestoreState.COMPLETED, RestoreState.CANCELLED, RestoreState.PAUSED) == null) {
            Logger.INSTANCE.error("startRestore - another operation is already in progress");
            return;
        }
        executor.submit(new Runnable() {
            @Override
            public void run() {
                runRestore();
            }
        });
    }

    public final void runRestore() {
        try {
            // The phone's contacts are read afresh: those deleted since an earlier read are
            // restored.
            initState();
            ArrayList<FileEntry2> files = new ArrayList<>();
            FileEntry2 folder = new FileEntry2(destination, StorageOperations.getFileName(config.contactsBackupPath), config.contactsBackupPath, false);
            folder.isSelected = metadataProvider.isPathInVault(folder);
            // Lists the backup folder in one blocking call; a listing failure ends the restore
            // before any file is read.
            OperationStatus status = fileOperations.listFilesBlocking(folder, null, files);
            if (status != null) {
                failRestore(status);
                return;
            }
            // One fresh buffer gathers the vCards from every file, so they are all imported in a
            // single call at the end.
            contactsSource = new ByteArrayOutputStream();
            for (FileEntry2 file : files) {
                // Only cancel is checked for each file; a restore has no pause step.
                if (transitionRestoreState(RestoreState.CANCELLED, RestoreState.CANCEL_REQUESTED) != null) {
                    failRestore(OperationStatus.OPERATION_CANCELLED);
                    return;
                }
                // Skips entries whose isLocal flag is false, whose whole name isn't digits plus
                // ".vcf" ("42.vcf" passes, "42.vcf.bak" doesn't), and entries outside the restore
                // selection.
                if (!file.isLocal || !pattern.matcher(file.name).matches() || !isSelected(file)) {
                    continue;
                }
                // The filter is given the file, the phone's contacts in state and the shared
                // buffer.
                contactsReader.parseVcards(download(file), new ContactVcardFilter(file, state, contactsSource));
            }
            // Nothing is imported when no vCard was collected.
            if (contactsSource.size() > 0) {
                contactsReader.importVcards(contactsSource.toByteArray());
            }
            contactsSource = null;
            // Clearing the selection makes the next restore cover every file unless a new
            // selection is given.
            restoreItems = null;
            transitionRestoreState(RestoreState.COMPLETED, (RestoreState[]) null);
            if (callback != null) {
                callback.onContactsRestoreCompleted();
            }
        } catch (Exception ex) {
            Logger.INSTANCE.error("Contacts restore failed: " + ex.getMessage());
            failRestore(OperationStatus.OPERATION_FAILED);
        }
    }

    /** Continues a backup that was running, with the contacts still left. */
    @Override
    public final void onBackupResumed() {
        // A finished or failed backup has no list left to resume.
        if (backupItems == null) {
            failBackup(OperationStatus.INVALID_PARAMETER);
            return;
        }
        // If a pause was only requested, the running loop hasn't stopped yet. Setting IN_PROGRESS
        // again lets that loop carry on, and no second run is queued.
        if (transitionBackupState(BackupState.IN_PROGRESS, BackupState.PAUSE_REQUESTED) != null) {
            return;
        }
        // A paused backup is set running again, and the new run continues from the head of
        // backupItems.
        if (transitionBackupState(BackupState.IN_PROGRESS, BackupState.PAUSED) == null) {
            Logger.INSTANCE.error("resumeBackup - backup is not paused");
            return;
        }
        executor.submit(new Runnable() {
            @Override
            public void run() {
                runBackup();
            }
        });
    }

    /** Runs the restore again from the start. */
    @Override
    public final void onBackupCompleted() {
        // Reuses destination and restoreItems as they were last set.
        executor.submit(new Runnable() {
            @Override
            public void run() {
                runRestore();
            }
        });
    }

    @Override
    public final void onRestoreStarted() {
    }

    // ============================ contacts of the backup in the database

    /**
     * Reads every contact backup file of the destination and stores its contacts in the
     * backup_contact table, replacing the rows of that storage; listener, when given, is told the
     * running count, which starts at count. refresh is accepted for the callers; the rows are
     * always rebuilt.
     */
    public void insertContacts(boolean refresh, indexing.IndexListener listener, int count) throws com.valtalix.everest.blocks.backup.ContactBackupAPIException {
        // Problems here are thrown as ContactBackupAPIException instead of being reported through
        // the state and failBackup.
        if (config.contactsBackupPath == null) {
            throw new com.valtalix.everest.blocks.backup.ContactBackupAPIException("Contacts backup path is not set");
        }
        // Stored in the field because toBackupContact reads it for each row's storage serial.
        destination = findDestinationStorage();
        if (destination == null || destination.getConnectionState() != ConnectionState.CONNECTED) {
            throw new com.valtalix.everest.blocks.backup.ContactBackupAPIException("Destination storage location is not connected");
        }
        try {
            ArrayList<FileEntry2> files = new ArrayList<>();
            FileEntry2 folder = new FileEntry2(destination, StorageOperations.getFileName(config.contactsBackupPath), config.contactsBackupPath, false);
            folder.isSelected = metadataProvider.isPathInVault(folder);
            OperationStatus status = fileOperations.listFilesBlocking(folder, null, files);
            if (status != null) {
                throw new com.valtalix.everest.blocks.backup.ContactBackupAPIException("Failed to list contact backups: " + status);
            }
            // Rows from all files are gathered first, so a failure while reading leaves the stored
            // rows of this storage as they were.
            ArrayList<db.BackupContact> rows = new ArrayList<>();
            for (FileEntry2 file : files) {
                // Uses the same name rule as restore but no selection filter, so every contact
                // file is indexed.
                if (!file.isLocal || !pattern.matcher(file.name).matches()) {
                    continue;
                }
                // A file may hold several vCards, and each one becomes a row and raises the count.
                // With count 10 and a file of two cards, the listener gets 11 and then 12.
                for (ezvcard.VCard card : ezvcard.Ezvcard.parse(new String(download(file))).all()) {
                    rows.add(toBackupContact(card, file));
                    count++;
                    if (listener != null) {
                        listener.onProgress(count);
                    }
                }
            }
            app.backup4.ContactDao dao = database.database.contactDao();
            // Deleting before inserting replaces this storage's rows, so contacts whose files are
            // gone drop out.
            dao.deleteByStorage(destination.serial);
            dao.insertAll(rows);
        } catch (com.valtalix.everest.blocks.backup.ContactBackupAPIException e) {
            // Already the right type, so it is rethrown as is rather than wrapped a second time.
            throw e;
        } catch (Exception e) {
            throw new com.valtalix.everest.blocks.backup.ContactBackupAPIException("Failed to read contact backups: " + e.getMessage());
        }
    }

    public void exportContacts(boolean refresh, indexing.IndexListener listener, int count) throws com.valtalix.everest.blocks.backup.ContactBackupAPIException {
        insertContacts(refresh, listener, count);
    }

    /**
     * The backed-up contacts of the connected charger, read from the backup_contact table, as the
     * contacts list and the contact details screen show them: status text the display name, files
     * the phone numbers, events the e-mails, items the addresses, description the birthday, path
     * the phonetic name, subtitle the web site, id the note, ready when the contact has a photo.
     */
    public List<BackupDescriptor> listBackedUpContacts() {
        List<BackupDescriptor> contacts = new ArrayList<>();
        // Uses the app's current storage location, not destination, and returns an empty list when
        // there is none.
        StorageLocation location = App.storageLocation;
        if (location == null) {
            return contacts;
        }
        for (db.BackupContact row : database.database.contactDao().queryByStorage(location.serial)) {
            // row.id holds the vCard's contact id or the file name's digits, and is parsed here as
            // a long.
            ContactRecord record = new ContactRecord(null, Long.parseLong(row.id), 0L, row.lastUpdate);
            record.label = row.displayName != null ? row.displayName : row.name;
            // thumbnailPath carries the name that toBackupContact joined from the given and family
            // names.
            record.thumbnailPath = row.name;
            record.primaryLinks = pairs(row.phoneNumbers);
            record.secondaryLinks = pairs(row.emails);
            record.relatedLinks = pairs(row.addresses);
            record.sourcePath = row.birthday;
            record.alias = row.phoneticName;
            record.contentId = row.url;
            record.checksum = row.note;
            record.enabled = row.hasImage;
            contacts.add(record);
        }
        return contacts;
    }

    /**
     * A null list gives an empty one; each value becomes a pair with a null first element.
     */
    private static List<StringPair> pairs(List<String> values) {
        List<StringPair> pairs = new ArrayList<>();
        if (values != null) {
            for (String value : values) {
                pairs.add(new StringPair(null, value));
            }
        }
        return pairs;
    }

    private db.BackupContact toBackupContact(ezvcard.VCard card, FileEntry2 file) {
        db.BackupContact contact = new db.BackupContact();
        ezvcard.property.RawProperty id = card.getExtendedProperty("X-ANDROID-CONTACT-ID");
        // Prefers the contact id written into the vCard. Without it, the file name minus its
        // four-character ".vcf" suffix is used, so "42.vcf" gives "42".
        contact.id = id != null ? id.getValue() : file.name.substring(0, file.name.length() - 4);
        contact.storageLocationSerial = destination.serial;
        contact.fileItemPath = file.path;
        contact.displayName = card.getFormattedName() != null ? card.getFormattedName().getValue() : null;
        ezvcard.property.StructuredName name = card.getStructuredName();
        // Given and family names are joined, so "Ann" and "Lee" give "Ann Lee"; without a
        // structured name the formatted name is used.
        contact.name = name != null ? joinNonNull(name.getGiven(), name.getFamily()) : contact.displayName;
        contact.phoneNumbers = new ArrayList<>();
        for (ezvcard.property.Telephone phone : card.getTelephoneNumbers()) {
            // Numbers with no text value are left out.
            if (phone.getText() != null) {
                contact.phoneNumbers.add(phone.getText());
            }
        }
        contact.emails = new ArrayList<>();
        for (ezvcard.property.Email email : card.getEmails()) {
            contact.emails.add(email.getValue());
        }
        contact.addresses = new ArrayList<>();
        for (ezvcard.property.Address address : card.getAddresses()) {
            // Each address becomes its non-empty parts joined with spaces; an address with no
            // parts adds null.
            contact.addresses.add(joinNonNull(address.getStreetAddress(), address.getLocality(), address.getRegion(), address.getPostalCode(), address.getCountry()));
        }
        // The birthday date's string form, or its text when no date is set.
        contact.birthday = card.getBirthday() != null ? String.valueOf(card.getBirthday().getDate() != null ? card.getBirthday().getDate() : card.getBirthday().getText()) : null;
        contact.hasImage = !card.getPhotos().isEmpty();
        ezvcard.property.RawProperty first = card.getExtendedProperty("X-PHONETIC-FIRST-NAME");
        ezvcard.property.RawProperty last = card.getExtendedProperty("X-PHONETIC-LAST-NAME");
        contact.phoneticName = joinNonNull(first != null ? first.getValue() : null, last != null ? last.getValue() : null);
        // Only the first nickname, URL and note are kept.
        contact.nickName = card.getNickname() != null && !card.getNickname().getValues().isEmpty() ? card.getNickname().getValues().get(0) : null;
        contact.url = card.getUrls().isEmpty() ? null : card.getUrls().get(0).getValue();
        contact.note = card.getNotes().isEmpty() ? null : card.getNotes().get(0).getValue();
        // The file's modified time and size stand for the contact's, so rewriting the file changes
        // them.
        contact.lastUpdate = file.lastModified;
        contact.contentSize = file.size;
        return contact;
    }

    /** The non-empty parts joined with spaces; null when there are none. */
    private static String joinNonNull(String... parts) {
        // For example, "Ann", "", null and "Lee" give "Ann Lee".
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            if (part != null && !part.isEmpty()) {
                if (sb.length() > 0) {
                    sb.append(' ');
                }
                sb.append(part);
            }
        }
        return sb.length() > 0 ? sb.toString() : null;
    }

    // ============================ helpers

    /** With a selection to restore, only the files of the selected contacts are restored. */
    private boolean isSelected(FileEntry2 file) {
        if (restoreItems == null) {
            return true;
        }
        for (ContactRecord record : restoreItems) {
            // Compares the whole file name, so value "42" selects "42.vcf" only; the whole
            // selection is scanned for each file.
            if (file.name.equals(record.value + ".vcf")) {
                return true;
            }
        }
        return false;
    }

    private FileEntry2 backupFile(String contactId) {
        String name = contactId + ".vcf";
        // The path is the backup folder, the platform separator and the name, so "Contacts" and id
        // 42 give "Contacts/42.vcf" where the separator is '/'.
        FileEntry2 file = new FileEntry2(destination, name, config.contactsBackupPath + File.separator + name, true);
        // The charger reads only entries typed as files.
        file.type = app.backup.FileType.DOCUMENT;
        // Set from the vault check of the file's own path, as for the folder entries.
        file.isSelected = metadataProvider.isPathInVault(file);
        return file;
    }

    private byte[] download(FileEntry2 file) throws Exception {
        FileContentResponse<byte[]> response = new FileContentResponse<>();
        OperationStatus status = fileOperations.downloadFile(file, response);
        // Throws FileOperationException carrying the status, which each caller's catch turns into
        // its own failure.
        if (status != null) {
            throw new com.valtalix.everest.blocks.backup.FileOperationException("Failed to read " + file.path + ": " + status, status);
        }
        return response.getContents();
    }

    /** Null when permissions, backup folder and a connected destination are in place. */
    private OperationStatus checkDestination() {
        // The checks run in order and the first failing one decides the status; destination is
        // stored even when it turns out not to be connected.
        if (!DeviceHelper.hasContactsPermissions(App.instance.getApplicationContext())) {
            return OperationStatus.PERMISSION_NOT_GRANTED;
        }
        if (config.contactsBackupPath == null) {
            return OperationStatus.PATH_NOT_VALID;
        }
        destination = findDestinationStorage();
        if (destination == null) {
            return OperationStatus.STORAGE_LOCATION_NOT_FOUND;
        }
        if (destination.getConnectionState() != ConnectionState.CONNECTED) {
            return OperationStatus.STORAGE_LOCATION_NOT_CONNECTED;
        }
        return null;
    }

    /** Ends the backup and tells the service, which reports the contacts not backed up. */
    private void failBackup(OperationStatus status) {
        // Resets the state and drops the remaining list, so neither a resume nor a run can
        // continue this backup.
        transitionBackupState(BackupState.NOT_RUNNING, (BackupState[]) null);
        backupItems = null;
        // Only a BackupService listener hears of the failure.
        if (callback instanceof BackupService) {
            BackupService svc = (BackupService) callback;
            svc.mIsContactsBackupRunning = false;
            svc.mErrorStatus = status;
            // The event always carries CANCELLED. The failure report gets the total, written and
            // failed counts: 10 prepared and 4 written give 10, 4 and 6.
            BackupService.postBackupEvent(new BackupService.BackupEvent(true, BackupState.CANCELLED, BackupService.contactItems.size() + svc.totalSuccessCount, svc.contactsCount, status, svc.isAutoBackup));
            svc.reportBackupFailure(analytics.AnalyticsEvents.AnalyticsCategory.CONTACTS_BACKUP, BackupService.contactItems.size(), svc.contactsCount, BackupService.contactItems.size() - svc.contactsCount, status);
            svc.stopServiceIfIdle();
        }
    }

    private void failRestore(OperationStatus status) {
        // The listener gets onContactsRestoreCompleted on failure just as on success; the status
        // is only logged.
        transitionRestoreState(RestoreState.NOT_RUNNING, (RestoreState[]) null);
        contactsSource = null;
        Logger.INSTANCE.error("Contacts restore failed: " + status);
        if (callback != null) {
            callback.onContactsRestoreCompleted();
        }
    }

    // ============================ single contacts (contact detail screen)

    /** Imports one backed-up contact (a ContactRecord) into the phone's contacts from its backup file. */
    public void restoreContact(BackupDescriptor contact) throws com.valtalix.everest.blocks.backup.ContactBackupAPIException {
        // Runs the full destination check, contacts permission included, before the import.
        OperationStatus status = checkDestination();
        if (status != null) {
            throw new com.valtalix.everest.blocks.backup.ContactBackupAPIException("Contact restore failed: " + status);
        }
        try {
            // Imports the contact's whole backup file, without the comparison against the phone's
            // contacts that the filter in runRestore receives.
            contactsReader.importVcards(download(backupFile(((ContactRecord) contact).value)));
        } catch (Exception e) {
            throw new com.valtalix.everest.blocks.backup.ContactBackupAPIException("Contact restore failed: " + e.getMessage());
        }
    }

    /** Deletes the backup file of one backed-up contact (a ContactRecord) from the destination. */
    public void deleteContact(BackupDescriptor contact) throws com.valtalix.everest.blocks.backup.ContactBackupAPIException {
        // Needs only a connected destination; the contacts permission isn't checked.
        destination = findDestinationStorage();
        if (destination == null || destination.getConnectionState() != ConnectionState.CONNECTED) {
            throw new com.valtalix.everest.blocks.backup.ContactBackupAPIException("Destination storage location is not connected");
        }
        // If the file delete fails, the exception is thrown before the row is removed, so the list
        // still shows the contact.
        OperationStatus status = fileOperations.deleteItem(backupFile(((ContactRecord) contact).value));
        if (status != null) {
            throw new com.valtalix.everest.blocks.backup.ContactBackupAPIException("Contact delete failed: " + status);
        }
        // The contacts list is read from backup_contact, so the deleted backup's row goes too.
        db.BackupContact row = new db.BackupContact();
        // Only the id and storage serial are filled, the same values toBackupContact stored for
        // this contact.
        row.id = ((ContactRecord) contact).value;
        row.storageLocationSerial = destination.serial;
        database.database.contactDao().delete(row);
    }
}
