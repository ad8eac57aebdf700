/*
 * Holds typed references to the views of a password form, handed in by a subclass, so form code
 * can read the inputs and set the header through these fields.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Base of the change-password form: submit button, the two password fields and the header.
 */
public abstract class FormBaseBinding extends ViewDataBinding {

    public final Button submitButton;
    public final TextInputEditText passwordInput;
    public final TextInputEditText confirmPasswordInput;
    public final TextInputLayout confirmPasswordLayout;
    public final ImageView backButton;
    public final TextView headerView;

    /**
     * The views stay fixed for the life of the binding. Passing no binding component and 0
     * observed fields means ViewDataBinding tracks no data changes for this layout.
     */
    public FormBaseBinding(View root, Button submitButton, TextInputEditText passwordInput, TextInputEditText confirmPasswordInput, TextInputLayout confirmPasswordLayout, ImageView backButton, TextView headerView) {
        super(null, root, 0);
        this.submitButton = submitButton;
        this.passwordInput = passwordInput;
        this.confirmPasswordInput = confirmPasswordInput;
        this.confirmPasswordLayout = confirmPasswordLayout;
        this.backButton = backButton;
        this.headerView = headerView;
    }
}
