/*
 * Base for modes; the name is fixed at construction.
 */
package modes;

/**
 * A named mode; ModeRegistry creates modes by this name.
 */
public abstract class Mode {

    public final String name;

    public Mode(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
