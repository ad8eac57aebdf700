/*
 * Reacts to the system low-battery broadcast by publishing true to a shared LiveData, logging the
 * event and showing a long toast that warns about drain.
 */
package com.valtalix.ixpandcharger.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import androidx.lifecycle.MutableLiveData;

import timber.log.Timber;

public class BatteryLowReceiver extends BroadcastReceiver {
    /**
     * Shared process-wide through the static field. This receiver only ever posts true to it.
     */
    public static final MutableLiveData<Boolean> batteryLowLiveData = new MutableLiveData<>();

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            // A null intent, a null action or any other action is ignored. postValue queues the
            // value for delivery on the main thread.
            if (action != null && action.equals("android.intent.action.BATTERY_LOW")) {
                batteryLowLiveData.postValue(Boolean.TRUE);
                Timber.Forest.d("ACTION_BATTERY_LOW - Your phone has less than 20 percent battery charge, your phone battery may get drained", new Object[0]);
                Toast.makeText(context, "Your phone has less than 20% battery charge, your phone battery may get drained\n", Toast.LENGTH_LONG).show();
            }
        }
    }
}
