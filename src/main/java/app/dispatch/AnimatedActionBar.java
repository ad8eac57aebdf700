/*
 * Abstract ViewGroup base for an action bar that fades itself in and out, keeps touch and hover
 * events from passing through it, and re-reads its height and item count when the configuration
 * changes. animateVisibility builds an alpha animation and gives it VisibilityListener. The
 * listener makes the bar visible when the fade starts and applies the requested visibility when it
 * ends, unless the fade was canceled. currentAnimation and targetVisibility are the state this
 * pair shares with getAnimatedVisibility and setVisibility. The static helpers measure a child
 * against a width budget and place it centred vertically, returning how far a horizontal cursor
 * should move.
 */
package app.dispatch;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.ActionMenuView;

import com.valtalix.ixpandcharger.R;
import styles.Styleables;
import viewcompat.AnimationListener;
import viewcompat.PropertyAnimation;
import viewcompat.ViewAnimations;

public abstract class AnimatedActionBar extends ViewGroup {

    public androidx.appcompat.widget.a_2 actionMenuPresenter;
    /**
     * Either the constructor's context or, when the theme sets actionBarPopupTheme to a real
     * resource, that context wrapped in the resolved theme.
     */
    public final Context context;
    /**
     * Non-null from animateVisibility until VisibilityListener.onAnimationEnd runs without a
     * cancel; while it is set, getAnimatedVisibility reports the target visibility rather than the
     * current one.
     */
    public PropertyAnimation currentAnimation;

    public int contentHeight;
    public ActionMenuView menuView;
    /**
     * Set when the superclass leaves a hover ENTER unhandled; later events of that hover sequence
     * then skip the superclass until EXIT or CANCEL resets it.
     */
    public boolean hoverConsumed;
    /**
     * Same rule as hoverConsumed, for a touch gesture from DOWN to UP or CANCEL.
     */
    public boolean touchConsumed;
    public final VisibilityListener visibilityListener = new VisibilityListener();

    public AnimatedActionBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnimatedActionBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedValue outValue = new TypedValue();
        // Falls back to the plain context when the attribute is missing or resolves to resource id
        // 0, because a ContextThemeWrapper needs a real theme id.
        if (!context.getTheme().resolveAttribute(R.attr.actionBarPopupTheme, outValue, true) || outValue.resourceId == 0) {
            this.context = context;
        } else {
            this.context = new ContextThemeWrapper(context, outValue.resourceId);
        }
    }

    /**
     * Measures child with availableWidth as an upper bound and returns the width left over,
     * clamped at 0; e.g. 300 available and a child measuring 120 wide leaves 180.
     */
    public static int measureChildWidth(View child, int availableWidth, int heightSpec) {
        final int childWidthSize = availableWidth;
        child.measure(MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.AT_MOST), heightSpec);
        return Math.max(0, childWidthSize - child.getMeasuredWidth());
    }

    /**
     * Lays out an already measured child centred vertically within targetHeight from childYStart,
     * using childWidthOrX as its right or left edge, and returns the signed step for the next x;
     * e.g. y 0, height 56 and a 40x24 child give top 16 and bottom 40, and right-aligned at x 200
     * it spans 160 to 200 and returns -40.
     */
    public static int positionChild(int childWidthOrX, int childYStart, int targetHeight, View child, boolean isRightAligned) {
        final int childWidth = child.getMeasuredWidth();
        final int childHeight = child.getMeasuredHeight();
        final int childTop = childYStart + (targetHeight - childHeight) / 2;

        if (isRightAligned) {
            final int rightX = childWidthOrX;
            child.layout(rightX - childWidth, childTop, rightX, childTop + childHeight);
        } else {
            final int leftX = childWidthOrX;
            child.layout(leftX, childTop, leftX + childWidth, childTop + childHeight);
        }

        final int deltaX = childWidth;
        return isRightAligned ? -deltaX : deltaX;
    }

    /**
     * Cancels any running fade first, then fades towards alpha 1 for VISIBLE or alpha 0 for any
     * other value; the view's visibility itself changes only in the listener callbacks.
     */
    public final PropertyAnimation animateVisibility(final int visibility, long duration) {
        if (currentAnimation != null) {
            currentAnimation.cancel();
        }
        if (visibility == View.VISIBLE) {
            if (getVisibility() != View.VISIBLE) {
                // Starting from transparent only when the bar is not yet visible lets a bar that
                // is already showing fade from its current alpha instead of jumping to 0.
                setAlpha(0f);
            }
            PropertyAnimation anim = ViewAnimations.animate(this);
            anim.alpha(1f);
            anim.setDuration(duration);
            currentAnimation = anim;
            visibilityListener.targetVisibility = visibility;
            anim.setListener(visibilityListener);
            return anim;
        } else {
            PropertyAnimation anim = ViewAnimations.animate(this);
            anim.alpha(0f);
            anim.setDuration(duration);
            currentAnimation = anim;
            visibilityListener.targetVisibility = visibility;
            anim.setListener(visibilityListener);
            return anim;
        }
    }

    /**
     * During a fade this reports where the bar is heading, e.g. VISIBLE while it fades in from
     * GONE, instead of the visibility it still has.
     */
    public int getAnimatedVisibility() {
        return currentAnimation != null ? visibilityListener.targetVisibility : getVisibility();
    }

    public int getContentHeight() {
        return contentHeight;
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Re-reads the bar's height from actionBarStyle under the new configuration, with 0 as the
        // fallback for index 13; setContentHeight then requests a layout.
        TypedArray a = getContext().obtainStyledAttributes(null, Styleables.actionBar, R.attr.actionBarStyle, 0);
        setContentHeight(a.getLayoutDimension(13, 0));
        a.recycle();

        androidx.appcompat.widget.a_2 presenter = this.actionMenuPresenter;
        if (presenter != null) {
            // Recompute how many action items fit the current screen size.
            Configuration configuration = presenter.i.getResources().getConfiguration();
            int screenWidthDp = configuration.screenWidthDp;
            int screenHeightDp = configuration.screenHeightDp;
            // Example: a 411x800 dp phone with smallest width 411 passes the outer and inner
            // tests, and 411 >= 360 gives 3; a 320 dp width gives 2; a 540 dp width fails width <
            // 500 and gives 4; an 800x1280 dp tablet fails smallest width <= 600 and gives 5.
            presenter.x = configuration.smallestScreenWidthDp <= 600 && screenWidthDp <= 600
                    && (screenWidthDp <= 960 || screenHeightDp <= 720)
                    && (screenWidthDp <= 720 || screenHeightDp <= 960)
                    ? screenWidthDp < 500 && (screenWidthDp <= 640 || screenHeightDp <= 480)
                    && (screenWidthDp <= 480 || screenHeightDp <= 640) ? screenWidthDp >= 360 ? 3 : 2 : 4 : 5;
            androidx.appcompat.view.menu.f_2 menu = presenter.j;
            if (menu != null) {
                menu.p(true);
            }
        }
    }

    @Override
    public final boolean onHoverEvent(MotionEvent event) {
        final int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_HOVER_ENTER) {
            hoverConsumed = false;
        }

        if (!hoverConsumed) {
            boolean handled = super.onHoverEvent(event);
            if (action == MotionEvent.ACTION_HOVER_ENTER && !handled) {
                hoverConsumed = true;
            }
        }

        if (action == MotionEvent.ACTION_HOVER_EXIT || action == MotionEvent.ACTION_CANCEL) {
            hoverConsumed = false;
        }

        // Always true, so hover events that reach the bar never go on to views behind it, whether
        // or not the superclass handled them.
        return true;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        final int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            touchConsumed = false;
        }

        if (!touchConsumed) {
            boolean handled = super.onTouchEvent(event);
            if (action == MotionEvent.ACTION_DOWN && !handled) {
                touchConsumed = true;
            }
        }

        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            touchConsumed = false;
        }

        // Returning true whatever the superclass did keeps touches on the bar from reaching views
        // underneath it.
        return true;
    }

    /**
     * Shared by every animateVisibility call: targetVisibility is overwritten each time, and
     * canceled stops a canceled fade's end callback from applying its visibility.
     */
    public final class VisibilityListener implements AnimationListener {
        public int targetVisibility;
        public boolean canceled = false;

        @Override
        public void onAnimationStart() {
            // Calls the superclass directly because this class's setVisibility would cancel the
            // very fade that is starting.
            AnimatedActionBar.super.setVisibility(View.VISIBLE);
            canceled = false;
        }

        @Override
        public void onAnimationEnd() {
            if (canceled) return;

            // Clearing currentAnimation makes getAnimatedVisibility fall back to the real
            // visibility once the fade is done.
            currentAnimation = null;
            AnimatedActionBar.super.setVisibility(targetVisibility);
        }

        @Override
        public void onAnimationCancel() {
            canceled = true;
        }
    }

    public void setContentHeight(int height) {
        contentHeight = height;
        // requestLayout makes the next measure and layout pass use the new height.
        requestLayout();
    }

    @Override
    public void setVisibility(int visibility) {
        // Calls that would not change visibility leave a running fade alone; a real change cancels
        // the fade before applying the value at once.
        if (visibility != getVisibility()) {
            if (currentAnimation != null) {
                currentAnimation.cancel();
            }
            super.setVisibility(visibility);
        }
    }
}
