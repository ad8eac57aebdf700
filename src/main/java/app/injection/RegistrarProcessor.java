/*
 * One-method hook that maps a ComponentRegistrar to the ComponentDefinition list that is then
 * registered.
 */
package app.injection;

import com.google.firebase.components.ComponentRegistrar;

import java.util.List;

/**
 * Turns a registrar's components into the list that gets registered, e.g. wrapping factories.
 */
public interface RegistrarProcessor {

    List<ComponentDefinition<?>> process(ComponentRegistrar registrar);
}
