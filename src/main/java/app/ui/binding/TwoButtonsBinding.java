/*
 * Abstract binding base keeping four buttons, two ConstraintLayouts and three text views handed
 * over by a subclass; the root goes to ViewDataBinding with no component and no observed fields.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.databinding.ViewDataBinding;

public abstract
class TwoButtonsBinding extends ViewDataBinding {


    public final
    Button              firstButton;

    public final
    Button              secondButton;

    public final
    Button              thirdButton;

    public final
    Button              fourthButton;

    public final
    ConstraintLayout    firstLayout;

    public final
    ConstraintLayout    secondLayout;

    public final
    TextView            firstText;

    public final
    TextView            secondText;

    public final
    TextView            thirdText;


    public
    TwoButtonsBinding(  View root,
                        Button button, Button button2, Button button3, Button button4,
                        ConstraintLayout layout, ConstraintLayout layout2,
                        TextView text, TextView text2, TextView text3
    ) {
        super(null, root, 0);

        // Fields take parameters strictly by position within each type, e.g. the third Button
        // argument becomes thirdButton; since several parameters share a type, a subclass that
        // reorders its arguments still compiles but fills the wrong fields.
        this.firstButton   = button;
        this.secondButton  = button2;
        this.thirdButton   = button3;
        this.fourthButton  = button4;

        this.firstLayout   = layout;
        this.secondLayout  = layout2;

        this.firstText     = text;
        this.secondText    = text2;
        this.thirdText     = text3;

    }
}
