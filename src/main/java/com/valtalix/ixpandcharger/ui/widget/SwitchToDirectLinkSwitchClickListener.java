package com.valtalix.ixpandcharger.ui.widget;

import a3.b_2;

import android.view.View;

/**
 * Forwards a click on the switch row to switchToDirectLink on its sheet.
 */
public final class SwitchToDirectLinkSwitchClickListener extends b_2 {
    public final SwitchToDirectLinkBottomSheet target;

    public SwitchToDirectLinkSwitchClickListener(SwitchToDirectLinkBottomSheet switchToDirectLinkBottomSheet) {
        this.target = switchToDirectLinkBottomSheet;
    }

    @Override
    public final void a(View view) {
        target.switchToDirectLink();
    }
}
