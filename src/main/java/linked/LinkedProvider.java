/*
 * Each get() asks both dependencies for their current values and builds a new MediaStoreBackup
 * from them.
 */
package linked;

import android.content.Context;

import app.backup.BackupPreferences;
import app.mediabackup.MediaStoreBackup;

import provision.ValueProvider;

/**
 * Provider of the app component that links two dependencies into one value; kind 1 (the only
 * one) is the media-store updater over the context and the backup preferences.
 */
public final class LinkedProvider implements ValueProvider {
    public final ValueProvider first;
    public final ValueProvider second;
    public final int kind;

    public LinkedProvider(ValueProvider first, ValueProvider second, int kind) {
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    @Override
    public final Object get() {
        // Java evaluates arguments left to right, so first is asked before second. A value of the
        // wrong type throws ClassCastException.
        return new MediaStoreBackup((Context) first.get(), (BackupPreferences) second.get());
    }
}
