/*
 * Update listener for the home screen's primary bar. Type 0 animates its width and any other type
 * animates its left margin, each frame taking an Integer from the animator and requesting layout.
 */
package app.callbacks2;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.valtalix.ixpandcharger.ui.activities.HomeActivity;

public final class HomeMarginUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final int type;
    public final HomeActivity activity;

    public HomeMarginUpdateListener(HomeActivity homeActivity, int i) {
        this.type = i;
        this.activity = homeActivity;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        int i = this.type;
        HomeActivity homeActivity = this.activity;
        switch (i) {
            case 0:
                boolean z = HomeActivity.isActive;
                homeActivity.getClass();
                // Writing straight into the existing layout params changes nothing on screen until
                // requestLayout runs on the next line.
                homeActivity.primaryBar.getLayoutParams().width = ((Integer) valueAnimator.getAnimatedValue()).intValue();
                homeActivity.primaryBar.requestLayout();
                return;
            default:
                boolean z2 = HomeActivity.isActive;
                homeActivity.getClass();
                int intValue = ((Integer) valueAnimator.getAnimatedValue()).intValue();
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) homeActivity.primaryBar.getLayoutParams();
                ((ViewGroup.MarginLayoutParams) layoutParams).leftMargin = intValue;
                ((ViewGroup.MarginLayoutParams) layoutParams).rightMargin = homeActivity.barMargin;
                homeActivity.primaryBar.requestLayout();
                return;
        }
    }
}
