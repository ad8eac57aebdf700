/*
 * Relays a debounced click on the Cancel view to SwitchToDirectLinkBottomSheet.cancelClicked,
 * which dismisses the sheet.
 */
package com.valtalix.ixpandcharger.ui.widget;

import butterknife.internal.DebouncingOnClickListener;

import android.view.View;

public final class SwitchToDirectLinkCancelClickListener extends DebouncingOnClickListener {
    /**
     * Holds the sheet for as long as the view keeps this listener.
     */
    public final SwitchToDirectLinkBottomSheet target;

    public SwitchToDirectLinkCancelClickListener(SwitchToDirectLinkBottomSheet switchToDirectLinkBottomSheet) {
        this.target = switchToDirectLinkBottomSheet;
    }

    @Override
    public final void doClick(View view) {
        target.cancelClicked();
    }
}
