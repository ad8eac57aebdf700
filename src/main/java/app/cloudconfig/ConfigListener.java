package app.cloudconfig;

/**
 * Receives the FOD attributes a ConfigFetchTask resolves. The task hands them over by casting the
 * listener to app.device.FodThresholdCallback, so that is the one implementation.
 */
public interface ConfigListener {
}
