/*
 * Abstract binding base holding one button and one text view supplied by the subclass;
 * ViewDataBinding gets the root with no component and no observed fields.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract
class ButtonTextBinding extends ViewDataBinding {


    public final
    Button      button;

    public final
    TextView    text;


    public
    ButtonTextBinding(View root, Button button, TextView text) {
        super(null, root, 0);

        this.button = button;
        this.text   = text;

    }
}
