/*
 * Factory contract: a name to register under and a method that creates the mode.
 */
package modes;

/**
 * Creates a Mode; registered in ModeRegistry under the mode's name.
 */
public interface ModeFactory {

    String getName();

    Mode create();
}
