/*
 * Abstract base that holds three buttons and an image view given by a subclass, with no observable
 * fields.
 */
package app.ui.binding;

import android.view.View;

public abstract class ThreeButtonImageBinding extends androidx.databinding.ViewDataBinding {

    // views
    public final android.widget.Button firstButton;
    public final android.widget.Button secondButton;
    public final android.widget.Button thirdButton;
    public final android.widget.ImageView imageView;

    public ThreeButtonImageBinding(
            View rootView,
            android.widget.Button firstButton,
            android.widget.Button secondButton,
            android.widget.Button thirdButton,
            android.widget.ImageView imageView) {
        // There is no binding component and no local observable fields, because these views are
        // only held.
        super(null, rootView, 0);

        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.thirdButton = thirdButton;
        // Each field keeps the argument of the same position, so subclasses must pass the buttons
        // in order.
        this.imageView = imageView;
    }
}
