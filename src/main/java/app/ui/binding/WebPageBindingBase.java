/*
 * Holds a text view and a WebView as final fields set once by the constructor; the super call
 * passes no binding component and no observed fields.
 */
package app.ui.binding;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class WebPageBindingBase extends ViewDataBinding {

  public final TextView titleText;

  public final WebView webView;

  public WebPageBindingBase(View root, TextView titleText,
      WebView webView) {
    super(null, root, 0);
    this.titleText = titleText;
    this.webView = webView;
  }
}
