/*
 * Declares the "DAYLIGHT" mode and a nested factory registered under that name, whose create call
 * builds a fresh DaylightMode each time.
 */
package mode;

import modes.Mode;
import modes.ModeFactory;
import modes.ModeRegistry;

public final class DaylightMode extends Mode {

    public DaylightMode() {
        super("DAYLIGHT");
    }

    public static final class DaylightModeFactory extends ModeRegistry.ModeFactoryBase implements ModeFactory {
        public DaylightModeFactory() {
            super("DAYLIGHT");
        }

        @Override
        public Mode create() {
            return new DaylightMode();
        }
    }
}
