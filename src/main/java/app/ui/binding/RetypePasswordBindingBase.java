/*
 * Holds typed references to a password change form's views, given by a subclass, so its code can
 * read the new and retyped passwords and wire the action and cancel controls.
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
 * Base of the change-password screen: action button, new and retyped password, current password.
 */
public abstract class RetypePasswordBindingBase extends ViewDataBinding {

    public final Button actionButton;
    public final TextInputEditText newPasswordEdit;
    public final TextInputEditText retypePasswordEdit;
    public final TextInputLayout confirmPasswordLayout;
    /**
     * An ImageView rather than a Button, so any click handling goes through the listener that
     * every View accepts.
     */
    public final ImageView cancelButton;
    public final TextView currentPasswordView;

    /**
     * Each field is set once here. ViewDataBinding is given no binding component and no observed
     * fields.
     */
    public RetypePasswordBindingBase(View root, Button actionButton, TextInputEditText newPasswordEdit, TextInputEditText retypePasswordEdit, TextInputLayout confirmPasswordLayout, ImageView cancelButton, TextView currentPasswordView) {
        super(null, root, 0);
        this.actionButton = actionButton;
        this.newPasswordEdit = newPasswordEdit;
        this.retypePasswordEdit = retypePasswordEdit;
        this.confirmPasswordLayout = confirmPasswordLayout;
        this.cancelButton = cancelButton;
        this.currentPasswordView = currentPasswordView;
    }
}
