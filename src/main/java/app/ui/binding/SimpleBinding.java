/*
 * Base binding with no view fields; it forwards its three arguments to ViewDataBinding unchanged.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class SimpleBinding extends ViewDataBinding  {

  public SimpleBinding(Object mediator, View root, int sdkInt) {
    super(mediator, root, sdkInt);
  }
}
