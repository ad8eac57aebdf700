/*
 * Result listener for deleting a vault during backup on a SecuringBackUpActivity. Both outcomes
 * count down the shared latch, so a thread waiting on it resumes whether the deletion worked or
 * not.
 */
package com.valtalix.ixpandcharger.ui.activities;

import com.valtalix.ixpandcharger.App;
import com.valtalix.ixpandcharger.R;

import app.callback2.ErrorListener;

import app.backup.OperationStatus;

import app.charger.support.BackupNotifier2;

import app.prefs.AppSettings;

import vault.VaultKey;
import vault.VaultManager;

import java.util.concurrent.CountDownLatch;

public final class VaultDeleteCallback implements ErrorListener
{
    public final SecuringBackUpActivity activity;
    public final String vaultPath;
    public final CountDownLatch latch;

    public VaultDeleteCallback(SecuringBackUpActivity activity, String vaultPath, CountDownLatch latch)
    {
        this.activity = activity;
        this.vaultPath = vaultPath;
        this.latch = latch;
    }

    @Override
    public void finish()
    {
        // The key pairs the current storage location's serial with the vault path, so
        // App.storageLocation must be set when this runs.
        VaultKey vaultKey = new VaultKey(App.storageLocation.serial, vaultPath);
        VaultManager vaultManager = activity.vaultManager;
        // The session is dropped from both the manager's map and its cache, so neither can reuse
        // it.
        if (vaultManager.sessions.containsKey(vaultKey))
        {
            vaultManager.sessions.remove(vaultKey);
            vaultManager.vaultCache.sessions.remove(vaultKey);
        }
        AppSettings.setVaultPending(false);
        timber.log.Timber.Forest.d("Vault Deleted successfully");
        // The latch is released only after a new connection attempt has been started.
        activity.startConnection2();
        latch.countDown();
    }

    @Override
    public void onError(OperationStatus status)
    {
        timber.log.Timber.Forest.d("Vault Deleted failed");
        // On failure no retry starts; the user gets an unable-to-start-backup notification
        // instead.
        BackupNotifier2.getInstance().showNotification(activity.getString(R.string.str_unable_to_start_backup), activity.getString(R.string.str_unable_to_start_backup));
        latch.countDown();
    }
}
