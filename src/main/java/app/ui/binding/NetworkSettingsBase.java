/*
 * Stores typed references to an account screen's views, so its code can fill in the name and
 * e-mail texts, handle sign-out, and reach the content and progress layouts.
 */
package app.ui.binding;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

/**
 * Base of the user account layout: content, toolbar, name and e-mail rows, sign-out and loading view.
 */
public abstract class NetworkSettingsBase extends ViewDataBinding {

    public final ConstraintLayout contentLayout;
    public final Toolbar toolbar;
    public final TextView tvEmail;
    public final TextView tvGivenName;
    public final TextView tvFamilyName;
    /**
     * Declared as a TextView rather than a Button, so click handling goes through the listener
     * that every View accepts.
     */
    public final TextView btnSignOut;
    public final ConstraintLayout progressLayout;
    public final WebView spinnerWebView;

    /**
     * All eight views are stored once. The null and 0 arguments tell ViewDataBinding there is no
     * binding component and nothing to observe.
     */
    public NetworkSettingsBase(View root, ConstraintLayout contentLayout, Toolbar toolbar, TextView tvEmail, TextView tvGivenName, TextView tvFamilyName, TextView btnSignOut, ConstraintLayout progressLayout, WebView spinnerWebView) {
        super(null, root, 0);
        this.contentLayout = contentLayout;
        this.toolbar = toolbar;
        this.tvEmail = tvEmail;
        this.tvGivenName = tvGivenName;
        this.tvFamilyName = tvFamilyName;
        this.btnSignOut = btnSignOut;
        this.progressLayout = progressLayout;
        this.spinnerWebView = spinnerWebView;
    }
}
