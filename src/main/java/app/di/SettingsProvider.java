/*
 * Returns a new OperationFactory on every get; its holder INSTANCE backs operationFactoryProvider
 * and settingsProvider.
 */
package app.di;

import provision.ValueProvider;

public final class SettingsProvider implements ValueProvider {
    public static final class SettingsProviderHolder {
        public static final SettingsProvider INSTANCE = new SettingsProvider();
    }

    @Override
    public final Object get() {
        return new app.operation.OperationFactory();
    }
}
