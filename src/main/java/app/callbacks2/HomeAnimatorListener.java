/*
 * Applies each integer frame of a ValueAnimator to the home screen's secondary fade view as its
 * alpha, then requests layout; it does the same as mode 1 of ViewAnimationListener and mode 0 of
 * HomeFadeListener.
 */
package app.callbacks2;

import android.animation.ValueAnimator;

import com.valtalix.ixpandcharger.ui.activities.HomeActivity;

public final class HomeAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final HomeActivity activity;

    public HomeAnimatorListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        HomeActivity activity = this.activity;
        // The cast needs an animator built with int values; a float-valued animator fails here
        // with ClassCastException.
        int intValue = (Integer) animation.getAnimatedValue();
        activity.secondaryFadeView.setAlpha(intValue);
        activity.secondaryFadeView.requestLayout();
    }
}
