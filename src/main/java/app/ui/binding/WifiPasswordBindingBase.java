/*
 * Keeps final references to a password form's button, password field with its input layout, an
 * icon, a label, two constraint layouts and a web view, all supplied by a subclass that has
 * located them. No view model is declared here, so subclasses decide what these views show.
 */
package app.ui.binding;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public abstract class WifiPasswordBindingBase extends ViewDataBinding {
   public final Button actionButton;
   public final ConstraintLayout containerLayout;
   public final TextInputEditText passwordEdit;
   public final TextInputLayout passwordLayout;
   public final AppCompatImageView iconView;
   public final TextView labelView;
   public final ConstraintLayout formLayout;
   public final WebView webView;

   public WifiPasswordBindingBase(View root, Button actionButton, ConstraintLayout containerLayout, TextInputEditText passwordEdit, TextInputLayout passwordLayout, AppCompatImageView iconView, TextView labelView, ConstraintLayout formLayout, WebView webView) {
      // Zero observable local fields and no binding component are fixed here; subclasses cannot
      // change either through this constructor.
      super(null, root, 0);
      this.actionButton = actionButton;
      this.containerLayout = containerLayout;
      this.passwordEdit = passwordEdit;
      this.passwordLayout = passwordLayout;
      this.iconView = iconView;
      this.labelView = labelView;
      this.formLayout = formLayout;
      this.webView = webView;
   }
}
