package app.ui.binding;

import android.view.View;

public abstract class BaseBinding2 extends androidx.databinding.ViewDataBinding {
   /**
    * Passes the observable-field count, root and component through unchanged. Subclasses choose
    * all three.
    */
   public BaseBinding2(int localFieldCount, View root, Object bindingComponent) {
      super(bindingComponent, root, localFieldCount);
   }
}
