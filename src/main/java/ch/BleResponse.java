/*
 * Wraps one characteristic reply so that callers can read its raw bytes or its first byte as a
 * number.
 */
package ch;

import no.nordicsemi.android.ble.data.Data;

/**
 * A reply from a charger characteristic: its raw bytes, and its first byte as a number.
 */
public final class BleResponse {
    public final Data data;
    public final byte[] bytes;

    public BleResponse(Data data) {
        this.data = data;
        // The byte array is taken once, when the object is built.
        this.bytes = data.getValue();
    }

    /** The first byte, unsigned, or null for an empty reply. */
    public Integer asInteger() {
        // Reads offset 0 as an unsigned byte in the range 0 to 255; a byte 0xFF gives 255, not -1.
        return data.getIntValue(Data.FORMAT_UINT8, 0);
    }
}
