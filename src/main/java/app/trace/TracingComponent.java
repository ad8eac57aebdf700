/*
 * Wraps a component's factory so each create call runs inside an android.os.Trace section labeled
 * with the component name. The finally block ends the section even when the delegate factory
 * throws, keeping begin and end paired on the calling thread.
 */
package app.trace;

import app.injection.ComponentDefinition;
import app.injection.DependencyContainer;
import app.injection.FileOperations;

import android.os.Trace;

public final class TracingComponent implements FileOperations {
   public final String name;
   public final ComponentDefinition delegate;

   public TracingComponent(String name, ComponentDefinition delegate) {
      this.name = name;
      this.delegate = delegate;
   }

   @Override
   public final Object create(DependencyContainer container) {
      String name = this.name;
      ComponentDefinition delegate = this.delegate;
      try {
         Trace.beginSection(name);
         return delegate.factory.create(container);
      } finally {
         Trace.endSection();
      }
   }
}
