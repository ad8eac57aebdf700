/*
 * Base for screens with an email form and a web view. The subclass supplies nine views, which are
 * stored as final fields in parameter order. The constructor passes no component and 0 observable
 * fields to ViewDataBinding.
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

public abstract class WebEmailBinding extends ViewDataBinding  {

  public final Button backButton;
  public final Button continueButton;
  public final ConstraintLayout dataLayout;
  public final TextInputEditText emailInput;
  public final TextInputLayout emailInputLayout;
  public final TextView descriptionView;
  public final TextView detailedDescriptionView;
  public final ConstraintLayout webViewLayout;
  public final WebView webView;
  /** Same view as webViewLayout: the progress overlay. */
  public final ConstraintLayout progressBar;
  public WebEmailBinding(View view, Button backButton, Button continueButton, ConstraintLayout dataLayout, TextInputEditText emailInput, TextInputLayout emailInputLayout, TextView descriptionView, TextView detailedDescriptionView, ConstraintLayout webViewLayout, WebView webView) {
    super(null, view, 0);
    this.backButton = backButton;
    this.continueButton = continueButton;
    this.dataLayout = dataLayout;
    this.emailInput = emailInput;
    this.emailInputLayout = emailInputLayout;
    this.descriptionView = descriptionView;
    this.detailedDescriptionView = detailedDescriptionView;
    this.webViewLayout = webViewLayout;
    this.webView = webView;
    // Because progressBar gets the same reference, a visibility change made through progressBar or
    // through webViewLayout acts on one view. If webViewLayout is null, both fields are null.
    this.progressBar = webViewLayout;
  }
}
