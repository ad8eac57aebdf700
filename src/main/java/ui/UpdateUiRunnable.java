/*
 * Captures the flag at construction so it can be delivered later; run() passes it with the cast
 * target to AboutActivity.setUpdateButtonState, and any kind but 1 is ignored.
 */
package ui;

import com.valtalix.ixpandcharger.ui.activities.AboutActivity;

/**
 * Main-thread step with a target, a flag and a kind. Kind 1: the about screen shows whether a
 * firmware update is available.
 */
public final class UpdateUiRunnable implements Runnable {
    public final Object target;
    public final boolean value;
    public final int kind;

    public UpdateUiRunnable(Object target, boolean value, int kind) {
        this.target = target;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 1:
                // target must be an AboutActivity, or the cast throws ClassCastException.
                AboutActivity.setUpdateButtonState((AboutActivity) target, value);
                return;
            default:
                return;
        }
    }
}
