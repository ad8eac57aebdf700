/*
 * Holds final references to a dialog's primary and secondary buttons, the layout around them and
 * its message text, all found and supplied by a subclass.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.databinding.ViewDataBinding;

public abstract class DialogBindingBase extends ViewDataBinding {
  public final Button primaryButton;

  public final Button secondaryButton;

  public final ConstraintLayout buttonLayout;

  public final TextView messageView;

  public DialogBindingBase(View root,
      Button primaryButton, Button secondaryButton, ConstraintLayout buttonLayout,
      TextView messageView) {
    // No binding component and no observed fields are passed, so these views are set once and
    // never rebound.
    super(null, root, 0);
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
    this.buttonLayout = buttonLayout;
    this.messageView = messageView;
  }
}
