// Stand-in for the Firebase Crashlytics client, which is not on the build's class path. There is
// no crash-report service here, so recorded exceptions go to the Android log instead.
package com.google.firebase.crashlytics;

import android.util.Log;

public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void recordException(Throwable throwable) {
        // This only logs, while the real client queues a non-fatal report for upload.
        Log.e("FirebaseCrashlytics", "Recorded exception", throwable);
    }
}
