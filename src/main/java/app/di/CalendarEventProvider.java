/*
 * Returns a new FileItemRepository on every get; the holder INSTANCE backs
 * fileItemRepositoryProvider, also exposed as backupRepository.
 */
package app.di;

import provision.ValueProvider;

import indexing.FileItemRepository;

public final class CalendarEventProvider implements ValueProvider {
    public static final class CalendarEventProviderHolder {
        public static final CalendarEventProvider INSTANCE = new CalendarEventProvider();
    }

    @Override
    public final Object get() {
        return new FileItemRepository();
    }
}
