/*
 * Calls gotoAccountSetupScreens on the given join-password fragment when run;
 * JoinPasswordStatusRunnable posts it to the UI thread after it stores the storage location.
 */
package app.callbacks3;

import com.valtalix.ixpandcharger.ui.fragments.JoinSidelinkPasswordFragment;

public final class JoinPasswordBackRunnable implements Runnable {
    public final JoinSidelinkPasswordFragment fragment;

    public JoinPasswordBackRunnable(JoinSidelinkPasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.gotoAccountSetupScreens();
    }
}
