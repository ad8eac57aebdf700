/*
 * Holds a login-style form's views: three buttons, email and password fields with their layouts, a
 * logo, progress layouts and a WebView. Five extra final fields point at the same objects as
 * existing ones, so code can use either name. The constructor assigns every field once, with the
 * aliases last, copying references from the parameters they mirror.
 */
package app.ui.binding;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.databinding.ViewDataBinding;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public abstract class ProfileFormBinding extends ViewDataBinding {
    /**
     * The three buttons share a type, so only argument order decides which is primary, secondary
     * and tertiary.
     */
    public final Button primaryButton;
    public final Button secondaryButton;
    public final Button tertiaryButton;
    /**
     * formLayout and containerLayout are both ConstraintLayouts, and only containerLayout has the
     * progressContainer alias.
     */
    public final ConstraintLayout formLayout;
    public final TextInputEditText emailField;
    public final TextInputLayout emailLayout;
    public final TextInputEditText passwordField;
    public final TextInputLayout passwordLayout;
    public final ImageView logoView;
    public final RelativeLayout progressLayout;
    public final ConstraintLayout containerLayout;
    public final WebView webView;
    /** Names the login screen uses for the same views. */
    public final TextInputEditText emailInput;
    /**
     * Refers to the same object as passwordField; assigning text through either name changes the
     * one field.
     */
    public final TextInputEditText passwordInput;
    /**
     * The same Button as tertiaryButton, not primaryButton.
     */
    public final Button loginButton;
    public final ConstraintLayout progressContainer;
    public final WebView loadingAnimation;

    /**
     * Takes twelve views; the alias fields need no parameters because they copy these references.
     */
    public ProfileFormBinding(View root
            , Button primaryButton, Button secondaryButton
            , Button tertiaryButton, ConstraintLayout formLayout
            , TextInputEditText emailField, TextInputLayout emailLayout
            , TextInputEditText passwordField, TextInputLayout passwordLayout
            , ImageView logoView, RelativeLayout progressLayout
            , ConstraintLayout containerLayout, WebView webView) {
        // Passes 0 and null to ViewDataBinding, like the other base bindings.
        super(null, root, 0);
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.tertiaryButton = tertiaryButton;
        this.formLayout = formLayout;
        this.emailField = emailField;
        this.emailLayout = emailLayout;
        this.passwordField = passwordField;
        this.passwordLayout = passwordLayout;
        this.logoView = logoView;
        this.progressLayout = progressLayout;
        this.containerLayout = containerLayout;
        this.webView = webView;
        // Aliases are set after the fields they copy, though they read the parameters directly.
        // For example, emailInput == emailField and loadingAnimation == webView as references.
        this.emailInput = emailField;
        this.passwordInput = passwordField;
        this.loginButton = tertiaryButton;
        // progressContainer is the ConstraintLayout containerLayout, not the RelativeLayout
        // progressLayout.
        this.progressContainer = containerLayout;
        this.loadingAnimation = webView;
    }
}
