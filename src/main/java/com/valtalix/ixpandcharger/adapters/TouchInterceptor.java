/*
 * Lets a sticky header decoration take touches that fall within its header band at the top of a
 * RecyclerView.
 */
package com.valtalix.ixpandcharger.adapters;

import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public final class TouchInterceptor implements RecyclerView.OnItemTouchListener {
    public final StickyHeaderDecoration owner;

    public TouchInterceptor(StickyHeaderDecoration owner) {
        this.owner = owner;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    // Consumes touches that land on the sticky header area
    @Override
    public boolean onInterceptTouchEvent(
            RecyclerView rv, MotionEvent e
    ) {
        // Within headerHeight, a touch is taken if the gesture detector handles it or it is
        // ACTION_DOWN, action 0.
        return e.getY() <= owner.headerHeight && (owner.gestureDetector.onTouchEvent(e) || e.getAction() == 0);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

}
