/*
 * Keeps a button, two ConstraintLayouts and a WebView as final fields set once from constructor
 * arguments; because the two layouts share a type, only the argument order tells them apart.
 */
package app.ui.binding;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.databinding.ViewDataBinding;

public abstract class ConnectingBindingBase extends ViewDataBinding {

  public final Button actionButton;

  public final ConstraintLayout dataLayout;

  public final ConstraintLayout loadingLayout;

  public final WebView webView;

  public ConnectingBindingBase(View root, Button actionButton,
      ConstraintLayout dataLayout, ConstraintLayout loadingLayout,
      WebView webView) {
    super(null, root, 0);
    this.actionButton = actionButton;
    this.dataLayout = dataLayout;
    this.loadingLayout = loadingLayout;
    this.webView = webView;
  }
}
