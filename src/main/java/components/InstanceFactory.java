/*
 * The container is passed in so implementations can fetch their dependencies.
 */
package components;

/**
 * Builds a component's instance, taking its dependencies from the container.
 */
public interface InstanceFactory {

    Object create(Container container);
}
