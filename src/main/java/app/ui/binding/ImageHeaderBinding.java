/*
 * Abstract binding base keeping a single ImageView from the subclass, with the root given to
 * ViewDataBinding and no observed fields.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

public abstract
class ImageHeaderBinding extends ViewDataBinding {


    public final
    ImageView   image;


    public
    ImageHeaderBinding(View root, ImageView image) {
        super(null, root, 0);

        this.image = image;

    }
}
