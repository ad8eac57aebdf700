/*
 * Abstract Mode subclass that only forwards a caller-chosen name upward.
 */
package mode;

import modes.Mode;

public abstract class ModeBase extends Mode  {

    public ModeBase(String name) {
        super(name);
    }

}
