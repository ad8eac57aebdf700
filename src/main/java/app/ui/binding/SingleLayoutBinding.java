/*
 * Base binding that exposes one ConstraintLayout as rootLayout, fixed at construction. It passes
 * no component and 0 observable fields to ViewDataBinding.
 */
package app.ui.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.databinding.ViewDataBinding;

public abstract class SingleLayoutBinding extends ViewDataBinding  {

  public final ConstraintLayout rootLayout;
  public SingleLayoutBinding(View view, ConstraintLayout rootLayout) {
    super(null, view, 0);
    this.rootLayout = rootLayout;
  }
}
