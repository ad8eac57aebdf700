/*
 * Stand-in for the Firebase components registrar interface (firebase-components is not on the
 * classpath): a library's source of component definitions, here in the app's ComponentDefinition
 * form.
 */
package com.google.firebase.components;

import app.injection.ComponentDefinition;

import java.util.List;

public interface ComponentRegistrar {

    /**
     * The library's method returns List<Component<?>> instead.
     */
    List<ComponentDefinition<?>> getComponents();
}
