/*
 * Holds two buttons and two text views of a layout as fixed public references, taken from a
 * subclass that has already located and cast them.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ButtonsTextBindingBase extends ViewDataBinding {
   public final Button primaryButton;
   public final Button secondaryButton;
   public final TextView titleView;
   public final TextView descriptionView;

   public ButtonsTextBindingBase(View root, Button primaryButton, Button secondaryButton, TextView titleView, TextView descriptionView) {
      // No binding component is passed, and one observable local field is declared to the library.
      super(null, root, 1);
      this.primaryButton = primaryButton;
      this.secondaryButton = secondaryButton;
      this.titleView = titleView;
      this.descriptionView = descriptionView;
   }
}
