/*
 * Holds the join-network screen's join button, password field and network name view as final
 * fields for the subclass to fill.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import com.google.android.material.textfield.TextInputEditText;

public abstract class JoinNetworkBaseBinding extends ViewDataBinding {
    public final Button joinButton;
    public final TextInputEditText passwordField;
    public final TextView networkNameView;

    /**
     * The subclass passes slots 6, 5 and 3 in this order; the types differ, so a mix-up would fail
     * to compile.
     */
    public JoinNetworkBaseBinding(View root, Button joinButton
            , TextInputEditText passwordField, TextView networkNameView
    ) {
        // Passes 0 and null to ViewDataBinding, as the other base bindings here do.
        super(null, root, 0);
        this.joinButton = joinButton;
        this.passwordField = passwordField;
        this.networkNameView = networkNameView;
    }
}
