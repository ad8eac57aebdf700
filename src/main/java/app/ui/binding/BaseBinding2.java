package app.ui.binding;

import android.view.View;

public abstract class BaseBinding2 extends binder.ViewBinder {
   /**
    * Passes the observable-field count, root and component through unchanged. Subclasses choose
    * all three.
    */
   public BaseBinding2(int localFieldCount, View root, Object bindingComponent) {
      super(localFieldCount, root, bindingComponent);
   }
}
