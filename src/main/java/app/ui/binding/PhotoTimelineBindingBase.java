/*
 * Holds final references to a content layout and a list view supplied by a subclass.
 * ViewDataBinding gets no binding component and zero observed fields, so nothing is rebound.
 */
package app.ui.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.databinding.ViewDataBinding;

public abstract class PhotoTimelineBindingBase extends ViewDataBinding {
  public final ConstraintLayout contentLayout;

  public final RecyclerView listView;

  public PhotoTimelineBindingBase(View root,
      ConstraintLayout contentLayout, RecyclerView listView) {
    super(null, root, 0);
    this.contentLayout = contentLayout;
    this.listView = listView;
  }
}
