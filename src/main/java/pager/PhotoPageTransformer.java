/*
 * The ViewPager calls transformPage for each visible page while it scrolls, with position 0 for
 * the centred page and 1 for the page one width to the right.
 */
package pager;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Photo browser page change with a depth effect: the page on the left slides as usual, the page
 * on the right stays in place behind it, fading and shrinking as it leaves.
 */
public class PhotoPageTransformer implements ViewPager.PageTransformer {
    public static final float MIN_SCALE = 0.75f;

    @Override
    public void transformPage(View page, float position) {
        int pageWidth = page.getWidth();
        // A page more than one page away on either side is hidden.
        if (position < -1f || position > 1f) {
            page.setAlpha(0f);
        } else if (position <= 0f) {
            // Every property is reset, because the pager reuses page views that an earlier call
            // may have scaled or faded.
            page.setAlpha(1f);
            page.setTranslationX(0f);
            page.setScaleX(1f);
            page.setScaleY(1f);
        } else {
            page.setAlpha(1f - position);
            // Translating by -position times the width cancels the pager's own scroll, so the
            // right-hand page stays in place.
            page.setTranslationX(pageWidth * -position);
            // Example: position 0.5 gives alpha 0.5 and scale 0.75 + 0.25 * 0.5 = 0.875.
            float scale = MIN_SCALE + (1f - MIN_SCALE) * (1f - Math.abs(position));
            page.setScaleX(scale);
            page.setScaleY(scale);
        }
    }
}
