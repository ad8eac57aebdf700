package app.backup2;

import android.content.ContentResolver;
import android.content.Context;

import java.util.Map;

import base.App2;
import app.calendar.IcalCalendarFormat;
import calendarsource.ResolverCalendarSource;
import app.contacts.provider.ResolverContactsSource;
import app.di.AppComponent;
import app.di.ServiceMapProvider;
import discovery.ServiceDiscoveryManager;
import logging.Logger;
import app.mediabackup.MediaStoreBackup;
import app.operation.OperationFactory;
import app.backup3.PermissionChecker;
import app.backup.BackupPreferences;
import timezone.ZoneRegistry;
import timezone.ZoneRegistryProvider;
import app.transfer.TransferManager;
import tzcache.ZoneCacheImpl;
import vault.VaultManager;

public final class BackupManager {

    public final Map<BackupType, BackupTask> handlers;

    public BackupManager() {

        final AppComponent appComponent = App2.component;

        final BackupPreferences backupPreferences = appComponent.backupPreferencesProvider.get();
        final ServiceDiscoveryManager backupRepository = appComponent.serviceDiscoveryManagerProvider.get();
        final OperationFactory storage = appComponent.operationFactoryProvider.get();
        final ServiceDiscoveryManager backupRepository3 = appComponent.serviceDiscoveryManagerProvider.get();
        final Context context = appComponent.fileOperations.context;
        m6.a_2.p(context);
        final ContentResolver contentResolver = context.getContentResolver();
        m6.a_2.p(contentResolver);
        final ResolverContactsSource backup = new ResolverContactsSource(contentResolver);
        final PermissionChecker createStorageHelper = appComponent.createStorageHelper();
        final VaultManager prefManager = appComponent.vaultManagerProvider.get();

        final ContactBackupHandler contactHandler = new ContactBackupHandler(storage, backupRepository3, backup, createStorageHelper, prefManager);
        contactHandler.config = appComponent.backupPreferencesProvider.get();
        contactHandler.pathBuilder = appComponent.vaultManagerProvider.get();
        contactHandler.database = appComponent.databaseRepositoryProvider.get();

        final OperationFactory storage2 = appComponent.operationFactoryProvider.get();
        final ServiceDiscoveryManager backupRepository4 = appComponent.serviceDiscoveryManagerProvider.get();

        Object calendarSource = ResolverCalendarSource.Companion;

        final Context context3 = appComponent.fileOperations.context;
        m6.a_2.p(context3);
        final ContentResolver calendarResolver = context3.getContentResolver();
        m6.a_2.p(calendarResolver);

        appComponent.createStorageHelper();
        calendarSource = new ResolverCalendarSource(calendarResolver);

        System.setProperty("net.fortuna.ical4j.timezone.cache.impl", ZoneCacheImpl.class.getName());
        final ZoneRegistry registry = ZoneRegistryProvider.instance.create();
        m6.a_2.p(registry);

        final IcalCalendarFormat calendarFormat = new IcalCalendarFormat(registry);
        final PermissionChecker createStorageHelper2 = appComponent.createStorageHelper();
        final VaultManager prefManager2 = appComponent.vaultManagerProvider.get();

        final CalendarBackupManager calendarBackupManager = new CalendarBackupManager(storage2, backupRepository4, (ResolverCalendarSource) calendarSource, calendarFormat, createStorageHelper2, prefManager2);
        calendarBackupManager.config = appComponent.backupPreferencesProvider.get();
        calendarBackupManager.pathBuilder = appComponent.vaultManagerProvider.get();

        final OperationFactory storage3 = appComponent.operationFactoryProvider.get();
        final TransferManager backupRequestManager = appComponent.transferManagerProvider.get();
        final ServiceDiscoveryManager backupRepository5 = appComponent.serviceDiscoveryManagerProvider.get();

        final Context context4 = appComponent.fileOperations.context;
        m6.a_2.p(context4);

        appComponent.createStorageHelper();
        final Context context5 = appComponent.fileOperations.context;
        m6.a_2.p(context5);
        final BackupPreferences pref = appComponent.backupPreferencesProvider.get();
        final MediaStoreBackup  mediaStoreBackup  = new MediaStoreBackup(context5, pref);
        final VaultManager prefManager3 = appComponent.vaultManagerProvider.get();

        final CameraBackupManager cameraBackupManager = new CameraBackupManager(storage3 ,backupRequestManager, backupRepository5, mediaStoreBackup, prefManager3);
        cameraBackupManager.config = appComponent.backupPreferencesProvider.get();
        cameraBackupManager.pathBuilder = appComponent.vaultManagerProvider.get();

        this.handlers = ServiceMapProvider.buildServiceMap(contactHandler, calendarBackupManager, cameraBackupManager);
    }

    public final BackupState getHandler(final BackupType type) {
        return this.handlers.get(type).backupState;
    }

    public final ContactBackupHandler getContactHandler() {
        return (ContactBackupHandler) this.handlers.get(BackupType.CONTACT);
    }

    public final void prepareForBackup(final BackupType type) {
        try {
            this.handlers.get(type).onBackupStarted();
        } catch (Exception e) {
            Logger.instance.error(androidx.datastore.preferences.protobuf.g_2.g(e, androidx.activity.j_2.d(e, "prepareForBackup failed: ")), new Object[0]);
        }
    }

    public final void prepareForRestore(final BackupType type) {
        try {
            this.handlers.get(type).onBackupPaused();
        } catch (Exception e) {
            Logger.instance.error(androidx.datastore.preferences.protobuf.g_2.g(e, androidx.activity.j_2.d(e, "prepareForRestore failed: ")), new Object[0]);
        }
    }

    public final void startBackup(final BackupType type) {
        try {
            this.handlers.get(type).onRestoreCompleted();
        } catch (Exception e) {
            Logger.instance.error(androidx.datastore.preferences.protobuf.g_2.g(e, androidx.activity.j_2.d(e, "startBackup failed: ")), new Object[0]);
        }
    }

    public final void startRestore(final BackupType type) {
        try {
            this.handlers.get(type).onRestoreFailed();
        } catch (Exception e) {
            Logger.instance.error(androidx.datastore.preferences.protobuf.g_2.g(e, androidx.activity.j_2.d(e, "startRestore failed: ")), new Object[0]);
        }
    }
}
