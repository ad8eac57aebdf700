/*
 * Returns a new MapperStore on every get; its holder INSTANCE backs mapperStoreProvider, which
 * init and getStore reach.
 */
package app.di;

import app.backup2.MapperStore;

import provision.ValueProvider;

public final class ContactProvider implements ValueProvider {
    public static final class ContactProviderHolder {
        public static final ContactProvider INSTANCE = new ContactProvider();
    }

    @Override
    public final Object get() {
        return new MapperStore();
    }
}
