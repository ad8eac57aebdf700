/*
 * An instance factory that builds a LibraryVersionImpl when the container asks for it. It takes
 * the Context from the container and asks the VersionProvider for the version string, pairing it
 * with the stored library name.
 */
package library.version;

import components.Container;
import components.InstanceFactory;

import android.content.Context;

public final class LibraryVersionComponent implements InstanceFactory {
    public final String libraryName;
    public final LibraryVersionComponents.VersionProvider versionProvider;

    public LibraryVersionComponent(String libraryName, LibraryVersionComponents.VersionProvider versionProvider) {
        this.libraryName = libraryName;
        this.versionProvider = versionProvider;
    }

    @Override
    public final Object create(Container container) {
        String libraryName = this.libraryName;
        // The container must be able to supply a Context. createFromContext declares that
        // dependency on the definition that uses this factory.
        String version = this.versionProvider.getVersion(container.get(Context.class));
        LibraryVersionImpl libraryVersion = new LibraryVersionImpl(libraryName, version);
        return libraryVersion;
    }
}
