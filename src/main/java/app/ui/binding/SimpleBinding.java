package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Base for bindings that expose no views of their own.
 */
public abstract class SimpleBinding extends ViewDataBinding  {

  public SimpleBinding(int sdkInt, View root, Object mediator) {
    super(mediator, root, sdkInt);
  }
}
