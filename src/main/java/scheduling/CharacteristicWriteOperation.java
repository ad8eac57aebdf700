/*
 * NetworkCheckRunnable queues this when there is no connection, and execute then schedules a retry
 * with the next attempt number. c() instead reads the fields as a GATT characteristic, a byte
 * value and a write type to build a readable description of a characteristic write.
 */
package scheduling;

import android.bluetooth.BluetoothGattCharacteristic;

import format.GattFormat;


import runtime.EventContext;

import sync.WorkQueue;

// Serves two unrelated callbacks; each method casts the shared fields to the types it expects.
public final class CharacteristicWriteOperation implements WorkQueue.Work {
    public final int attempt;

    public final Object target;
    public final Object payload;

    public CharacteristicWriteOperation(Object target, int attempt, Object payload) {
        this.target = target;
        this.payload = payload;
        this.attempt = attempt;
    }

    /**
     * Passes attempt + 1 so the retry counts this failed attempt.
     */
    @Override
    public final Object execute() {
        ((Scheduler) this.target).retryHandler.retry((EventContext) this.payload, this.attempt + 1);
        return null;
    }

    public final String c() {
        return "gatt.writeCharacteristic(" + ((BluetoothGattCharacteristic) this.target).getUuid() + ", value=" + GattFormat.bytesToHex((byte[]) this.payload) + ", " + GattFormat.writeTypeToString(this.attempt) + ")";
    }
}
