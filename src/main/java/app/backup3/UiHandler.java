/*
 * Adds nothing to Handler. Passing Looper.getMainLooper() makes posted work run on the main
 * thread.
 */
package app.backup3;

import android.os.Handler;
import android.os.Looper;

/**
 * Handler that runs posted work on the looper it is built with.
 */
public final class UiHandler extends Handler {

    public UiHandler(Looper looper) {
        super(looper);
    }
}
