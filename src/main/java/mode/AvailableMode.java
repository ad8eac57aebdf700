/*
 * Defines a mode named "AVAILABLE" and a nested factory, built with the same name, that returns a
 * new AvailableMode on every create call.
 */
package mode;

import modes.Mode;
import modes.ModeFactory;
import modes.ModeRegistry;

public final class AvailableMode extends Mode {

    public AvailableMode() {
        super("AVAILABLE");
    }

    public static final class AvailableModeFactory extends ModeRegistry.ModeFactoryBase implements ModeFactory  {
        public AvailableModeFactory() {
            super("AVAILABLE");
        }

        @Override
        public Mode create() {
            return new AvailableMode();
        }

    }
}
