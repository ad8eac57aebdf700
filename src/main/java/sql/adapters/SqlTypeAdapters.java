/*
 * Sets up, once at class load, the Gson DateType hooks and adapter factories for java.sql.Date,
 * Time and Timestamp. If java.sql.Date cannot be loaded, every one of these fields is null
 * instead. SQL_AVAILABLE records which case applies, so readers must check it, or check for null,
 * before using any other field.
 */
package sql.adapters;

import java.sql.Date;
import java.sql.Timestamp;

import json.AdapterFactory;
import com.google.gson.internal.bind.DefaultDateTypeAdapter;

public final class SqlTypeAdapters {
    public static DefaultDateTypeAdapter.DateType DATE_FACTORY = null;
    public static final boolean SQL_AVAILABLE;
    public static AdapterFactory SQL_DATE_ADAPTER_FACTORY = null;
    public static AdapterFactory SQL_TIMESTAMP_ADAPTER_FACTORY = null;
    public static AdapterFactory SQL_TIME_ADAPTER_FACTORY = null;
    public static DefaultDateTypeAdapter.DateType TIMESTAMP_FACTORY = null;

    static {
        // The SQL types are only registered when java.sql is present
        boolean available;
        try {
            Class.forName("java.sql.Date");
            available = true;
        } catch (ClassNotFoundException unused) {
            available = false;
        }
        SQL_AVAILABLE = available;
        if (available) {
            // Each DateType turns a parsed java.util.Date into its SQL type by copying the
            // millisecond value, so a Date holding 1000 ms becomes java.sql.Date(1000).
            DATE_FACTORY = new DefaultDateTypeAdapter.DateType(Date.class) {
                @Override
                public final java.util.Date deserialize(java.util.Date date) {
                    return new Date(date.getTime());
                }
            };
            TIMESTAMP_FACTORY = new DefaultDateTypeAdapter.DateType(Timestamp.class) {
                @Override
                public final java.util.Date deserialize(java.util.Date date) {
                    return new Timestamp(date.getTime());
                }
            };
            // These reuse the single static factory that each adapter class holds, rather than
            // creating new ones.
            SQL_DATE_ADAPTER_FACTORY = SqlDateAdapter.ADAPTER_FACTORY;
            SQL_TIME_ADAPTER_FACTORY = SqlTimeAdapter.ADAPTER_FACTORY;
            SQL_TIMESTAMP_ADAPTER_FACTORY = SqlTimestampAdapter.ADAPTER_FACTORY;
        } else {
            DATE_FACTORY = null;
            TIMESTAMP_FACTORY = null;
            SQL_DATE_ADAPTER_FACTORY = null;
            SQL_TIME_ADAPTER_FACTORY = null;
            SQL_TIMESTAMP_ADAPTER_FACTORY = null;
        }
    }
}
