/*
 * Turns connection-failure and connection-type codes into names, writes string preferences, does
 * protobuf size arithmetic, builds strings and supplies the coroutine main-dispatcher factory
 * list. Every member is static and keeps no state between calls.
 */
package androidx.activity;

import android.content.SharedPreferences;

import com.google.crypto.tink.shaded.protobuf.CodedOutputStream;

import java.util.Arrays;
import java.util.Iterator;
import java.util.ServiceConfigurationError;

import app.prefs.AppSettings;

public final class j_2 {

    /**
     * Codes 3, 4 and 5 all give OS3, so a name cannot be mapped back to one code; codes outside 1
     * to 6 throw NullPointerException.
     */
    public static String a( int valueTag ) {
        switch (valueTag) {
            case 1:
                return "BLE";
            case 2:
                return "WIFI";
            case 3:
            case 4:
            case 5:
                return "OS3";
            case 6:
                return "OS3_LOGIN_AUTH_ERROR";
            default:
                throw null;
        }
    }

    /**
     * Same names as j, but an unknown code yields the four-letter string "null" instead of
     * throwing, so it can go straight into a log line.
     */
    public static String k(int code){
        switch (code){
            case 1: return "BLUETOOTH_CONNECTION_FAILED";
            case 2: return "PHONE_WIFI_CONNECTION_FAILED";
            case 3: return "OS3_REQUEST_TIMEOUT";
            case 4: return "OS3_ERROR";
            case 5: return "OS3_UNDISCOVERED";
            case 6: return "OS3_LOGIN_AUTH_ERROR";
            default: return "null";
        }
    }

    public static void h(Object o){
        if(o != null) throw new ClassCastException();
    }

    public static void i( String key, String value ) {
        SharedPreferences.Editor edtr = AppSettings.getPreferences().edit();
        edtr.putString( key, value );
        // apply updates the in-memory preferences at once and writes to disk in the background.
        edtr.apply();
    }

    public static int b(int tagSize, int valueSize, int size, int i ) {
        // Same arithmetic as h_2.d but through the protobuf copy shaded inside Tink; tagSize 127
        // counts 1 byte and 128 counts 2.
        return CodedOutputStream.computeUInt32SizeNoTag(tagSize) + valueSize + size + i;
    }

    public static String j(int code){
        switch (code){
            case 1: return "BLUETOOTH_CONNECTION_FAILED";
            case 2: return "PHONE_WIFI_CONNECTION_FAILED";
            case 3: return "OS3_REQUEST_TIMEOUT";
            case 4: return "OS3_ERROR";
            case 5: return "OS3_UNDISCOVERED";
            case 6: return "OS3_LOGIN_AUTH_ERROR";
            default: throw null;
        }
    }

    public static StringBuilder f(String prefix, String suffix, String requestId){
        return new StringBuilder(prefix).append(suffix).append(requestId);
    }

    public static String c(String str, Object obj){
        return new StringBuilder(str).append(obj).toString();
    }

    public static StringBuilder e(String str) {
        return new StringBuilder().append(str);
    }

    public static StringBuilder d( Exception e, String str ) {
        // Prints the exception's stack trace as a side effect before starting the builder with
        // str.
        e.printStackTrace();
        return new StringBuilder(str);
    }

    public static Iterator g() {
        try {
            // Returns a fixed one-element list holding the Android main-dispatcher factory instead
            // of scanning for providers; any Throwable while building it is rethrown as
            // ServiceConfigurationError, the error type ServiceLoader uses.
            return Arrays.asList(
                new kotlinx.coroutines.internal.MainDispatcherFactory[] {new kotlinx.coroutines.android.AndroidDispatcherFactory()}).iterator();
        } catch (final Throwable t) {
            throw new ServiceConfigurationError(t.getMessage(), t);
        }
    }
}
