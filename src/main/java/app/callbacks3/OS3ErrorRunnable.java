/*
 * Opens the OS3 discovery error screen in the discovery host, with arguments built by the caller.
 */
package app.callbacks3;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.navigation.NavOptions;
import androidx.navigation.Navigation;

import com.valtalix.ixpandcharger.R;

public final class OS3ErrorRunnable implements Runnable {
    public final Activity activity;
    /**
     * Passed to navigate unchanged; unlike the sidelink variant, nothing here adds the error key
     * or an NA default.
     */
    public final Bundle bundle;

    public OS3ErrorRunnable(FragmentActivity activity, Bundle bundle) {
        this.activity = activity;
        this.bundle = bundle;
    }

    @Override
    public final void run() {
        // Pops back to the direct-link password destination, inclusive.
        NavOptions navOptions = new NavOptions(false, false, R.id.direct_link_password_fragment, true, false, -1, -1, -1, -1);
        try {
            Navigation.findNavController(this.activity, R.id.discovery_parent_fragment)
                    .navigate(R.id.os3_discovery_error_fragment, bundle, navOptions);
        } catch (IllegalArgumentException exception) {
            exception.printStackTrace();
        }
    }
}
