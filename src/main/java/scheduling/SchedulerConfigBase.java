/*
 * Abstract scheduling policy: getValues maps each priority key to its timing and conditions, and
 * getClock supplies the time those delays are measured against.
 */
package scheduling;

import java.util.Map;
import java.util.Set;

import timing.Clock;
import transport.ConfigKey;

/**
 * When uploads of each priority may run: per priority, the delay between attempts, the longest
 * allowed delay and the device conditions the job waits for.
 */
public abstract class SchedulerConfigBase {
    public abstract Clock getClock();

    public abstract Map<ConfigKey, ConfigValueBase> getValues();

    /** Timing and conditions of one priority. */
    public abstract static class ConfigValueBase {
        /**
         * Base delay between upload attempts for this priority.
         */
        public abstract long getDelta();

        public abstract long getMaxAllowedDelay();

        /**
         * Each flag in the set adds one condition the job waits for.
         */
        public abstract Set<ConfigFlag> getFlags();
    }

    /** A device condition an upload job waits for. */
    public enum ConfigFlag {
        NETWORK_UNMETERED,
        DEVICE_IDLE,
        DEVICE_CHARGING
    }
}
