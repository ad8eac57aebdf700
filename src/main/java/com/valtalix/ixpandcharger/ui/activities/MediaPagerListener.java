/*
 * Keeps the media viewer in step with its ViewPager. Starting a drag hides the top bar. Each newly
 * selected page becomes the viewer's current file, position and fragment.
 */
package com.valtalix.ixpandcharger.ui.activities;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

public final class MediaPagerListener implements ViewPager.OnPageChangeListener
{

    public final MediaViewerActivity activity;

    /**
     * Constructor
     *
     * @param activity media viewer
     */
    public MediaPagerListener ( MediaViewerActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public final void onPageScrolled ( int position, float positionOffset, int positionOffsetPixels )
    {
        // do nothing
    }

    @Override
    public final void onPageScrollStateChanged ( int state )
    {
        // Only the dragging state acts; settling and idle do not show the bar again here.
        if ( state == ViewPager.SCROLL_STATE_DRAGGING )
        {
            activity.viewerTopBar.setVisibility ( View.INVISIBLE );
        }
    }

    @Override
    public final void onPageSelected ( int position )
    {
        // The page position indexes mediaItems directly, so it must be a valid index in that list.
        activity.file = activity.mediaItems.get ( position );
        activity.currentSelectedPosition = position;
        // Runs after file and position are updated, so it works on the newly selected page.
        activity.convertToLocalFile();
        // The adapter's instantiateItem result for this pager and position is kept as the current
        // fragment.
        activity.currentFragment = ( Fragment ) activity.pagerAdapter.instantiateItem ( activity.vpPhotoBrowser, position );
    }
}
