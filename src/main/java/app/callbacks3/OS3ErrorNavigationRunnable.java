/*
 * Opens the OS3 discovery error screen from the sidelink-already-connected screen, passing the
 * fragment's recorded error so the screen can show it.
 */
package app.callbacks3;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.navigation.NavOptions;
import androidx.navigation.Navigation;

import com.valtalix.ixpandcharger.R;
import com.valtalix.ixpandcharger.ui.fragments.SideLinkAlreadyConnectedFragment;

public final class OS3ErrorNavigationRunnable implements Runnable {
    public final SideLinkAlreadyConnectedFragment fragment;
    public final Activity activity;

    public OS3ErrorNavigationRunnable(SideLinkAlreadyConnectedFragment fragment, FragmentActivity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Pops back to the direct-link password destination, inclusive, as the error screen opens.
        NavOptions navOptions = new NavOptions(false, false, R.id.direct_link_password_fragment, true, false, -1, -1, -1, -1);
        Bundle bundle = new Bundle();
        SideLinkAlreadyConnectedFragment fragment = this.fragment;
        // TextUtils.isEmpty covers null as well as empty, so when no error was recorded the screen
        // gets NA.
        bundle.putString("EXTRA_KEY_OS3_ERROR", TextUtils.isEmpty(fragment.os3Error) ? "NA" : fragment.os3Error);
        try {
            Navigation.findNavController(this.activity, R.id.discovery_parent_fragment)
                    .navigate(R.id.os3_discovery_error_fragment, bundle, navOptions);
        } catch (IllegalArgumentException exception) {
            exception.printStackTrace();
        }
    }
}
