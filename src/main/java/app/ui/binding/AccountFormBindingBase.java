/*
 * Holds final, typed references to the views of a form screen that pairs each text input with its
 * outer layout, plus a continue button, a back icon and a web view inside its own container. A
 * subclass finds the views in its inflated layout and passes them in. The constructor only stores
 * them, so each field stays fixed for the life of the binding.
 */
package app.ui.binding;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import androidx.databinding.ViewDataBinding;

public abstract class AccountFormBindingBase extends ViewDataBinding {
  public final Button continueButton;

  public final ConstraintLayout formLayout;

  public final TextInputEditText emailInput;

  public final TextInputLayout emailLayout;

  public final TextInputEditText passwordInput;

  public final TextInputLayout passwordLayout;

  public final TextInputEditText confirmInput;

  public final TextInputLayout confirmLayout;

  public final TextInputEditText nameInput;

  public final TextInputLayout nameLayout;

  public final TextInputEditText phoneInput;

  public final TextInputLayout phoneLayout;

  public final ImageView backIcon;

  public final ConstraintLayout contentLayout;

  public final WebView webView;

  /**
   * Parameters are matched by position. Five TextInputEditText, five TextInputLayout and two
   * ConstraintLayout parameters share types, so swapping two of them still compiles but puts a
   * view in the wrong field.
   */
  public AccountFormBindingBase(View root,
      Button continueButton, ConstraintLayout formLayout, TextInputEditText emailInput,
      TextInputLayout emailLayout, TextInputEditText passwordInput,
      TextInputLayout passwordLayout, TextInputEditText confirmInput,
      TextInputLayout confirmLayout, TextInputEditText nameInput, TextInputLayout nameLayout,
      TextInputEditText phoneInput, TextInputLayout phoneLayout, ImageView backIcon,
      ConstraintLayout contentLayout, WebView webView) {
    // ViewDataBinding gets no binding component and zero local fields to observe, since this class
    // tracks no observable data.
    super(null, root, 0);
    this.continueButton = continueButton;
    this.formLayout = formLayout;
    this.emailInput = emailInput;
    this.emailLayout = emailLayout;
    this.passwordInput = passwordInput;
    this.passwordLayout = passwordLayout;
    this.confirmInput = confirmInput;
    this.confirmLayout = confirmLayout;
    this.nameInput = nameInput;
    this.nameLayout = nameLayout;
    this.phoneInput = phoneInput;
    this.phoneLayout = phoneLayout;
    this.backIcon = backIcon;
    this.contentLayout = contentLayout;
    this.webView = webView;
  }
}
