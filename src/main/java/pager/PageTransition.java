/*
 * The ViewPager calls transformPage for each visible page while it scrolls. position is 0 for the
 * centred page and -1 or 1 for a neighbour one page away.
 */
package pager;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Page change that shrinks and fades the outgoing page while the next one slides in over it.
 */
public class PageTransition implements ViewPager.PageTransformer {
    public static final float MIN_SCALE = 0.85f;
    public static final float MIN_ALPHA = 0.5f;

    @Override
    public void transformPage(View page, float position) {
        // A page more than one width away is hidden; its scale and translation are left as they
        // were.
        if (position < -1f || position > 1f) {
            page.setAlpha(0f);
            return;
        }
        // Example: position 0.1 gives scale 0.9. From an absolute position of 0.15 onward, scale
        // stays at 0.85.
        float scale = Math.max(MIN_SCALE, 1f - Math.abs(position));
        float pageWidth = page.getWidth();
        float pageHeight = page.getHeight();
        float verticalMargin = pageHeight * (1f - scale) / 2f;
        float horizontalMargin = pageWidth * (1f - scale) / 2f;
        if (position < 0f) {
            page.setTranslationX(horizontalMargin - verticalMargin / 2f);
        } else {
            page.setTranslationX(-horizontalMargin + verticalMargin / 2f);
        }
        page.setScaleX(scale);
        page.setScaleY(scale);
        // Maps scale 0.85 to 1 linearly onto alpha 0.5 to 1; scale 0.9 gives 0.5 + (0.05 / 0.15) *
        // 0.5, about 0.667.
        page.setAlpha(MIN_ALPHA + (scale - MIN_SCALE) / (1f - MIN_SCALE) * (1f - MIN_ALPHA));
    }
}
