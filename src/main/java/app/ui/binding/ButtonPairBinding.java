/*
 * Abstract binding base that keeps two buttons handed in by a subclass and passes the root to
 * ViewDataBinding with no component and zero observed fields.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;

import androidx.databinding.ViewDataBinding;

public abstract
class ButtonPairBinding extends ViewDataBinding {


    public final
    Button      firstButton;

    public final
    Button      secondButton;


    public
    ButtonPairBinding(View root, Button firstButton, Button secondButton) {
        super(null, root, 0);

        this.firstButton  = firstButton;
        this.secondButton = secondButton;

    }
}
