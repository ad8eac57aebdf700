/*
 * run reads ContactsRestoreFragment.DEFAULT_VALUE into a local and returns; it changes no state.
 */
package app.callbacks3;

import com.valtalix.ixpandcharger.ui.fragments.ContactsRestoreFragment;

public final class ContactsRestoreRunnable implements Runnable {
    @Override
    public final void run() {
        final int defaultValue = ContactsRestoreFragment.DEFAULT_VALUE;
    }
}
