/*
 * Returns a new StreamService on every get; its holder INSTANCE backs streamServiceProvider, also
 * exposed as fileProvider.
 */
package app.di;

import app.stream.StreamService;

import provision.ValueProvider;

public final class FileProvider2 implements ValueProvider {
    public static final class FileProviderHolder {
        public static final FileProvider2 INSTANCE = new FileProvider2();
    }

    @Override
    public final Object get() {
        return new StreamService();
    }
}
