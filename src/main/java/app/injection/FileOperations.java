/*
 * One-method factory whose create returns an untyped Object, so callers cast the result.
 */
package app.injection;

/**
 * The factory of a ComponentDefinition: builds the component's instance from the container.
 */
public interface FileOperations {

    Object create(DependencyContainer container);
}
