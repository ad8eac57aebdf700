/*
 * Update listener for home screen animations. Type 0 sets the overlay's alpha from each animated
 * Integer, and any other type sets the primary bar's width; each update is followed by a layout
 * request.
 */
package app.callbacks2;

import android.animation.ValueAnimator;

import com.valtalix.ixpandcharger.ui.activities.HomeActivity;

public final class HomeWidthUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final int type;
    public final HomeActivity activity;

    public HomeWidthUpdateListener(HomeActivity homeActivity, int i) {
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
                homeActivity.overlayView.setAlpha(intValue);
                homeActivity.overlayView.requestLayout();
                return;
            default:
                boolean z2 = HomeActivity.isActive;
                homeActivity.getClass();
                // The width is written in pixels straight into the layout params. A value of 0
                // collapses the bar, while -1 and -2 would be read as match_parent and
                // wrap_content.
                homeActivity.primaryBar.getLayoutParams().width = ((Integer) valueAnimator.getAnimatedValue()).intValue();
                homeActivity.primaryBar.requestLayout();
                return;
        }
    }
}
