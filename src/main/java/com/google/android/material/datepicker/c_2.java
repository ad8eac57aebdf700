/*
 * Supplies a new ContactBackupHandler on each get(), filled from eight raw Providers. Five
 * providers feed the constructor, and three fill fields afterwards, before the handler is
 * returned. Each provider is queried only when get() runs, so building this supplier resolves
 * nothing yet.
 */
package com.google.android.material.datepicker;

import javax.inject.Provider;

import app.backup.BackupPreferences;
import app.backup2.ContactBackupHandler;
import app.backup3.PermissionChecker;
import app.contacts.provider.ResolverContactsSource;
import app.operation.OperationFactory;
import db.DatabaseRepository;
import discovery.ServiceDiscoveryManager;
import provision.ValueProvider;
import vault.VaultManager;

/**
 * Builds the contact backup handler and resolves every dependency at the moment get() is called,
 * the same way BackupManager builds it by hand.
 */
public final class c_2 implements ValueProvider {
    /**
     * These Providers are raw, so the casts in get() set the expected types; a provider of the
     * wrong type throws ClassCastException at get().
     */
    public final Provider operationFactory;
    public final Provider discoveryManager;
    public final Provider contactsSource;
    public final Provider permissionChecker;
    public final Provider vaultManager;
    public final Provider backupPreferences;
    /**
     * Cast to VaultManager, like vaultManager, but queried as a separate provider.
     */
    public final Provider pathBuilder;
    public final Provider database;

    public c_2(Provider operationFactory, Provider discoveryManager, Provider contactsSource,
               Provider permissionChecker, Provider vaultManager, Provider backupPreferences,
               Provider pathBuilder, Provider database) {
        this.operationFactory = operationFactory;
        this.discoveryManager = discoveryManager;
        this.contactsSource = contactsSource;
        this.permissionChecker = permissionChecker;
        this.vaultManager = vaultManager;
        this.backupPreferences = backupPreferences;
        this.pathBuilder = pathBuilder;
        this.database = database;
    }

    @Override
    public final Object get() {
        // Every call builds a new handler; nothing is cached here.
        ContactBackupHandler handler = new ContactBackupHandler(
                (OperationFactory) operationFactory.get(),
                (ServiceDiscoveryManager) discoveryManager.get(),
                (ResolverContactsSource) contactsSource.get(),
                (PermissionChecker) permissionChecker.get(), (VaultManager) vaultManager.get());
        // config, pathBuilder and database are set after construction, before any entry point
        // of the handler can run.
        handler.config = (BackupPreferences) backupPreferences.get();
        // The three fields are set in this fixed order; only construction happens before them.
        handler.pathBuilder = (VaultManager) pathBuilder.get();
        handler.database = (DatabaseRepository) database.get();
        // Returned as Object to fit ValueProvider; callers cast it back to ContactBackupHandler.
        return handler;
    }
}
