/*
 * Holds the confirmation layout's views as final fields that a subclass fills once through the
 * constructor, so they never change afterwards. Two Buttons and their order in the call decide
 * which field is accept and which is continue.
 */
package app.ui.binding;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

/**
 * Base of the confirmation layout: answer buttons, content, loading text and loading web view.
 */
public abstract class ConfirmBinding extends ViewDataBinding {

    public final Button acceptButton;
    public final Button continueButton;
    public final NestedScrollView contentLayout;
    public final TextView descriptionText;
    public final ConstraintLayout loadingLayout;
    public final WebView spinnerWebView;

    public ConfirmBinding(View root, Button acceptButton, Button continueButton, NestedScrollView contentLayout, TextView descriptionText, ConstraintLayout loadingLayout, WebView spinnerWebView) {
        // No binding component and zero observed fields, so nothing here reacts to observable
        // data; views are used only through these fields.
        super(null, root, 0);
        this.acceptButton = acceptButton;
        this.continueButton = continueButton;
        this.contentLayout = contentLayout;
        this.descriptionText = descriptionText;
        this.loadingLayout = loadingLayout;
        this.spinnerWebView = spinnerWebView;
    }
}
