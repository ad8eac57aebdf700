package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import binder.ViewBinder;

/**
 * Base for bindings that expose a single TextView.
 */
public abstract class SingleTextBinding extends ViewBinder  {

  public final TextView label;
  public SingleTextBinding(View view, TextView label) {
    super(null, view, 0);
    this.label = label;
  }
}
