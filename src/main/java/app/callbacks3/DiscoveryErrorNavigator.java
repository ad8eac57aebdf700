/*
 * Navigates to the discovery error screen with the given arguments, choosing the nav host by the
 * host activity's type. Inside DiscoveryActivity it uses the discovery_parent_fragment host with
 * options naming the direct-link password fragment. In any other activity it uses the
 * charger-not-connected host with options naming that screen.
 */
package app.callbacks3;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.valtalix.ixpandcharger.R;
import com.valtalix.ixpandcharger.ui.activities.DiscoveryActivity;

import navigation.NavControllerFinder;
import androidx.navigation.NavOptions;

public final class DiscoveryErrorNavigator implements Runnable {
    public final Activity activity;

    public final Bundle args;

    public DiscoveryErrorNavigator(FragmentActivity activity, Bundle args) {
        this.activity = activity;
        this.args = args;
    }

    @Override
    public final void run() {
        if (activity instanceof DiscoveryActivity) {
            NavOptions options = new NavOptions(false, false, R.id.direct_link_password_fragment, true, false, -1, -1, -1, -1);

            // The Navigation library throws IllegalArgumentException from navigate when the
            // destination cannot be reached from the current graph; here the exception is printed
            // and swallowed, and the user stays on the current screen.
            try {
                NavControllerFinder.find(activity, R.id.discovery_parent_fragment).navigate(R.id.os3_discovery_error_fragment, args, options);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        } else {
            NavOptions options = new NavOptions(false, false, R.id.charger_not_connected_fragment, true, false, -1, -1, -1, -1);

            try {
                NavControllerFinder.find(activity, R.id.charger_not_connected_nav_host_fragment).navigate(R.id.os3_discovery_error_fragment, args, options);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }
}
