/*
 * Update listener for home screen bar animations, with behavior chosen by type. Type 0 animates
 * the primary bar's left margin, and any other type animates the secondary bar's alpha. Each frame
 * reads an Integer from the animator and asks for a new layout.
 */
package app.callbacks2;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.valtalix.ixpandcharger.ui.activities.HomeActivity;

public final class HomeAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final int type;
    public final HomeActivity activity;

    public HomeAnimatorUpdateListener(HomeActivity homeActivity, int i) {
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
                int intValue = ((Integer) valueAnimator.getAnimatedValue()).intValue();
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) homeActivity.primaryBar.getLayoutParams();
                ((ViewGroup.MarginLayoutParams) layoutParams).leftMargin = intValue;
                ((ViewGroup.MarginLayoutParams) layoutParams).rightMargin = homeActivity.barMargin;
                homeActivity.primaryBar.requestLayout();
                return;
            default:
                boolean z2 = HomeActivity.isActive;
                homeActivity.getClass();
                int alphaValue = ((Integer) valueAnimator.getAnimatedValue()).intValue();
                homeActivity.secondaryBar.setAlpha(alphaValue);
                homeActivity.secondaryBar.requestLayout();
                return;
        }
    }
}
