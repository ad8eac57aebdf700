/*
 * Holds a button and a text view as final fields, each set once by the constructor; the super call
 * tracks no observable fields.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class GotItBindingBase extends ViewDataBinding {

  public final Button gotItButton;

  public final TextView messageText;

  public GotItBindingBase(View root, Button gotItButton,
      TextView messageText) {
    super(null, root, 0);
    this.gotItButton = gotItButton;
    this.messageText = messageText;
  }
}
