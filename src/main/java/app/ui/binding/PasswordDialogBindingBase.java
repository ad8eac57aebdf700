/*
 * Holds ten views as final fields, each assigned once from the matching constructor argument.
 * Three fields share the type TextInputEditText and two share Button, so only the argument order a
 * subclass uses decides which view each field holds.
 */
package app.ui.binding;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import androidx.databinding.ViewDataBinding;

public abstract class PasswordDialogBindingBase extends ViewDataBinding {

    public final Button cancelButton;

    public final Button confirmButton;

    public final NestedScrollView scrollView;

    public final TextInputEditText passwordInput;

    /**
     * passwordHintInput has no matching TextInputLayout field, unlike passwordInput and
     * rePasswordInput, so its layout cannot be reached through this class.
     */
    public final TextInputEditText passwordHintInput;

    public final TextInputLayout passwordLayout;

    public final TextInputEditText rePasswordInput;

    public final TextInputLayout rePasswordLayout;

    public final ConstraintLayout webViewLayout;

    public final WebView webViewBg;

    public PasswordDialogBindingBase(View root, Button cancelButton,
                                     Button confirmButton, NestedScrollView scrollView,
                                     TextInputEditText passwordInput,
                                     TextInputEditText passwordHintInput,
                                     TextInputLayout passwordLayout,
                                     TextInputEditText rePasswordInput,
                                     TextInputLayout rePasswordLayout,
                                     ConstraintLayout webViewLayout, WebView webViewBg) {
        // The first argument is the binding component, null here, and 0 is the count of observable
        // fields this binding tracks.
        super(null, root, 0);
        this.cancelButton = cancelButton;
        this.confirmButton = confirmButton;
        this.scrollView = scrollView;
        this.passwordInput = passwordInput;
        this.passwordHintInput = passwordHintInput;
        this.passwordLayout = passwordLayout;
        this.rePasswordInput = rePasswordInput;
        this.rePasswordLayout = rePasswordLayout;
        this.webViewLayout = webViewLayout;
        this.webViewBg = webViewBg;
    }
}
