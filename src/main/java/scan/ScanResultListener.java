/*
 * Callback contract for scan updates: implementers provide onScanResults, and the default
 * onScanResultUpdate forwards to it unchanged.
 */
package scan;

import java.util.LinkedHashMap;

import app.dorreza.ScannedDevice;

/**
 * Told the chargers found so far by the BLE scan, keyed by advertised name, each time the list
 * changes. The map is the scanner's live one; the form the scanner calls leads to the one
 * listeners write.
 */
public interface ScanResultListener {

    /**
     * Entries keep the order in which devices were added to the map.
     */
    void onScanResults(LinkedHashMap<String, ScannedDevice> scanResults);

    default void onScanResultUpdate(LinkedHashMap<String, ScannedDevice> scanResults) {
        onScanResults(scanResults);
    }
}
