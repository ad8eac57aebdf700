package app.ui.binding;

import android.view.View;

import binder.ViewBinder;

/**
 * Base for bindings that expose no views of their own.
 */
public abstract class SimpleBinding extends ViewBinder  {

  public SimpleBinding(Object mediator, View root, int sdkInt) {
    super(mediator, root, sdkInt);
  }
}
