/*
 * An immutable wrapper: the context is set once in the constructor and never replaced.
 */
package util;

import android.content.Context;

/**
 * Holds the application context for code that is handed one by the app component.
 */
public final class ContextHelper {

    public final Context context;

    public ContextHelper(Context context) {
        this.context = context;
    }
}
