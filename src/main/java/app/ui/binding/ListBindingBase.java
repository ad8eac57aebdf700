/*
 * Holds final references to a list view and a toolbar supplied by a subclass; ViewDataBinding gets
 * no binding component and no observed fields.
 */
package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import androidx.databinding.ViewDataBinding;

public abstract class ListBindingBase extends ViewDataBinding {
  public final RecyclerView listView;

  public final Toolbar toolbar;

  public ListBindingBase(View root,
      RecyclerView listView, Toolbar toolbar) {
    super(null, root, 0);
    this.listView = listView;
    this.toolbar = toolbar;
  }
}
