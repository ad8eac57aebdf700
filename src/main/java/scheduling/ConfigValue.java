/*
 * Immutable value pairing a delta and a maximum allowed delay with a set of config flags. It is
 * compared by value against any ConfigValueBase through that type's getters, so an instance of
 * another subclass can be equal to it.
 */
package scheduling;

import java.util.Set;

public final class ConfigValue extends SchedulerConfigBase.ConfigValueBase {
    public final long delta;
    public final Set<SchedulerConfigBase.ConfigFlag> flags;
    public final long maxAllowedDelay;

    public ConfigValue(long delta, long maxAllowedDelay, Set flags) {
        this.delta = delta;
        this.maxAllowedDelay = maxAllowedDelay;
        this.flags = flags;
    }

    @Override
    public final long getDelta() {
        return this.delta;
    }

    @Override
    public final Set<SchedulerConfigBase.ConfigFlag> getFlags() {
        return this.flags;
    }

    @Override
    public final long getMaxAllowedDelay() {
        return this.maxAllowedDelay;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SchedulerConfigBase.ConfigValueBase)) {
            return false;
        }
        SchedulerConfigBase.ConfigValueBase configValueBase = (SchedulerConfigBase.ConfigValueBase) obj;
        if (this.delta != configValueBase.getDelta() || this.maxAllowedDelay != configValueBase.getMaxAllowedDelay() || !this.flags.equals(configValueBase.getFlags())) {
            return false;
        }
        return true;
    }

    /**
     * Each long is folded to an int by XORing its high and low halves, e.g. 0x100000002 becomes 3.
     * The result is then combined with the flags' hash using multiplier 1000003, so values that
     * are equal under equals hash alike.
     */
    @Override
    public final int hashCode() {
        long delta = this.delta;
        long maxAllowedDelay = this.maxAllowedDelay;
        return ((((((int) (delta ^ (delta >>> 32))) ^ 1000003) * 1000003) ^ ((int) (maxAllowedDelay ^ (maxAllowedDelay >>> 32)))) * 1000003) ^ this.flags.hashCode();
    }

    @Override
    public final String toString() {
        return "ConfigValue{delta=" + this.delta + ", maxAllowedDelay=" + this.maxAllowedDelay + ", flags=" + this.flags + "}";
    }
}
