/*
 * Kind-switched Runnable holding the activity only to look up the error text; any kind but 10 does
 * nothing.
 */
package uitasks;

import android.app.Activity;
import android.view.View;

import com.valtalix.ixpandcharger.R;
import com.valtalix.ixpandcharger.ui.fragments.JoinSidelinkPasswordFragment;

/**
 * Main-thread step with a target, a kind and the host activity. Kind 10: the charger kept
 * rejecting the home network password, so the password form is shown again with an error.
 */
public final class UiRunnable implements Runnable {
    public final Object target;
    public final int kind;
    public final Activity activity;

    public UiRunnable(Object target, int kind, Activity activity) {
        this.target = target;
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 10: {
                JoinSidelinkPasswordFragment fragment = (JoinSidelinkPasswordFragment) target;
                // Loading and failure views are hidden before the form is shown, so only the
                // password state is visible.
                fragment.binding.loadingView.setVisibility(View.GONE);
                fragment.binding.failureView.setVisibility(View.GONE);
                fragment.binding.passwordView.setVisibility(View.VISIBLE);
                // The error text comes from the activity's resources; target's binding must still
                // be set, or this throws NullPointerException.
                fragment.binding.passwordInput.setError(activity.getString(R.string.str_pls_enter_vaild_password));
                return;
            }
            default:
                return;
        }
    }
}
