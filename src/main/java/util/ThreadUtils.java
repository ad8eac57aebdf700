/*
 * A static holder that cannot be instantiated; its one unit is taken from BleOperations when the
 * class initializes.
 */
package util;

import java.util.concurrent.TimeUnit;

import ble.api.BleOperations;

/**
 * Helpers for threads that wait on device replies.
 */
public final class ThreadUtils {

    private ThreadUtils() {
    }

    /** Unit of the plain-number waits on device replies; the one BleOperations uses. */
    public static final TimeUnit timeUnit = BleOperations.timeUnit;
}
