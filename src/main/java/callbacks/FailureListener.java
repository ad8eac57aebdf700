package callbacks;

import no.nordicsemi.android.ble.callback.FailCallback;

/**
 * Told when a BLE request fails, with the device and the status.
 */
public interface FailureListener extends FailCallback {
}
