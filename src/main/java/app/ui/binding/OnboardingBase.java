/*
 * Base binding that gives subclasses typed access to an onboarding screen's container layout,
 * previous and next image views, ViewPager and done text view. Both image views share a type, so a
 * subclass that swaps them still compiles and binds the wrong view at run time.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

public abstract class OnboardingBase extends ViewDataBinding {

    public final LinearLayout container;
    public final ImageView previousButton;
    public final ImageView nextButton;
    public final ViewPager pager;
    public final TextView doneText;

    public OnboardingBase(View root, LinearLayout container, ImageView previousButton,ImageView nextButton,ViewPager pager,TextView doneText) {
        // Passes null, the root and 0 to ViewDataBinding. The fields are assigned afterwards, in
        // parameter order.
        super(null, root, 0);
        this.container = container;
        this.previousButton = previousButton;
        this.nextButton = nextButton;
        this.pager = pager;
        this.doneText = doneText;
    }
}
