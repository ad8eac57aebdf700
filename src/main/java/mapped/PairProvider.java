/*
 * Builds a new value on every get(): kind 3 builds the calendar reader, and any other kind builds
 * the API's HTTP client.
 */
package mapped;

import android.content.ContentResolver;
import android.content.SharedPreferences;

import calendar2.CalendarProvider;

import http.HttpClientProvider;

import provision.ValueProvider;

/**
 * Provider of the app component that pairs a module or dependency with a second dependency; kind
 * picks the value: 3 is the calendar reader over the content resolver the first gives (the
 * second, the permission checker, is asked first), 4 the OkHttp client of the API, with the
 * cookie interceptors over the preferences the second gives.
 */
public final class PairProvider implements ValueProvider {
    public final Object first;
    public final int kind;
    public final ValueProvider second;

    public PairProvider(Object first, int kind, ValueProvider second) {
        this.first = first;
        this.kind = kind;
        this.second = second;
    }

    @Override
    public final Object get() {
        switch (kind) {
            case 3: {
                // The resolver is fetched first; second.get() runs after it, and its result is not
                // given to the reader.
                ContentResolver resolver = (ContentResolver) ((ValueProvider) first).get();
                second.get();
                return new CalendarProvider(resolver);
            }
            default: {
                // Throws NullPointerException if first is null; the client is built from second's
                // preferences alone.
                first.getClass();
                // A second that gives anything other than SharedPreferences throws
                // ClassCastException.
                return HttpClientProvider.build((SharedPreferences) second.get());
            }
        }
    }
}
