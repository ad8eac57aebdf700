/*
 * Builds a new ical4j timezone registry on each get, with the timezone cache set to ical4j's
 * MapTimeZoneCache.
 */
package app.di;

import checks.ProvisionChecks;

import net.fortuna.ical4j.model.TimeZoneRegistry;
import net.fortuna.ical4j.model.TimeZoneRegistryFactory;

import net.fortuna.ical4j.util.MapTimeZoneCache;

import provision.ValueProvider;

public final class TimeZoneInitializer implements ValueProvider {
    public static final class TimeZoneInitializerHolder {
        public static final TimeZoneInitializer INSTANCE = new TimeZoneInitializer();
    }

    @Override
    public final Object get() {
        // ical4j reads this system property when it picks its cache, so it is set before the
        // registry is created. The setting applies to the whole process.
        System.setProperty("net.fortuna.ical4j.timezone.cache.impl", MapTimeZoneCache.class.getName());
        TimeZoneRegistry registry = TimeZoneRegistryFactory.getInstance().createRegistry();
        ProvisionChecks.checkNotNull(registry);
        return registry;
    }
}
