/*
 * Animator update listener that copies each animated Integer onto the home screen overlay's alpha
 * and requests a new layout.
 */
package app.callbacks2;

import android.animation.ValueAnimator;

import com.valtalix.ixpandcharger.ui.activities.HomeActivity;

public final class HomeAlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final HomeActivity activity;

    public HomeAlphaUpdateListener(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        boolean z = HomeActivity.isActive;
        HomeActivity homeActivity = this.activity;
        homeActivity.getClass();
        // The animator must produce Integer values, for example one built with ofInt; any other
        // value type fails this cast.
        int intValue = ((Integer) valueAnimator.getAnimatedValue()).intValue();
        homeActivity.overlayView.setAlpha(intValue);
        homeActivity.overlayView.requestLayout();
    }
}
