/*
 * Observer shared by two screens, chosen by the type given at construction. Type 0 closes a verify
 * activity on any change, and every other type has a contacts restore fragment post a restore
 * runnable to its UI thread.
 */
package app.callbacks2;

import androidx.lifecycle.Observer;

import app.callbacks3.ContactsRestoreRunnable;

import com.valtalix.ixpandcharger.ui.activities.VerifyPreviousBackedUpContentActivity;
import com.valtalix.ixpandcharger.ui.fragments.ContactsRestoreFragment;

public final class ActivityStateObserver implements Observer {
    public final int type;
    public final Object target;

    /**
     * The target must match the type, a verify activity for 0 and a contacts restore fragment
     * otherwise, or the cast in onChanged fails.
     */
    public ActivityStateObserver(int i, Object obj) {
        this.type = i;
        this.target = obj;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        int i = this.type;
        Object obj2 = this.target;
        switch (i) {
            case 0:
                VerifyPreviousBackedUpContentActivity verifyPreviousBackedUpContentActivity = (VerifyPreviousBackedUpContentActivity) obj2;
                Boolean bool = (Boolean) obj;
                int i2 = VerifyPreviousBackedUpContentActivity.DEFAULT_VALUE;
                // The emitted value is cast but not consulted, so any Boolean, true or false,
                // finishes the activity.
                verifyPreviousBackedUpContentActivity.finish();
                return;
            default:
                ContactsRestoreFragment contactsRestoreFragment = (ContactsRestoreFragment) obj2;
                ((Boolean) obj).booleanValue();
                // A detached fragment, or one whose activity is finishing, gets nothing posted.
                if (contactsRestoreFragment.getActivity() != null && !contactsRestoreFragment.getActivity().isFinishing()) {
                    contactsRestoreFragment.getActivity().runOnUiThread(new ContactsRestoreRunnable());
                    return;
                }
                return;
        }
    }
}
