/*
 * Holds per-API-level helpers in nested classes, so a newer platform call sits in a class the
 * caller loads only after its own version check.
 */
package packagecompat;

import android.content.Context;

import java.util.concurrent.Executor;

/**
 * Context calls that exist only on newer releases.
 */
public final class ContextHelpers {
    private ContextHelpers() {
    }

    public static final class Api28 {
        private Api28() {
        }

        public static Executor mainExecutor(Context context) {
            return context.getMainExecutor();
        }
    }
}
