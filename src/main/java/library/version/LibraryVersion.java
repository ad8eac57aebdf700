/*
 * Abstract pair of accessors that a concrete library version implements.
 */
package library.version;

/**
 * A library's name and version string.
 */
public abstract class LibraryVersion {

    public abstract String libraryName();

    public abstract String version();
}
