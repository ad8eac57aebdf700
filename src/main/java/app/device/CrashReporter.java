/*
 * Records an uncaught exception with Firebase Crashlytics, logs its full stack trace, and then
 * passes the exception to the handler held in App.defaultExceptionHandler. If recording fails,
 * that failure is logged and the remaining steps still run.
 */
package app.device;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.valtalix.ixpandcharger.App;

import java.io.PrintWriter;
import java.io.StringWriter;

import logging.Logger;

public final class CrashReporter implements Thread.UncaughtExceptionHandler {

    @Override
    public final void uncaughtException(Thread t, Throwable e) {

        try {
            FirebaseCrashlytics.getInstance().recordException(e);
        } catch (Exception exception) {
            Logger.output.error("Exception while calling FirebaseCrashlytics.recordException - " + exception);
        }

        final StringWriter result = new StringWriter();
        final PrintWriter printWriter = new PrintWriter(result);
        e.printStackTrace(printWriter);

        Logger.output.error("Uncaught Exception : " + result);
        App.defaultExceptionHandler.uncaughtException(t, e);
    }
}
