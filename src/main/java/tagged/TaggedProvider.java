/*
 * A ValueProvider that builds a new object on every get(), choosing by tag; module is either the
 * upstream provider (tag 2) or the storage module.
 */
package tagged;

import app.calendar.IcalCalendarFormat;

import net.fortuna.ical4j.model.TimeZoneRegistry;

import provision.ValueProvider;

import storage2.InternalStorageVolume;

/**
 * Provider of the app component tagged with the value it builds: 2 is the iCalendar format over
 * the time-zone registry the dependency gives, 3 the phone's internal storage volume (from the
 * storage module).
 */
public final class TaggedProvider implements ValueProvider {
    public final int tag;
    public final Object module;

    public TaggedProvider(int tag, Object module) {
        this.tag = tag;
        this.module = module;
    }

    @Override
    public final Object get() {
        switch (tag) {
            case 2:
                return new IcalCalendarFormat((TimeZoneRegistry) ((ValueProvider) module).get());
            // Every tag other than 2 lands here, not only 3; getClass() throws
            // NullPointerException when module is null, before the volume is built.
            default:
                module.getClass();
                return new InternalStorageVolume();
        }
    }
}
