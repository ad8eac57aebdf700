package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import androidx.databinding.ViewDataBinding;

/**
 * Base class for an onboarding layout with a pager and navigation controls.
 */
public abstract class OnboardingBase extends ViewDataBinding {

    public final LinearLayout container;
    public final ImageView previousButton;
    public final ImageView nextButton;
    public final ViewPager pager;
    public final TextView doneText;

    public OnboardingBase(View root, LinearLayout container, ImageView previousButton,ImageView nextButton,ViewPager pager,TextView doneText) {
        // Passes 0, the root and null to ViewDataBinding. The fields are assigned afterwards, in parameter
        // order.
        super(null, root, 0);
        this.container = container;
        this.previousButton = previousButton;
        this.nextButton = nextButton;
        this.pager = pager;
        this.doneText = doneText;
    }
}
