/*
 * Receives a firmware update broadcast and only logs that it arrived.
 */
package com.valtalix.ixpandcharger.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import timber.log.Timber;

public class FirmwareUpdateBroadcastReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        Object[] objArr = new Object[0];
        Timber.Forest.d("FirmwareUpdateBroadcastReceiver : onReceive", objArr);
    }
}
