/*
 * Packages a continue-button enable or disable as a Runnable whose target type depends on mode.
 * Mode 0 styles an OtherNetworkActivity's button here; any other value hands the flag to
 * ChooseNetworkFragment.setContinueButtonEnabled.
 */
package com.valtalix.ixpandcharger.ui.activities;

import com.valtalix.ixpandcharger.R;
import com.valtalix.ixpandcharger.ui.fragments.ChooseNetworkFragment;
import androidx.core.content.ContextCompat;

/**
 * 此类负责更新 Activity Fragment 控件
 */
public final class ViewUpdateRunnable implements Runnable {
    public final int mode;
    /**
     * Must match mode, because run casts it to OtherNetworkActivity for 0 and to
     * ChooseNetworkFragment otherwise; a mismatch throws ClassCastException.
     */
    public final Object target;
    public final boolean enabled;

    public ViewUpdateRunnable(
            int mode,
            Object target,
            boolean enabled) {
        this.mode = mode;
        this.target = target;
        this.enabled = enabled;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        boolean enabled = this.enabled;
        Object target = this.target;
        switch (mode) {
            case 0: {
                OtherNetworkActivity activity = (OtherNetworkActivity) target;
                // 更新按钮状态
                if (enabled) {
                    // Alpha, enabled flag and rounded background change together so the button
                    // looks the way it behaves; the disabled state uses half alpha.
                    activity.mContinueButton.setAlpha(1f);
                    activity.mContinueButton.setEnabled(true);
                    activity.mContinueButton.setBackground(ContextCompat.getDrawable(activity, R.drawable.button_rounded_enabled));
                } else {
                    activity.mContinueButton.setAlpha(0.5f);
                    activity.mContinueButton.setEnabled(false);
                    activity.mContinueButton.setBackground(ContextCompat.getDrawable(activity, R.drawable.button_rounded_disabled));
                }
                break;
            }
            default: {
                ChooseNetworkFragment.setContinueButtonEnabled((ChooseNetworkFragment) target, enabled);
                break;
            }
        }
    }
}
