/*
 * Three discovery state values, passed to onServiceDiscoveryStateChanged.
 */
package app.discovery;

/**
 * State changes of the OS3 mDNS discovery that Os3DiscoveryManager reports.
 */
public enum DiscoveryEvent {
    DISCOVERY_STARTED,
    DISCOVERY_START_FAILED,
    DISCOVERY_STOPPED
}
