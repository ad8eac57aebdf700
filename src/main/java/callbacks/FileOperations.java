/*
 * Declares a single signal, with no data, for a caller that is waiting.
 */
package callbacks;

/**
 * Told when the value a BLE request waited for is there.
 */
public interface FileOperations {
    void onValue();
}
