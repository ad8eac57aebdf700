package app.ui.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import x0.d_2;

/**
 * Base class that holds a check box and its label.
 */
public abstract class CheckBoxBase extends d_2 {

    public final CheckBox checkBox;
    public final TextView labelText;

    public CheckBoxBase(View root,CheckBox checkBox,TextView labelText) {
        super(null, root, 0);
        this.checkBox = checkBox;
        this.labelText = labelText;
    }
}
