/*
 * With only one constant, every connect uses DEFAULT.
 */
package connection;

/**
 * How SideLinkConnector joins a Wi-Fi network. DEFAULT: the platform's own way for the running
 * Android release.
 */
public enum ConnectMode {
    DEFAULT
}
