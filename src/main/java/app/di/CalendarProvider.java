/*
 * Returns a new IndexingManager on every get; its holder INSTANCE backs indexingManagerProvider
 * and the indexingManager accessors.
 */
package app.di;

import provision.ValueProvider;

import indexing.IndexingManager;

public final class CalendarProvider implements ValueProvider {
    public static final class CalendarProviderHolder {
        public static final CalendarProvider INSTANCE = new CalendarProvider();
    }

    @Override
    public final Object get() {
        return new IndexingManager();
    }
}
