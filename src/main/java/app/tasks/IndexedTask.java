/*
 * A Runnable that switches on index. Only 11 acts, and every other index returns at once. Index 11
 * needs target to be a VaultSignUpListener, or the cast throws.
 */
package app.tasks;

import com.valtalix.ixpandcharger.ui.activities.LocalSignUpActivity;

/**
 * Background task; index picks the work and the type target is cast to.
 * 11: the local sign-up's vault password was changed, so the sign-up is finished on the UI
 * thread.
 */
public final class IndexedTask implements Runnable {
    public final int index;
    public final Object target;

    public IndexedTask(int index, Object target) {
        this.index = index;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (index) {
            case 11: {
                LocalSignUpActivity act = ((LocalSignUpActivity.VaultSignUpListener) target).activity;
                // runOnUiThread lets run be called from a background thread while performSignUp
                // still runs on the UI thread.
                act.runOnUiThread(act::performSignUp);
                return;
            }
            default:
                return;
        }
    }
}
