/*
 * Immutable record of one component's registration data: every field is set once in the
 * constructor, and the sets are stored as passed, without copies.
 */
package app.injection;

import java.util.Set;

/**
 * A registered component: its name (null when unnamed), the types it provides, its dependencies,
 * how it is instantiated, its kind, its factory and the event types it publishes.
 */
public final class ComponentDefinition<T> {

    public final String name;
    /**
     * The types the component can be looked up by; each is T or a supertype of it.
     */
    public final Set<Class<? super T>> providedTypes;
    public final Set<?> dependencies;
    public final int instantiation;
    public final int kind;
    /**
     * Builds the instance when given the container; see FileOperations.create.
     */
    public final FileOperations factory;
    public final Set<Class<?>> publishedEvents;

    public ComponentDefinition(String name, Set<Class<? super T>> providedTypes, Set<?> dependencies, int instantiation,
            int kind, FileOperations factory, Set<Class<?>> publishedEvents) {
        this.name = name;
        this.providedTypes = providedTypes;
        this.dependencies = dependencies;
        this.instantiation = instantiation;
        this.kind = kind;
        this.factory = factory;
        this.publishedEvents = publishedEvents;
    }
}
