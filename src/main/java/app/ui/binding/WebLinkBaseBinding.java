/*
 * Holds the views of a connection choice screen as typed fields: two option buttons, a status
 * text, a message layout and a progress layout around a web view, all given by a subclass.
 */
package app.ui.binding;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

/**
 * Base of the connection type layout: loading web view, the two option buttons, status and layouts.
 */
public abstract class WebLinkBaseBinding extends ViewDataBinding {

    public final WebView spinnerWebView;
    public final Button firstOption;
    public final Button secondOption;
    public final TextView statusText;
    public final ConstraintLayout messageLayout;
    public final ConstraintLayout progressLayout;

    /**
     * The parameter order matches the field order. Because the two Buttons share a type, swapping
     * them at the call still compiles but binds them the wrong way round. No binding component and
     * no observed fields are given to ViewDataBinding.
     */
    public WebLinkBaseBinding(View root, WebView spinnerWebView, Button firstOption, Button secondOption, TextView statusText, ConstraintLayout messageLayout, ConstraintLayout progressLayout) {
        super(null, root, 0);
        this.spinnerWebView = spinnerWebView;
        this.firstOption = firstOption;
        this.secondOption = secondOption;
        this.statusText = statusText;
        this.messageLayout = messageLayout;
        this.progressLayout = progressLayout;
    }
}
