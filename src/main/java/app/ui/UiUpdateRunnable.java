/*
 * Posting this, with any kind or flag, leaves the screen as it was. run reads only the static
 * ActivitiesFragment.defaultIndex and touches neither the held fragment nor any view, so posting
 * it repeatedly has no visible effect.
 */
package app.ui;

import com.valtalix.ixpandcharger.ui.fragments.ActivitiesFragment;

/**
 * UI-thread follow-up posted by the activities screen's observers. Kind 1 answers the contact
 * backup status; like its counterpart on the contacts screen (ContactsRestoreRunnable) it changes
 * nothing, the cards being driven by the progress observers instead.
 */
public final class UiUpdateRunnable implements Runnable {
    public final int kind;
    public final ActivitiesFragment fragment;
    public final boolean value;

    public UiUpdateRunnable(int kind, ActivitiesFragment fragment, boolean value) {
        this.kind = kind;
        this.fragment = fragment;
        this.value = value;
    }

    @Override
    public final void run() {
        final int defaultIndex = ActivitiesFragment.defaultIndex;
    }
}
