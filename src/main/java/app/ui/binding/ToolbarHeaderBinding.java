/*
 * Abstract binding base holding a toolbar and two text views, stored as title and subtitle in
 * constructor order, with the root given to ViewDataBinding and no observed fields.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import androidx.databinding.ViewDataBinding;

public abstract
class ToolbarHeaderBinding extends ViewDataBinding {


    public final
    Toolbar     toolbar;

    public final
    TextView    title;

    public final
    TextView    subtitle;


    public
    ToolbarHeaderBinding(View root, Toolbar toolbar, TextView title, TextView subtitle) {
        super(null, root, 0);

        this.toolbar  = toolbar;
        this.title    = title;
        this.subtitle = subtitle;

    }
}
