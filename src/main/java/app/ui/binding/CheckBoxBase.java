/*
 * Base binding that passes null, the root and 0 to ViewDataBinding, then keeps a check box and its
 * label as public final fields.
 */
package app.ui.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class CheckBoxBase extends ViewDataBinding {

    public final CheckBox checkBox;
    public final TextView labelText;

    public CheckBoxBase(View root,CheckBox checkBox,TextView labelText) {
        super(null, root, 0);
        this.checkBox = checkBox;
        this.labelText = labelText;
    }
}
