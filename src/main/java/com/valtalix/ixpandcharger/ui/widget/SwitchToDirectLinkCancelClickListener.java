package com.valtalix.ixpandcharger.ui.widget;

import a3.b_2;

import android.view.View;

/**
 * Forwards a click on the cancel row to cancelClicked, which closes the sheet.
 */
public final class SwitchToDirectLinkCancelClickListener extends b_2 {
    public final SwitchToDirectLinkBottomSheet target;

    public SwitchToDirectLinkCancelClickListener(SwitchToDirectLinkBottomSheet switchToDirectLinkBottomSheet) {
        this.target = switchToDirectLinkBottomSheet;
    }

    @Override
    public final void a(View view) {
        target.cancelClicked();
    }
}
