/*
 * Keeps final references to a login form's button, email and password fields with their input
 * layouts, title and subtitle, two constraint layouts and a web view, all supplied by a subclass
 * constructor. It also holds a view model that subclasses assign through setViewModel and read
 * when they bind.
 */
package app.ui.binding;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputLayout;

import ui.connection.UsbInfoViewModel;

public abstract class EmailLoginBindingBase extends ViewDataBinding {
   public final Button actionButton;
   public final ConstraintLayout contentLayout;
   public final EditText emailEdit;
   public final TextInputLayout emailLayout;
   public final TextInputLayout passwordLayout;
   public final EditText passwordEdit;
   public final TextView subtitleView;
   public final TextView titleView;
   public final ConstraintLayout containerLayout;
   public final WebView webView;
   /**
    * Not final and null until setViewModel runs, so a subclass's executeBindings has to allow for
    * a missing model, as the subclass here does.
    */
   public UsbInfoViewModel viewModel;

   public EmailLoginBindingBase(View root, Button actionButton, ConstraintLayout contentLayout, EditText emailEdit, TextInputLayout emailLayout, TextInputLayout passwordLayout, EditText passwordEdit, TextView titleView, TextView subtitleView, ConstraintLayout containerLayout, WebView webView) {
      // Zero observable local fields: the base watches nothing itself, so a changed view model
      // reaches the views only by calling setViewModel again.
      super(null, root, 0);
      this.actionButton = actionButton;
      this.contentLayout = contentLayout;
      this.emailEdit = emailEdit;
      this.emailLayout = emailLayout;
      this.passwordLayout = passwordLayout;
      this.passwordEdit = passwordEdit;
      this.titleView = titleView;
      this.subtitleView = subtitleView;
      this.containerLayout = containerLayout;
      this.webView = webView;
   }

   public abstract void setViewModel(UsbInfoViewModel viewModel);
}
