/*
 * Abstract base that holds two buttons and three texts from a subclass, for screens that set these
 * views directly.
 */
package app.ui.binding;

import android.view.View;

public abstract class ThreeTextButtonsBinding extends androidx.databinding.ViewDataBinding {

    // views
    public final android.widget.Button firstButton;
    public final android.widget.Button secondButton;
    public final android.widget.TextView titleText;
    public final android.widget.TextView subtitleText;
    public final android.widget.TextView descriptionText;

    public ThreeTextButtonsBinding(
            View rootView,
            android.widget.Button firstButton,
            android.widget.Button secondButton,
            android.widget.TextView titleText,
            android.widget.TextView subtitleText,
            android.widget.TextView descriptionText) {
        // Passes a null binding component and zero observed fields.
        super(null, rootView, 0);

        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        // Fields are set in parameter order, so swapping the arguments in a subclass swaps which
        // view each name refers to.
        this.descriptionText = descriptionText;
    }
}
