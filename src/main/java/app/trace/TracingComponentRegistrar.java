/*
 * Copies a registrar's component list in the same order. Each named component is replaced by a
 * copy whose factory is a TracingComponent wrapping the original. Unnamed components are added
 * unchanged, since a trace section needs a name.
 */
package app.trace;

import app.injection.ComponentDefinition;
import app.injection.RegistrarProcessor;

import com.google.firebase.components.ComponentRegistrar;

import java.util.ArrayList;
import java.util.List;

public final class TracingComponentRegistrar implements RegistrarProcessor {
   @Override
   public final List<ComponentDefinition<?>> process(ComponentRegistrar registrar) {
      List result = new ArrayList<>();

      for (ComponentDefinition<?> component : registrar.getComponents()) {
         String name = component.name;
         // Named components get a factory wrapped in a trace section
         if (name != null) {
            TracingComponent tracingComponent = new TracingComponent(name, component);
            // The copy keeps every other field of the original, so only how instances are created
            // changes, and each creation is now traced under the component's name.
            component = new ComponentDefinition<>(name, component.providedTypes, component.dependencies,
                  component.instantiation, component.kind, tracingComponent, component.publishedEvents);
         }
         result.add(component);
      }

      return result;
   }
}
