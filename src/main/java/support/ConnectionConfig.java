/*
 * Exposes DeviceConnectionManager's discovery timeout in this package, so both places read the
 * same value.
 */
package support;

import app.device.DeviceConnectionManager;

/**
 * Timeouts for joining the charger's Wi-Fi; the same values DeviceConnectionManager uses.
 */
public final class ConnectionConfig {
    public static final long DISCOVERY_TIMEOUT_MS = DeviceConnectionManager.DISCOVERY_TIMEOUT_MS;
}
