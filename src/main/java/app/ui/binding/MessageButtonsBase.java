/*
 * Base binding holding a message text view and two buttons. It passes null, the root and 0 to
 * ViewDataBinding, and its constructor takes the buttons before the text view, which differs from
 * the field order.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class MessageButtonsBase extends ViewDataBinding {

    public final TextView messageText;
    public final Button primaryButton;
    public final Button secondaryButton;

    public MessageButtonsBase(View root, Button primaryButton,
                             Button secondaryButton,TextView messageText) {
        super(null, root, 0);
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.messageText = messageText;
    }
}
