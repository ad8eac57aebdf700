/*
 * Gathers unrelated static helpers (server address lookup, a boolean preference write, protobuf
 * size arithmetic, string concatenation and a read-only map copy) alongside an ExtractorsFactory
 * that supplies no extractors. None of them share state; each call stands alone.
 */
package androidx.activity;

import android.content.SharedPreferences;

import androidx.datastore.preferences.protobuf.CodedOutputStream;

import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import app.prefs.AppSettings;

public final class h_2 implements ExtractorsFactory {
    public static String a( int serverOrdinal ) {
        // Only ordinals 1 to 4 are mapped, each to an address ending in port 53236.
        switch (serverOrdinal){
            case 1:
                return "prod.service.example/53236";
            case 2:
                return "test-a.service.example/53236";
            case 3:
                return "test-b.service.example/53236";
            case 4:
                return "test-c.service.example/53236";
            default:
                throw null;
        }
    }

    public static void l( String key, boolean value ) {
        SharedPreferences.Editor edtr = AppSettings.getPreferences().edit();
        edtr.putBoolean( key, value );
        // apply updates the in-memory preferences at once and writes to disk in the background
        // without blocking.
        edtr.apply();
    }

    public static int d(int tagSize, int valueSize, int size, int i ) {
        // Adds the varint length of tagSize, 1 to 5 bytes, to the other three sizes; for tagSize
        // 300 the result is 2 + valueSize + size + i.
        return CodedOutputStream.computeUInt32SizeNoTag(tagSize) + valueSize + size + i;
    }

    @Override
    public Extractor[] createExtractors() {
        // A new empty array on each call.
        return new Extractor[0];
    }

    public static int e( String baseName, int prefix, int suffix ) {
        // int arithmetic wraps silently on overflow; a baseName hashing to 10 with prefix 1 and
        // suffix 31 gives (10 + 1) * 31 = 341.
        return (baseName.hashCode() + prefix) * suffix;
    }

    public static void k( Object obj1, int obj2, int obj3, int append ) {
        throw null;
    }

    public static String f(String str, Object obj){
        return new StringBuilder(str).append(obj).toString();
    }

    public static StringBuilder i(String str, int start, String end){
        return new StringBuilder(str).append(start).append(end);
    }

    public static String g( String baseName, String suffix){
        return new StringBuilder( baseName ).append( suffix ).toString();
    }

    public static String h( String baseName, String suffix, String prefix, String requestFormat ){
        return new StringBuilder(baseName).append( suffix ).append( prefix ).append( requestFormat ).toString();
    }

    public static Map j(HashMap sorter ) {
        // Copies first, so later changes to sorter do not show through; the returned map rejects
        // any modification.
        return Collections.unmodifiableMap(new HashMap<>(sorter));
    }
}
