/*
 * A plain holder for a Context passed at construction; it does nothing else with it.
 */
package app.di;

import android.content.Context;

/**
 * Module of the app component that supplies the application context.
 */
public final class FileOperations {

    public final Context context;

    public FileOperations(Context context) {
        this.context = context;
    }
}
