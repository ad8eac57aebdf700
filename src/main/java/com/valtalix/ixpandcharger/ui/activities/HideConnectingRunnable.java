/*
 * Hides the connecting-to-charger area of a SecuringBackUpActivity when run.
 */
package com.valtalix.ixpandcharger.ui.activities;

import android.view.View;

public final class HideConnectingRunnable implements Runnable {
    public final SecuringBackUpActivity activity;

    public HideConnectingRunnable(SecuringBackUpActivity securingBackUpActivity) {
        activity = securingBackUpActivity;
    }

    @Override
    public final void run() {
        activity.clConnectingToChargerParent.setVisibility(View.GONE);
    }
}
