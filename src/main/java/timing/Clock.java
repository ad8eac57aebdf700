package timing;

/**
 * A source of the current time in milliseconds; the transport runtime's clock under the name the
 * scheduler's configuration uses.
 */
public interface Clock extends com.google.android.datatransport.runtime.time.Clock {
}
