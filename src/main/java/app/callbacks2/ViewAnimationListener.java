/*
 * Feeds each integer frame of a ValueAnimator into one of the home screen's fade views, chosen by
 * mode: 0 drives the primary view, 1 the secondary, and any other mode does nothing. The target is
 * stored as a KeyEvent.Callback, so modes 0 and 1 depend on it being a HomeActivity.
 */
package app.callbacks2;

import android.animation.ValueAnimator;
import android.view.KeyEvent;

import com.valtalix.ixpandcharger.ui.activities.HomeActivity;

public final class ViewAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final int mode;
    /**
     * Kept under the broader KeyEvent.Callback type and cast to HomeActivity only inside the two
     * modes that use it.
     */
    public final KeyEvent.Callback target;

    public ViewAnimationListener(KeyEvent.Callback target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        switch (mode) {
            case 0: {
                HomeActivity activity = (HomeActivity) target;
                // Needs an int-valued animator; a float-valued one fails this cast.
                int intValue = (Integer) animation.getAnimatedValue();
                activity.primaryFadeView.setAlpha(intValue);
                activity.primaryFadeView.requestLayout();
                return;
            }
            case 1: {
                HomeActivity activity = (HomeActivity) target;
                int intValue = (Integer) animation.getAnimatedValue();
                activity.secondaryFadeView.setAlpha(intValue);
                activity.secondaryFadeView.requestLayout();
                return;
            }
            default: {
                // The player time bar's scrubber animation is left out: it sets the library's
                // private fields, with no public equivalent, and the app never posts this mode.
                return;
            }
        }
    }
}
