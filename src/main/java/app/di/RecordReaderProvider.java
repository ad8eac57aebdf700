/*
 * Holds two untyped fields whose meaning depends on the method used. get reads helper as a
 * PreferencesModule and contextProvider as a context source to build BackupPreferences.
 * parseRecords instead reads contextProvider as a byte array of length-prefixed records.
 */
package app.di;

import android.content.Context;

import app.backup.BackupPreferences;

import app.bluetooth.Metrics;

import java.util.ArrayList;

import prefs.PreferencesModule;

import provision.ValueProvider;

import supply.ValueSource;

public final class RecordReaderProvider implements ValueProvider {
    public Object helper;
    public Object contextProvider;

    @Override
    public final Object get() {
        PreferencesModule preferencesModule = (PreferencesModule) this.helper;
        Context context = (Context) ((ValueSource) this.contextProvider).get();
        preferencesModule.getClass();
        return new BackupPreferences(context);
    }

    // Reads length-prefixed records from the byte buffer held in contextProvider.
    public final void parseRecords(ArrayList arrayList, int startOffset, int limit) {
        Metrics record;
        Metrics record2;
        // Each record is a length byte, a kind byte, then data. For bytes {3, k, a, b, 2, ...}
        // read from offset 0, the first record gets kind k, startOffset 3, endOffset 2 and length
        // 3, and the next read starts at 0 + 3 + 1 = 4. The loop ends on a null record or once the
        // offset reaches limit.
        do {
            byte[] bytes = (byte[]) this.contextProvider;
            if (bytes.length - startOffset < 2) {
                record = null;
            } else {
                byte length = bytes[startOffset];
                // Java bytes are signed, so a length byte of 0x80 or more reads as negative and,
                // like zero, ends the loop.
                if (length <= 0) {
                    record = null;
                } else {
                    byte kind = bytes[startOffset + 1];
                    int dataStart = startOffset + 2;
                    if (dataStart >= bytes.length) {
                        record = null;
                    } else {
                        record2 = new Metrics();
                        int end = length + startOffset;
                        record2.length = end;
                        // length is clamped to the last index when the record would run past the
                        // buffer.
                        if (end >= bytes.length) {
                            record2.length = bytes.length - 1;
                        }
                        record2.kind = kind;
                        record2.startOffset = length;
                        record2.endOffset = dataStart;
                        record = record2;
                    }
                }
            }
            if (record != null) {
                startOffset = startOffset + record.startOffset + 1;
                arrayList.add(record);
            }
        } while (record != null && startOffset < limit);
    }
}
