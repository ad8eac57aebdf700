/*
 * Forwards a receiver registration unchanged to JobStatusCompat, so both classes choose the export
 * flag by the same version check and return the same sticky intent.
 */
package compat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Receiver registration with the API 33 export flag (see JobStatusCompat).
 */
public final class ReceiverCompat {

    private ReceiverCompat() {
    }

    public static Intent registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        return JobStatusCompat.registerReceiver(context, receiver, filter);
    }
}
