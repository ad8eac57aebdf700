package app.di;

import checks.ProvisionChecks;

import ical.ZoneRegistry;
import ical.ZoneRegistryFactory;

import icalcache.ZoneCache;

import provision.ValueProvider;

public final class TimeZoneInitializer implements ValueProvider {
    public static final class TimeZoneInitializerHolder {
        public static final TimeZoneInitializer INSTANCE = new TimeZoneInitializer();
    }

    @Override
    public final Object get() {
        System.setProperty("net.fortuna.ical4j.timezone.cache.impl", ZoneCache.class.getName());
        ZoneRegistry registry = ZoneRegistryFactory.instance.createRegistry();
        ProvisionChecks.checkNotNull(registry);
        return registry;
    }
}
