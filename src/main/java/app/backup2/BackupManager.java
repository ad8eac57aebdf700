/*
 * Builds the contact, calendar and camera backup handlers from the application's dependency
 * component and registers them in a map keyed by BackupType. Callers then address a handler by
 * type. State lookups read its backupState, and the four lifecycle methods forward to a handler
 * callback inside a try block that logs instead of rethrowing. Construction reads every dependency
 * from App2.appComponent, so that component and its context must already be set.
 */
package app.backup2;

import android.content.ContentResolver;
import android.content.Context;

import java.util.Map;

import base.App2;
import app.calendar.IcalCalendarFormat;
import calendar2.CalendarProvider;
import app.contacts.provider.ResolverContactsSource;
import app.di.AppComponent;
import app.di.ServiceMapProvider;
import discovery.ServiceDiscoveryManager;
import logging.Logger;
import app.mediabackup.MediaStoreBackup;
import app.operation.OperationFactory;
import app.backup3.PermissionChecker;
import app.backup.BackupPreferences;
import net.fortuna.ical4j.model.TimeZoneRegistry;
import app.di.TimeZoneInitializer;
import app.transfer.TransferManager;
import net.fortuna.ical4j.util.MapTimeZoneCache;
import vault.VaultManager;

public final class BackupManager {

    /**
     * Filled once in the constructor and not reassigned here; a type with no entry makes get
     * return null, which the methods below handle in different ways.
     */
    public final Map<BackupType, BackupTask> handlers;

    public BackupManager() {

        final AppComponent appComponent = App2.appComponent;

        final BackupPreferences backupPreferences = appComponent.fileReaderProvider.get();
        final ServiceDiscoveryManager backupRepository = appComponent.storageProvider.get();
        final OperationFactory storage = appComponent.settingsProvider.get();
        final ServiceDiscoveryManager backupRepository3 = appComponent.storageProvider.get();
        final Context context = appComponent.component.context;
        // Construction fails here with a NullPointerException when the component has no context,
        // before any ContentResolver is requested.
        com.google.common.base.Preconditions.checkNotNull(context);
        final ContentResolver contentResolver = context.getContentResolver();
        com.google.common.base.Preconditions.checkNotNull(contentResolver);
        final ResolverContactsSource backup = new ResolverContactsSource(contentResolver);
        final PermissionChecker createStorageHelper = appComponent.createStorageHelper();
        final VaultManager prefManager = appComponent.repositoryProvider.get();

        final ContactBackupHandler contactHandler = new ContactBackupHandler(storage, backupRepository3, backup, createStorageHelper, prefManager);
        // These fields are assigned after the handler's constructor returns, so that constructor
        // cannot rely on them; the calendar and camera handlers below get config and pathBuilder
        // the same way, but no database.
        contactHandler.config = appComponent.fileReaderProvider.get();
        contactHandler.pathBuilder = appComponent.repositoryProvider.get();
        contactHandler.database = appComponent.databaseProvider.get();

        final OperationFactory storage2 = appComponent.settingsProvider.get();
        final ServiceDiscoveryManager backupRepository4 = appComponent.storageProvider.get();

        Object calendarSource = null;

        final Context context3 = appComponent.component.context;
        com.google.common.base.Preconditions.checkNotNull(context3);
        final ContentResolver calendarResolver = context3.getContentResolver();
        com.google.common.base.Preconditions.checkNotNull(calendarResolver);

        appComponent.createStorageHelper();
        calendarSource = new CalendarProvider(calendarResolver);

        // ical4j reads this system property to choose its timezone cache class, so it is set
        // before the registry is fetched on the next line; the property is process-wide and
        // affects every later ical4j user.
        System.setProperty("net.fortuna.ical4j.timezone.cache.impl", MapTimeZoneCache.class.getName());
        final TimeZoneRegistry registry = (TimeZoneRegistry) TimeZoneInitializer.TimeZoneInitializerHolder.INSTANCE.get();
        // IcalCalendarFormat needs the registry, so a null result stops construction here instead
        // of at the first calendar use.
        com.google.common.base.Preconditions.checkNotNull(registry);

        final IcalCalendarFormat calendarFormat = new IcalCalendarFormat(registry);
        final PermissionChecker createStorageHelper2 = appComponent.createStorageHelper();
        final VaultManager prefManager2 = appComponent.repositoryProvider.get();

        final CalendarBackupManager calendarBackupManager = new CalendarBackupManager(storage2, backupRepository4, (CalendarProvider) calendarSource, calendarFormat, createStorageHelper2, prefManager2);
        calendarBackupManager.config = appComponent.fileReaderProvider.get();
        calendarBackupManager.pathBuilder = appComponent.repositoryProvider.get();

        final OperationFactory storage3 = appComponent.settingsProvider.get();
        final TransferManager backupRequestManager = appComponent.clientProvider.get();
        final ServiceDiscoveryManager backupRepository5 = appComponent.storageProvider.get();

        final Context context4 = appComponent.component.context;
        com.google.common.base.Preconditions.checkNotNull(context4);

        appComponent.createStorageHelper();
        final Context context5 = appComponent.component.context;
        com.google.common.base.Preconditions.checkNotNull(context5);
        final BackupPreferences pref = appComponent.fileReaderProvider.get();
        // Camera media are read through MediaStoreBackup, which gets the context and its own
        // BackupPreferences lookup.
        final MediaStoreBackup  mediaStoreBackup  = new MediaStoreBackup(context5, pref);
        final VaultManager prefManager3 = appComponent.repositoryProvider.get();

        final CameraBackupManager cameraBackupManager = new CameraBackupManager(storage3 ,backupRequestManager, backupRepository5, mediaStoreBackup, prefManager3);
        cameraBackupManager.config = appComponent.fileReaderProvider.get();
        cameraBackupManager.pathBuilder = appComponent.repositoryProvider.get();

        // All three handlers go into the map in one call; getContactHandler relies on
        // buildServiceMap keying the contact handler under BackupType.CONTACT.
        this.handlers = ServiceMapProvider.buildServiceMap(contactHandler, calendarBackupManager, cameraBackupManager);
    }

    /**
     * Reads backupState with no try block, unlike the lifecycle methods, so a type missing from
     * the map throws a NullPointerException to the caller.
     */
    public final BackupState getHandler(final BackupType type) {
        return this.handlers.get(type).backupState;
    }

    /**
     * Returns null when there is no CONTACT entry, and throws ClassCastException if that entry is
     * some other BackupTask.
     */
    public final ContactBackupHandler getContactHandler() {
        return (ContactBackupHandler) this.handlers.get(BackupType.CONTACT);
    }

    /** getContactHandler under the name the contact detail screen calls. */
    public final ContactBackupHandler getContactBackup() {
        return getContactHandler();
    }

    /**
     * Forwards to the handler's onBackupStarted. Any exception, including the NullPointerException
     * for a type with no handler, is logged and swallowed, so callers get no signal of failure.
     */
    public final void prepareForBackup(final BackupType type) {
        try {
            this.handlers.get(type).onBackupStarted();
        } catch (Exception e) {
            Logger.logger.error(androidx.datastore.preferences.protobuf.g_2.g(e, androidx.activity.j_2.d(e, "prepareForBackup failed: ")), new Object[0]);
        }
    }

    /**
     * Forwards to onBackupPaused, with the same log-and-continue handling as prepareForBackup.
     */
    public final void prepareForRestore(final BackupType type) {
        try {
            this.handlers.get(type).onBackupPaused();
        } catch (Exception e) {
            Logger.logger.error(androidx.datastore.preferences.protobuf.g_2.g(e, androidx.activity.j_2.d(e, "prepareForRestore failed: ")), new Object[0]);
        }
    }

    /**
     * Forwards to onRestoreCompleted; failures are logged under the startBackup label and not
     * rethrown.
     */
    public final void startBackup(final BackupType type) {
        try {
            this.handlers.get(type).onRestoreCompleted();
        } catch (Exception e) {
            Logger.logger.error(androidx.datastore.preferences.protobuf.g_2.g(e, androidx.activity.j_2.d(e, "startBackup failed: ")), new Object[0]);
        }
    }

    /**
     * Forwards to onRestoreFailed; failures are logged and not rethrown.
     */
    public final void startRestore(final BackupType type) {
        try {
            this.handlers.get(type).onRestoreFailed();
        } catch (Exception e) {
            Logger.logger.error(androidx.datastore.preferences.protobuf.g_2.g(e, androidx.activity.j_2.d(e, "startRestore failed: ")), new Object[0]);
        }
    }

    /**
     * Gives the same result as getHandler, including the NullPointerException for an unmapped
     * type.
     */
    public final BackupState getBackupState(final BackupType type) {
        return getHandler(type);
    }
}
