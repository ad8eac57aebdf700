/*
 * Copies each integer frame of a running ValueAnimator onto one of the home screen's two fade
 * views, chosen by mode: 0 targets the secondary view and any other value the primary one.
 */
package app.callbacks2;

import android.animation.ValueAnimator;

import com.valtalix.ixpandcharger.ui.activities.HomeActivity;

public final class HomeFadeListener implements ValueAnimator.AnimatorUpdateListener {
    /**
     * Only 0 is special; 1 and -1, for example, both animate primaryFadeView.
     */
    public final int mode;
    public final HomeActivity activity;

    public HomeFadeListener(HomeActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        HomeActivity activity = this.activity;
        switch (this.mode) {
            case 0: {
                int intValue = (Integer) valueAnimator.getAnimatedValue();
                // The int is widened to the float that setAlpha takes, on its scale where 0 is
                // transparent and 1 is opaque.
                activity.secondaryFadeView.setAlpha(intValue);
                activity.secondaryFadeView.requestLayout();
                return;
            }
            default: {
                int intValue = (Integer) valueAnimator.getAnimatedValue();
                activity.primaryFadeView.setAlpha(intValue);
                activity.primaryFadeView.requestLayout();
                return;
            }
        }
    }
}
