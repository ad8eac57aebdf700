/*
 * Holds a button, a toolbar and a title text view handed in by a subclass, with no binding
 * component and no observable fields declared to the library.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

public abstract class ToolbarPinBindingBase extends ViewDataBinding {
   public final Button actionButton;
   public final Toolbar toolbar;
   public final TextView titleView;

   public ToolbarPinBindingBase(View root, Button actionButton, Toolbar toolbar, TextView titleView) {
      super(null, root, 0);
      this.actionButton = actionButton;
      this.toolbar = toolbar;
      this.titleView = titleView;
   }
}
