/*
 * Shared date formats: a static day format and a month format reached through the single instance.
 * Both take the default locale at class load.
 */
package app.charger.support;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Date formats shared by the backup service and the timeline screens.
 */
public final class DateFormatter {
    /**
     * Created eagerly; monthFormat can only be reached through this instance.
     */
    private static final DateFormatter instance = new DateFormatter();

    /** Day format used when logging backup start and end dates. */
    public static final DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());

    /** Month header of the timeline, for example "March 2024". */
    public final DateFormat monthFormat = new SimpleDateFormat("MMMM yyyy", Locale.getDefault());

    public static DateFormatter getInstance() {
        return instance;
    }
}
