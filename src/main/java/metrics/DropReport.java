/*
 * Sink for dropped-event counts; count is a long, and Reason names the cause of each drop.
 */
package metrics;

/**
 * Counts transport events dropped before upload, per reason and log source.
 */
public interface DropReport {
    void recordDropped(long count, Reason reason, String logSource);

    enum Reason {
        REASON_UNKNOWN,
        MESSAGE_TOO_OLD,
        CACHE_FULL,
        PAYLOAD_TOO_BIG,
        MAX_RETRIES_REACHED,
        INVALID_PAYLOD,
        SERVER_ERROR
    }
}
