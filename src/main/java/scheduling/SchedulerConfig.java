/*
 * Immutable pairing of a clock with a map from config key to config value. It rejects null for
 * either at construction and compares by value against any SchedulerConfigBase.
 */
package scheduling;

import java.util.Map;

import timing.Clock;
import transport.ConfigKey;

public final class SchedulerConfig extends SchedulerConfigBase {
    public final Clock clock;
    public final Map<ConfigKey, ConfigValueBase> values;

    public SchedulerConfig(Clock clock, Map<ConfigKey, ConfigValueBase> map) {
        // Null arguments fail fast with a message naming the field, so the getters never return
        // null.
        if (clock == null) {
            throw new NullPointerException("Null clock");
        }
        this.clock = clock;
        if (map == null) {
            throw new NullPointerException("Null values");
        }
        this.values = map;
    }

    @Override
    public final Clock getClock() {
        return this.clock;
    }

    @Override
    public final Map<ConfigKey, ConfigValueBase> getValues() {
        return this.values;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SchedulerConfigBase)) {
            return false;
        }
        SchedulerConfigBase schedulerConfigBase = (SchedulerConfigBase) obj;
        if (this.clock.equals(schedulerConfigBase.getClock()) && this.values.equals(schedulerConfigBase.getValues())) {
            return true;
        }
        return false;
    }

    /**
     * Combines the clock's hash and the map's hash with multiplier 1000003, matching equals, which
     * compares the same two fields.
     */
    @Override
    public final int hashCode() {
        return ((this.clock.hashCode() ^ 1000003) * 1000003) ^ this.values.hashCode();
    }

    @Override
    public final String toString() {
        return "SchedulerConfig{clock=" + this.clock + ", values=" + this.values + "}";
    }
}
