/*
 * A listener with two required methods, one for state changes and one for lost chargers. Its
 * default methods forward discovery events to the state method and do nothing for found chargers
 * unless overridden.
 */
package app.discovery;

import callbacks.OS3StorageLocation;

/**
 * Hears what the OS3 mDNS discovery (Os3DiscoveryManager) finds: its own state changes and the
 * chargers that appear and disappear on the network.
 */
public interface ServiceDiscoveryListener {

    void onServiceDiscoveryStateChanged(DiscoveryEvent discoveryEvent);

    /** onServiceDiscoveryStateChanged under the name the discovery manager calls. */
    default void onDiscoveryEvent(DiscoveryEvent discoveryEvent) {
        onServiceDiscoveryStateChanged(discoveryEvent);
    }

    /** A charger was resolved; listeners that only track losses need not override it. */
    default void onServiceFound(OS3StorageLocation storageLocation) {
    }

    void onServiceLost(OS3StorageLocation storageLocation);
}
