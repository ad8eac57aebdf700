/*
 * Builds container component definitions for LibraryVersion in two ways. createForVersion fixes
 * the name and version when the definition is made, through a constant factory. createFromContext
 * declares a Context dependency and defers to LibraryVersionComponent, which works out the version
 * from that Context each time the container creates the instance.
 */
package library.version;

import components.ComponentDefinition;
import components.ConstantFactory;
import components.DependencySpec;
import components.InstanceFactory;

import android.content.Context;

public final class LibraryVersionComponents {
    public static ComponentDefinition<?> createForVersion(String name, String versionString) {
        // The value is built eagerly, so a null name or version throws NullPointerException here
        // rather than later in the container.
        LibraryVersionImpl libraryVersion = new LibraryVersionImpl(name, versionString);
        ComponentDefinition.Builder builder = ComponentDefinition.builder(LibraryVersion.class);
        builder.type = 1;
        // Factory that always hands out the fixed library version
        InstanceFactory factory = new ConstantFactory(0, libraryVersion);
        builder.factory = factory;
        ComponentDefinition<?> definition = builder.build();
        return definition;
    }

    public static ComponentDefinition<?> createFromContext(String name, VersionProvider<Context> versionProvider) {
        ComponentDefinition.Builder builder = ComponentDefinition.builder(LibraryVersion.class);
        builder.type = 1;
        // Without this dependency, LibraryVersionComponent.create could not obtain a Context from
        // the container.
        DependencySpec dependency = DependencySpec.of(Context.class);
        builder.add(dependency);
        // Here the version is found only when the container creates the instance, so a null from
        // the provider fails at that point.
        InstanceFactory factory = new LibraryVersionComponent(name, versionProvider);
        builder.factory = factory;
        ComponentDefinition<?> definition = builder.build();
        return definition;
    }

    public interface VersionProvider<T> {
        String getVersion(Context context);
    }
}
