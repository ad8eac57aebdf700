/*
 * Assembles the application's object graph by hand. The constructor takes the FileOperations
 * context holder and six configuration modules, builds a provider for each service, and chains
 * each provider to the ones it reads from, so asking for one value (the BackupManager, say) pulls
 * in everything beneath it. Most providers are wrapped in Memoizer.memoize; the contact backup
 * handler, the calendar backup factory and the context-bound providers are not. Callers reach
 * services in two ways: through public provider fields, many of which share one provider object
 * under several names, or through accessor methods that call get on those providers.
 */
package app.di;

import android.content.Context;
import android.content.SharedPreferences;

import api.ApiClientProvider;

import app.backup.BackupPreferences;
import app.backup.StorageHandle;

import app.backup2.BackupManager;
import app.backup2.CalendarBackupManagerFactory;
import app.backup2.CalendarLocalBackupManagerFactory;
import app.backup2.MapperStore;

import checks.ProvisionChecks;

import composite.CompositeProvider;
import composite.FlaggedProvider;

import network.ConnectivityHelper;

import app.contacts.provider.ContactsSourceFactory;

import database.AppDatabaseProvider;

import db.DatabaseRepository;

import discovery.ServiceDiscoveryManager;

import repository.FileRepository;

import app.filesystem.FileSystemRegistry;

import generic.ModuleBoundProvider;

import http.HandleModule;
import http.HttpClientProvider;

import indexing.FileItemRepository;
import indexing.IndexingManager;

import storage2.InternalStorageVolume;

import com.google.gson.Gson;

import jsonprovision.JsonProvider;

import keyed.KeyedProvider;

import linked.LinkedProvider;

import localstorage.InternalStorageSource;

import mapped.PairProvider;

import modules.StorageModule;

import monitor.ConnectivityMonitor;


import okhttp3.OkHttpClient;

import app.operation.OperationFactory;

import prefs.PreferencesModule;

import provision.Memoizer;
import provision.ValueProvider;

import storage4.Repository;

import retrofit2.Retrofit;

import services.StorageServiceProvider;

import storage.StorageManager;
import storage.StorageRegistry;
import storage.VaultSettings;

import storagebackend.StorageBackend;

import app.os3.OS3StorageProvider;

import app.stream.StreamService;

import tagged.TaggedProvider;

import app.thumbnail.ThumbnailManager;

import app.thumbnail2.ThumbnailFiles;

import app.backup3.PermissionChecker;

import ble.api.BleOperations;

import db.BitmapCache;

import usb.UsbSession;

import app.transfer.TransferManager;

import util.ContextHelper;

import vault.VaultManager;

import vault.core.Os3Holder;

import wiring.ArgSwitchProvider;

public final class AppComponent {
    /**
     * Holds the context that context() and contextHelper() read directly. The constructor also
     * hands it to the androidx.lifecycle.v_2 stored in contextProvider, and component and
     * applicationModule point at this same object.
     */
    public final FileOperations fileOperations;
    public final ValueProvider<OperationFactory> operationFactoryProvider;
    public final ValueProvider<ServiceDiscoveryManager> serviceDiscoveryManagerProvider;
    /**
     * Shared root of the context-dependent providers. The contacts factory, contextBoundProvider,
     * RecordReaderProvider (whose get casts the value it yields to Context), AppDatabaseProvider,
     * the local backup factory, the connectivity, preference and device API providers and
     * UsbSessionProvider all take it. It is not passed through Memoizer.
     */
    public final androidx.lifecycle.v_2 contextProvider;
    /**
     * Built over contextProvider with argument 1 and used directly by the calendar PairProvider.
     * contactsSource wraps this factory with argument 0, and that wrapper is what the contact
     * backup handler receives.
     */
    public final ContactsSourceFactory contactsSourceFactory;
    public final ContactsSourceFactory contactsSource;
    /**
     * Keyed provider 4 over the context. It is handed to the contact handler, both calendar
     * factories and the PairProvider, and createStorageHelper casts what it returns.
     */
    public final KeyedProvider contextBoundProvider;
    public final ValueProvider<VaultManager> vaultManagerProvider;
    public final ValueProvider<BackupPreferences> backupPreferencesProvider;
    public final ValueProvider<DatabaseRepository> databaseRepositoryProvider;
    /**
     * Not memoized. contactBackupHandler() reads it directly, and ServiceMapProvider reads it
     * through the same provider object whenever the backup map is built.
     */
    public final com.google.android.material.datepicker.c_2 contactBackupHandlerProvider;
    public final CalendarBackupManagerFactory calendarBackupManagerFactory;
    public final ValueProvider<TransferManager> transferManagerProvider;
    public final ValueProvider<BackupManager> backupManagerProvider;
    public final ValueProvider<Os3Holder> os3HolderProvider;
    public final ValueProvider<ThumbnailManager> thumbnailManagerProvider;
    public final ValueProvider<StreamService> streamServiceProvider;
    public final ValueProvider<MapperStore> mapperStoreProvider;
    public final ValueProvider<IndexingManager> indexingManagerProvider;
    public final ValueProvider<FileItemRepository> fileItemRepositoryProvider;
    public final ValueProvider<InternalStorageVolume> internalStorageVolumeProvider;
    public final ValueProvider<InternalStorageSource> internalStorageSourceProvider;
    public final ValueProvider<StorageBackend> storageBackendProvider;
    public final ValueProvider<Repository> storageRepositoryProvider;
    public final ValueProvider<OS3StorageProvider> storageServiceProvider;
    public final ValueProvider<FileSystemRegistry> fileSystemRegistryProvider;
    public final ValueProvider<StorageManager> storageManagerProvider;
    public final ValueProvider<StorageRegistry> storageRegistryProvider;
    public final ValueProvider<FileRepository> fileRepositoryProvider;
    public final ValueProvider<ConnectivityMonitor> connectivityMonitorProvider;
    public final ValueProvider<ConnectivityHelper> networkStateProvider;
    public final ValueProvider<SharedPreferences> sharedPreferencesProvider;
    public final ValueProvider<OkHttpClient> okHttpClientProvider;
    public final ValueProvider<Gson> jsonSerializerProvider;
    public final ValueProvider<Retrofit> authApiProvider;
    public final ValueProvider<Retrofit> apiProvider;
    public final ValueProvider<Retrofit> dataApiProvider;
    public final ValueProvider<StorageHandle> storageHandleProvider;
    public final ValueProvider<ThumbnailFiles> thumbnailFilesProvider;
    public final ValueProvider<VaultSettings> vaultSettingsProvider;

    /**
     * Fields are assigned in dependency order: each provider is created only after every field it
     * is handed. A field read without a prefix fails to compile if it is read before assignment. A
     * field read as this.contextProvider compiles anyway and would be passed as null, so moving a
     * step above the one that sets its inputs can break the wiring with no compiler error.
     */
    public AppComponent(FileOperations fileOperations, StorageModule storageModule, HandleModule handleModule, DatabaseConfig databaseConfig, CookieInterceptors cookieInterceptors, ConnectivityHelper connectivityHelper, PreferencesModule preferencesModule) {
        this.fileOperations = fileOperations;
        operationFactoryProvider = Memoizer.memoize(SettingsProvider.SettingsProviderHolder.INSTANCE);
        serviceDiscoveryManagerProvider = Memoizer.memoize(StorageProvider.StorageProviderHolder.INSTANCE);
        this.contextProvider = new androidx.lifecycle.v_2(10, fileOperations);
        contactsSourceFactory = new ContactsSourceFactory(this.contextProvider, 1);
        contactsSource = new ContactsSourceFactory(contactsSourceFactory, 0);
        contextBoundProvider = new KeyedProvider(4, this.contextProvider);
        vaultManagerProvider = Memoizer.memoize(RepositoryProvider.RepositoryProviderHolder.INSTANCE);
        // RecordReaderProvider has no constructor arguments. helper must hold the
        // PreferencesModule and contextProvider the context provider before its first get, which
        // casts both and throws NullPointerException if either is left unset.
        RecordReaderProvider recordReaderProvider = new RecordReaderProvider();
        recordReaderProvider.helper = preferencesModule;
        recordReaderProvider.contextProvider = this.contextProvider;
        backupPreferencesProvider = Memoizer.memoize(recordReaderProvider);
        // The database gets its own Memoizer-wrapped provider. The two-argument MultiProvider
        // constructor fixes variant 1, so databaseRepositoryProvider wraps that database in a
        // DatabaseRepository; the same provider object later serves bitmapCacheProvider,
        // databaseProvider, getBitmapCache and getDatabase.
        ValueProvider appDatabaseProvider = Memoizer.memoize(new AppDatabaseProvider(databaseConfig, this.contextProvider));
        databaseRepositoryProvider = Memoizer.memoize(new MultiProvider(databaseConfig, appDatabaseProvider));
        // These locals are the same provider objects as the fields just set; they only shorten the
        // two handler constructor calls below.
        ValueProvider<OperationFactory> operationFactory = operationFactoryProvider;
        ValueProvider<ServiceDiscoveryManager> serviceDiscovery = serviceDiscoveryManagerProvider;
        KeyedProvider contextBound = contextBoundProvider;
        ValueProvider<VaultManager> vaultManager = vaultManagerProvider;
        ValueProvider<BackupPreferences> backupPreferences = backupPreferencesProvider;
        // vaultManager fills two separate parameters, so both slots receive one provider. This
        // handler also receives the database repository provider, which the calendar factory does
        // not.
        contactBackupHandlerProvider = new com.google.android.material.datepicker.c_2(operationFactory, serviceDiscovery, contactsSource, contextBound, vaultManager, backupPreferences, vaultManager, databaseRepositoryProvider);
        PairProvider pairProvider = new PairProvider(contactsSourceFactory, 3, contextBound);
        // TimeZoneInitializer's get sets the ical4j cache property and builds a new registry each
        // time it runs. Here it is wrapped in TaggedProvider 2, without Memoizer, and given only
        // to the calendar backup factory.
        TimeZoneInitializer timeZoneInitializer = TimeZoneInitializer.TimeZoneInitializerHolder.INSTANCE;
        TaggedProvider timeZoneProvider = new TaggedProvider(2, timeZoneInitializer);
        calendarBackupManagerFactory = new CalendarBackupManagerFactory(operationFactory, serviceDiscovery, pairProvider, timeZoneProvider, contextBound, vaultManager, backupPreferences, vaultManager);
        transferManagerProvider = Memoizer.memoize(FeedProvider.FeedProviderHolder.INSTANCE);
        LinkedProvider linkedProvider = new LinkedProvider(this.contextProvider, backupPreferencesProvider, 1);
        // Unlike the two handlers above, this factory also takes the transfer manager and a
        // LinkedProvider built from the context and backup preferences. ServiceMapProvider uses it
        // as the source of the MEDIA task.
        CalendarLocalBackupManagerFactory localBackupManagerFactory = new CalendarLocalBackupManagerFactory(operationFactoryProvider, transferManagerProvider, serviceDiscoveryManagerProvider, this.contextProvider, contextBoundProvider, linkedProvider, vaultManagerProvider, backupPreferencesProvider, vaultManagerProvider);
        ServiceMapProvider serviceMapProvider = new ServiceMapProvider(contactBackupHandlerProvider, calendarBackupManagerFactory, localBackupManagerFactory);
        // MultiProvider variant 0 calls get on the service map and on the discovery manager before
        // returning a BackupManager. So the first backupManager() call also builds all three
        // backup tasks and the discovery manager.
        backupManagerProvider = Memoizer.memoize(new MultiProvider(serviceMapProvider, 0, serviceDiscoveryManagerProvider));
        os3HolderProvider = Memoizer.memoize(MediaProvider.MediaProviderHolder.INSTANCE);
        thumbnailManagerProvider = Memoizer.memoize(NotifierProvider.NotifierProviderHolder.INSTANCE);
        streamServiceProvider = Memoizer.memoize(FileProvider2.FileProviderHolder.INSTANCE);
        mapperStoreProvider = Memoizer.memoize(ContactProvider.ContactProviderHolder.INSTANCE);
        indexingManagerProvider = Memoizer.memoize(CalendarProvider.CalendarProviderHolder.INSTANCE);
        fileItemRepositoryProvider = Memoizer.memoize(CalendarEventProvider.CalendarEventProviderHolder.INSTANCE);
        // Storage chain, bottom up. The internal volume (TaggedProvider 3) feeds ModuleProvider
        // variant 0, which binds an InternalStorageSource to it. The file system registry feeds
        // ModuleProvider variant 1, which wraps it in a RegistryStorageSource. CompositeProvider
        // then combines those two sources, the backend, the repository and the OS3 service
        // provider into the StorageManager.
        internalStorageVolumeProvider = Memoizer.memoize(new TaggedProvider(3, storageModule));
        internalStorageSourceProvider = Memoizer.memoize(new ModuleProvider(storageModule, internalStorageVolumeProvider, 0));
        storageBackendProvider = Memoizer.memoize(new KeyedProvider(3, storageModule));
        storageRepositoryProvider = Memoizer.memoize(new ModuleBoundProvider(2, storageModule));
        storageServiceProvider = Memoizer.memoize(new StorageServiceProvider(storageModule));
        fileSystemRegistryProvider = Memoizer.memoize(WebProvider.WebProviderHolder.INSTANCE);
        ValueProvider registryStorageSourceProvider = Memoizer.memoize(new ModuleProvider(storageModule, fileSystemRegistryProvider, 1));
        storageManagerProvider = Memoizer.memoize(new CompositeProvider(internalStorageSourceProvider, storageBackendProvider, storageRepositoryProvider, storageServiceProvider, registryStorageSourceProvider, 2));
        storageRegistryProvider = Memoizer.memoize(ImportProvider.ImportProviderHolder.INSTANCE);
        // fileRepositoryProvider depends on both storageManagerProvider and
        // storageRegistryProvider, so those two must already be assigned here.
        fileRepositoryProvider = Memoizer.memoize(new ArgSwitchProvider(storageManagerProvider, 5, storageRegistryProvider));
        connectivityMonitorProvider = Memoizer.memoize(new ArgSwitchProvider(connectivityHelper, 2, this.contextProvider));
        networkStateProvider = Memoizer.memoize(new androidx.lifecycle.v_2(9, connectivityHelper));
        // Network chain. The shared preferences feed the OkHttp client, and the auth Retrofit
        // provider uses that client. The API and data Retrofit providers each get a separate
        // client built from the same cookieInterceptors and preferences (PairProvider 4 and
        // ArgSwitchProvider 4). All three share one Gson provider, and the auth and data builders
        // take their base address from cookieInterceptors.baseUrl().
        sharedPreferencesProvider = Memoizer.memoize(new FlaggedProvider(1, this.contextProvider));
        okHttpClientProvider = Memoizer.memoize(new HttpClientProvider(cookieInterceptors, sharedPreferencesProvider));
        jsonSerializerProvider = Memoizer.memoize(new JsonProvider(cookieInterceptors));
        authApiProvider = Memoizer.memoize(new AuthApiRetrofitProvider(cookieInterceptors, okHttpClientProvider, jsonSerializerProvider));
        ValueProvider apiClientProvider = Memoizer.memoize(new PairProvider(cookieInterceptors, 4, sharedPreferencesProvider));
        apiProvider = Memoizer.memoize(new ApiClientProvider(cookieInterceptors, apiClientProvider, jsonSerializerProvider));
        ValueProvider dataClientProvider = Memoizer.memoize(new ArgSwitchProvider(cookieInterceptors, 4, sharedPreferencesProvider));
        dataApiProvider = Memoizer.memoize(new DataApiRetrofitProvider(cookieInterceptors, dataClientProvider, jsonSerializerProvider));
        // The storage handle is built from handleModule and operationFactoryProvider;
        // preferencesProvider below returns this same StorageHandle provider.
        storageHandleProvider = Memoizer.memoize(new ArgSwitchProvider(handleModule, 3, operationFactoryProvider));
        thumbnailFilesProvider = Memoizer.memoize(ClientProvider.ClientProviderHolder.INSTANCE);
        vaultSettingsProvider = Memoizer.memoize(CacheSessionProvider.CacheSessionProviderHolder.INSTANCE);
        // The same providers under the other names callers use.
        fileRepository = fileRepositoryProvider;
        syncProvider = fileRepositoryProvider;
        fileSystemRegistry = fileSystemRegistryProvider;
        webProvider = fileSystemRegistryProvider;
        bitmapCacheProvider = databaseRepositoryProvider;
        databaseProvider = databaseRepositoryProvider;
        fileProvider = streamServiceProvider;
        transferManager = transferManagerProvider;
        clientProvider = transferManagerProvider;
        storageProvider = serviceDiscoveryManagerProvider;
        fileReaderProvider = backupPreferencesProvider;
        readerProvider = backupPreferencesProvider;
        preferences = backupPreferencesProvider;
        settingsProvider = operationFactoryProvider;
        repositoryProvider = vaultManagerProvider;
        importProvider = storageRegistryProvider;
        clientFactory = thumbnailFilesProvider;
        thumbnailCache = thumbnailFilesProvider;
        cacheSessionProvider = vaultSettingsProvider;
        // component and applicationModule are not providers but the FileOperations object itself.
        component = fileOperations;
        applicationModule = fileOperations;
        // Services built here that callers reach under their names below.
        bleOperationsProvider = Memoizer.memoize(new DeviceApiProvider(this.contextProvider, jsonSerializerProvider, authApiProvider, apiProvider, dataApiProvider));
        workerProvider = bleOperationsProvider;
        newWorkerProvider = bleOperationsProvider;
        // Built from the context alone; notifierProvider below is the same provider object.
        usbSessionProvider = Memoizer.memoize(new UsbSessionProvider(this.contextProvider));
        notifierProvider = usbSessionProvider;
        // The remaining aliases reuse providers built earlier and add no new ones: two more names
        // for backup preferences, the transfer manager as deleteManagerProvider and the file item
        // repository as backupRepository.
        newFileReaderProvider = backupPreferencesProvider;
        resolverProvider = backupPreferencesProvider;
        preferencesProvider = storageHandleProvider;
        deleteManagerProvider = transferManagerProvider;
        backupRepository = fileItemRepositoryProvider;
    }

    /**
     * Each accessor below calls get on its field's provider every time, so whether callers share
     * an instance is decided by that provider, not here.
     */
    public final BackupManager backupManager() {
        return backupManagerProvider.get();
    }

    public final MapperStore mapperStore() {
        return mapperStoreProvider.get();
    }

    /**
     * Reads fileOperations.context directly instead of going through contextProvider, and passes
     * it to ProvisionChecks.checkNotNull before returning it.
     */
    public final Context context() {
        Context context = fileOperations.context;
        ProvisionChecks.checkNotNull(context);
        return context;
    }

    public final ServiceDiscoveryManager serviceDiscoveryManager() {
        return serviceDiscoveryManagerProvider.get();
    }

    public final BackupPreferences backupPreferences() {
        return backupPreferencesProvider.get();
    }

    public final OperationFactory operationFactory() {
        return operationFactoryProvider.get();
    }

    public final Os3Holder os3Holder() {
        return os3HolderProvider.get();
    }

    public final IndexingManager indexingManager() {
        return indexingManagerProvider.get();
    }

    /**
     * Builds a new ContextHelper on each call, around the same context that context() returns.
     */
    public final ContextHelper contextHelper() {
        Context context = fileOperations.context;
        ProvisionChecks.checkNotNull(context);
        return new ContextHelper(context);
    }

    public final VaultManager vaultManager() {
        return vaultManagerProvider.get();
    }

    /**
     * Declared here but assigned in the constructor next to the providers they mirror. Each alias
     * holds the same object as its source, so an alias and its source never hold different
     * providers.
     */
    public final ValueProvider<FileRepository> fileRepository;
    public final ValueProvider<FileRepository> syncProvider;
    public final ValueProvider<FileSystemRegistry> fileSystemRegistry;
    public final ValueProvider<FileSystemRegistry> webProvider;
    /** The thumbnail file cache, as the screens that clear it per storage location reach it. */
    public final ValueProvider<ThumbnailFiles> thumbnailCache;
    public final ValueProvider<DatabaseRepository> bitmapCacheProvider;
    public final ValueProvider<DatabaseRepository> databaseProvider;
    public final ValueProvider<StreamService> fileProvider;
    public final ValueProvider<TransferManager> transferManager;
    public final ValueProvider<TransferManager> clientProvider;
    public final ValueProvider<ServiceDiscoveryManager> storageProvider;
    public final ValueProvider<BackupPreferences> fileReaderProvider;
    public final ValueProvider<BackupPreferences> readerProvider;
    public final ValueProvider<BackupPreferences> preferences;
    public final ValueProvider<OperationFactory> settingsProvider;
    public final ValueProvider<VaultManager> repositoryProvider;
    public final ValueProvider<StorageRegistry> importProvider;
    public final ValueProvider<ThumbnailFiles> clientFactory;
    public final ValueProvider<VaultSettings> cacheSessionProvider;
    public final FileOperations component;
    public final FileOperations applicationModule;

    /* The accessors above under the other names callers use. */

    public final Context getContext() {
        return context();
    }

    public final BackupManager getBackupManager() {
        return backupManager();
    }

    public final BackupManager getSession() {
        return backupManager();
    }

    public final VaultManager getVaultManager() {
        return vaultManager();
    }

    public final VaultManager vaults() {
        return vaultManager();
    }

    public final VaultManager getVault() {
        return vaultManager();
    }

    public final VaultManager getRepository() {
        return vaultManager();
    }

    public final OperationFactory getOperationFactory() {
        return operationFactory();
    }

    public final OperationFactory operations() {
        return operationFactory();
    }

    public final IndexingManager getIndexer() {
        return indexingManager();
    }

    public final IndexingManager getIndexingManager() {
        return indexingManager();
    }

    public final IndexingManager getCalendarProvider() {
        return indexingManager();
    }

    public final MapperStore getMapperStore() {
        return mapperStore();
    }

    public final BackupPreferences getBackupPreferences() {
        return backupPreferences();
    }

    public final BackupPreferences getFileReader() {
        return backupPreferences();
    }

    public final Os3Holder getHolder() {
        return os3Holder();
    }

    public final Os3Holder os3() {
        return os3Holder();
    }

    public final ServiceDiscoveryManager getStorage() {
        return serviceDiscoveryManager();
    }

    public final ServiceDiscoveryManager getDiscoveryManager() {
        return serviceDiscoveryManager();
    }

    public final ServiceDiscoveryManager discovery() {
        return serviceDiscoveryManager();
    }

    /**
     * Unlike most accessors, this returns the provider itself rather than a FileRepository, so the
     * caller decides when to call get.
     */
    public final ValueProvider<FileRepository> getFileRepository() {
        return fileRepositoryProvider;
    }

    public final StorageManager getStorageManager() {
        return storageManagerProvider.get();
    }

    public final ServiceDiscoveryManager storage() {
        return serviceDiscoveryManager();
    }

    /** The component itself, for callers that reach its accessors through a data module. */
    public final AppComponent getDataModule() {
        return this;
    }

    /** The settings the update checks read (getFileReader under the name those callers use). */
    public final BackupPreferences getUpdateSettings() {
        return getFileReader();
    }

    /* Services callers reach under these names; each is the provider that makes that thing. */

    /** The client of the charger's REST API (rest.AppComponent, one per process). */
    public final ValueProvider<BleOperations> bleOperationsProvider;
    public final ValueProvider<BleOperations> workerProvider;
    public final ValueProvider<BleOperations> newWorkerProvider;
    /** The phone's USB session (one per process). */
    public final ValueProvider<UsbSession> usbSessionProvider;
    public final ValueProvider<UsbSession> notifierProvider;
    public final ValueProvider<BackupPreferences> newFileReaderProvider;
    public final ValueProvider<BackupPreferences> resolverProvider;
    public final ValueProvider<StorageHandle> preferencesProvider;
    public final ValueProvider<TransferManager> deleteManagerProvider;
    public final ValueProvider<FileItemRepository> backupRepository;

    /**
     * Calls get on bleOperationsProvider each time; workerProvider and newWorkerProvider yield
     * from the same provider.
     */
    public final BleOperations getWorker() {
        return bleOperationsProvider.get();
    }

    /** The database, as the bitmap cache the OS3 provider keeps its thumbnails in. */
    public final BitmapCache getBitmapCache() {
        // Compiles only because DatabaseRepository is assignable to BitmapCache; the value comes
        // from the same provider as getDatabase().
        return databaseRepositoryProvider.get();
    }

    /** A new permission checker for the application context. */
    public final PermissionChecker createStorageHelper() {
        // The cast is checked at run time: if contextBoundProvider yields anything other than a
        // PermissionChecker, this call throws ClassCastException.
        return (PermissionChecker) contextBoundProvider.get();
    }

    /** Clears a storage location's indexed data; the factory reset screen runs it. */
    public final ValueProvider<db.StorageCleaner> storageCleanerProvider = db.StorageCleaner::new;

    /** The component itself, as the factory reset screen reaches the database through it. */
    public final AppComponent getServices() {
        return this;
    }

    public final DatabaseRepository getDatabase() {
        return databaseRepositoryProvider.get();
    }

    /** serviceDiscoveryManager under the name the activities screen calls. */
    public final ServiceDiscoveryManager getServiceDiscoveryManager() {
        return serviceDiscoveryManager();
    }

    /** The mapper store under the name the backup checker reads it by. */
    public final MapperStore getStore() {
        return mapperStore();
    }

    /** Creates the session's mapper store ahead of its first lookup (a backup run starting). */
    public final void init() {
        // The returned store is discarded; only the provider's get being called matters here.
        mapperStore();
    }

    /** A contact backup handler, built anew on each call like the provider does. */
    public final app.backup2.ContactBackupHandler contactBackupHandler() {
        // The provider's result is cast here, so a result of a different type throws
        // ClassCastException at this call.
        return (app.backup2.ContactBackupHandler) contactBackupHandlerProvider.get();
    }

    /**
     * Has every storage provider look for its locations again, so a listing started next sees the
     * storages connected now. Discovery blocks on network providers, so it runs on its own thread.
     */
    public final void refresh() {
        // resolveService's result is ignored and the method returns at once. The discovery manager
        // itself is obtained on the new thread, so its first creation can also happen there.
        new Thread(() -> serviceDiscoveryManagerProvider.get().resolveService()).start();
    }
}
