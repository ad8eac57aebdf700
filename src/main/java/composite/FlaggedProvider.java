/*
 * Each get resolves a Context from the injected provider and returns that context's DeviceUser
 * SharedPreferences. get does not branch on flag.
 */
package composite;

import android.content.Context;

import provision.ValueProvider;

/**
 * Provider of the app component flagged with the value it gives; flag 1 (the only one) is the
 * "DeviceUser" preferences of the context the dependency gives, where the device user's session
 * (its cookies) is kept.
 */
public final class FlaggedProvider implements ValueProvider {
    public final int flag;
    public final ValueProvider contextProvider;

    public FlaggedProvider(int flag, ValueProvider contextProvider) {
        this.flag = flag;
        this.contextProvider = contextProvider;
    }

    @Override
    public final Object get() {
        // MODE_PRIVATE limits the file to this app. The platform caches SharedPreferences by name,
        // so repeated calls share one object.
        return ((Context) contextProvider.get()).getSharedPreferences("DeviceUser", Context.MODE_PRIVATE);
    }
}
