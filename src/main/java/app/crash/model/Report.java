/*
 * Abstract model types only: Report nests Session, which nests Event with public timestamp and
 * type fields that callers fill.
 */
package app.crash.model;

/**
 * A crash report; its session records events, which EventStore writes one file each.
 */
public abstract class Report {

    public abstract static class Session {

        /** One event of a session, such as a caught exception, with the time it happened. */
        public abstract static class Event {
            public long timestamp;
            public String type;
        }
    }
}
