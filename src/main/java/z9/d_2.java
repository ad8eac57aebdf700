/*
 * When run, shows or hides the activities screen's connecting card according to flag. kind picks
 * the branch, but the only branch is default, so every kind reaches it.
 */
package z9;

import android.view.View;

import com.valtalix.ixpandcharger.ui.fragments.ActivitiesFragment;

/**
 * UI step posted to the main thread, chosen by kind (1 is the activities screen) with a flag
 * handed along.
 */
public final class d_2 implements Runnable {
    public final int kind;
    public final Object target;
    public final boolean flag;

    public d_2(int kind, Object target, boolean flag) {
        this.kind = kind;
        this.target = target;
        this.flag = flag;
    }

    @Override
    public final void run() {
        switch (kind) {
            default: {
                // target must be an ActivitiesFragment; touching its view means run() belongs on
                // the main thread.
                ActivitiesFragment fragment = (ActivitiesFragment) target;
                // While a reconnect or a new discovery runs, the connecting card stands in for
                // the error banner hidden just before; false hides it again.
                fragment.connectingToChargerCard.setVisibility(flag ? View.VISIBLE : View.GONE);
                return;
            }
        }
    }
}
