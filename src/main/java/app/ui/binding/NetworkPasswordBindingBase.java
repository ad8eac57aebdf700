/*
 * Holds final references to three buttons, two constraint layouts, a password field with its input
 * layout, a message view and a web view, which a subclass finds and passes in. It declares no view
 * model and no observable fields, so subclasses fill these views themselves.
 */
package app.ui.binding;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public abstract class NetworkPasswordBindingBase extends ViewDataBinding {
   public final Button primaryButton;
   public final Button secondaryButton;
   public final Button tertiaryButton;
   public final ConstraintLayout rootLayout;
   public final TextInputEditText passwordEdit;
   public final TextInputLayout passwordLayout;
   public final TextView messageView;
   public final ConstraintLayout contentLayout;
   public final WebView webView;

   public NetworkPasswordBindingBase(View root, Button primaryButton, Button secondaryButton, Button tertiaryButton, ConstraintLayout rootLayout, TextInputEditText passwordEdit, TextInputLayout passwordLayout, TextView messageView, ConstraintLayout contentLayout, WebView webView) {
      // The null binding component and zero local fields are fixed here, so subclasses cannot
      // choose them through this constructor.
      super(null, root, 0);
      this.primaryButton = primaryButton;
      this.secondaryButton = secondaryButton;
      this.tertiaryButton = tertiaryButton;
      this.rootLayout = rootLayout;
      this.passwordEdit = passwordEdit;
      this.passwordLayout = passwordLayout;
      this.messageView = messageView;
      this.contentLayout = contentLayout;
      this.webView = webView;
   }
}
