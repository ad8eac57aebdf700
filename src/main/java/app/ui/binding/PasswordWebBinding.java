/*
 * Abstract base for a screen that has a password entry and a WebView. It stores nine views from a
 * subclass, then fills seven more fields that point at those same objects under other names.
 * Because these are references and not copies, a change through one name, such as text or
 * visibility, shows through all names that share that view. Changing which argument a field is
 * assigned from changes every screen that reads it.
 */
package app.ui.binding;

import android.view.View;

public abstract class PasswordWebBinding extends androidx.databinding.ViewDataBinding {

    // views
    public final android.widget.Button button;
    public final android.widget.Button secondButton;
    public final android.widget.TextView title;
    public final androidx.constraintlayout.widget.ConstraintLayout dataLayout;
    public final com.google.android.material.textfield.TextInputEditText passwordInput;
    public final com.google.android.material.textfield.TextInputLayout passwordLayout;
    public final android.widget.TextView description;
    public final androidx.constraintlayout.widget.ConstraintLayout webViewLayout;
    /**
     * The nine fields above are the only distinct views; the fields below only add names for them.
     */
    public final android.webkit.WebView webView;
    /** Names the recovery-code screen uses for the same views. */
    public final android.widget.TextView resendCodeText;
    public final android.widget.Button verifyButton;
    public final android.widget.Button submitButton;
    public final androidx.constraintlayout.widget.ConstraintLayout progressBar;
    public final com.google.android.material.textfield.TextInputEditText recoveryCodeInput;
    public final com.google.android.material.textfield.TextInputEditText passwordField;
    public final com.google.android.material.textfield.TextInputLayout recoveryCodeLayout;

    public PasswordWebBinding(
            View rootView,
            android.widget.Button button,
            android.widget.Button secondButton,
            android.widget.TextView title,
            androidx.constraintlayout.widget.ConstraintLayout dataLayout,
            com.google.android.material.textfield.TextInputEditText passwordInput,
            com.google.android.material.textfield.TextInputLayout passwordLayout,
            android.widget.TextView description,
            androidx.constraintlayout.widget.ConstraintLayout webViewLayout,
            android.webkit.WebView webView) {
        // A null binding component and zero local fields are passed, so nothing is observed.
        super(null, rootView, 0);

        this.button = button;
        this.secondButton = secondButton;
        this.title = title;
        this.dataLayout = dataLayout;
        this.passwordInput = passwordInput;
        this.passwordLayout = passwordLayout;
        this.description = description;
        this.webViewLayout = webViewLayout;
        this.webView = webView;
        // Refers to the same TextView as title, so setting its text also changes title.
        this.resendCodeText = title;
        // verifyButton and submitButton both refer to secondButton, so they are one button reached
        // under three names.
        this.verifyButton = secondButton;
        this.submitButton = secondButton;
        // progressBar is the webViewLayout ConstraintLayout, so hiding one hides the other.
        this.progressBar = webViewLayout;
        // recoveryCodeInput and passwordField both refer to passwordInput, so all three read and
        // write the same text.
        this.recoveryCodeInput = passwordInput;
        this.passwordField = passwordInput;
        // Same object as passwordLayout, so any error or hint set through either name shows on
        // that one layout.
        this.recoveryCodeLayout = passwordLayout;
    }
}
