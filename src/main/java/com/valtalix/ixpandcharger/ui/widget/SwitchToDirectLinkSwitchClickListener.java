/*
 * Relays a debounced click on the direct-link view to
 * SwitchToDirectLinkBottomSheet.switchToDirectLink.
 */
package com.valtalix.ixpandcharger.ui.widget;

import butterknife.internal.DebouncingOnClickListener;

import android.view.View;

public final class SwitchToDirectLinkSwitchClickListener extends DebouncingOnClickListener {
    /**
     * Holds the sheet for as long as the view keeps this listener.
     */
    public final SwitchToDirectLinkBottomSheet target;

    public SwitchToDirectLinkSwitchClickListener(SwitchToDirectLinkBottomSheet switchToDirectLinkBottomSheet) {
        this.target = switchToDirectLinkBottomSheet;
    }

    @Override
    public final void doClick(View view) {
        target.switchToDirectLink();
    }
}
