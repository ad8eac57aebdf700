package app.ui.binding;

import android.view.View;

public abstract class BaseBinding2 extends binder.ViewBinder {
   /**
    * Passes the component, root and observable-field count through unchanged. Subclasses choose
    * all three.
    */
   public BaseBinding2(Object bindingComponent, View root, int localFieldCount) {
      super(bindingComponent, root, localFieldCount);
   }
}
