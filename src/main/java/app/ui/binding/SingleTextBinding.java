/*
 * Base binding that exposes one TextView as label, set once in the constructor. It passes no
 * component and 0 observable fields.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class SingleTextBinding extends ViewDataBinding  {

  public final TextView label;
  public SingleTextBinding(View view, TextView label) {
    super(null, view, 0);
    this.label = label;
  }
}
