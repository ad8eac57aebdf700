/*
 * Opens the discovery error screen from the choose-network flow, passing the fragment's os3Error
 * under EXTRA_KEY_OS3_ERROR and using the nav host id the fragment reports.
 */
package app.callbacks3;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.valtalix.ixpandcharger.R;
import com.valtalix.ixpandcharger.ui.fragments.ChooseNetworkFragment;

import navigation.NavControllerFinder;
import androidx.navigation.NavOptions;

public final class ShowOs3ErrorRunnable implements Runnable {
    public final ChooseNetworkFragment fragment;

    public final Activity activity;

    public ShowOs3ErrorRunnable(ChooseNetworkFragment fragment, FragmentActivity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public final void run() {
        NavOptions navOptions = new NavOptions(false, false, R.id.choose_network_fragment, false, false, -1, -1, -1, -1);
        Bundle bundle = new Bundle();
        // A null or empty os3Error is sent as "NA", so the extra always holds a non-empty value.
        bundle.putString("EXTRA_KEY_OS3_ERROR", TextUtils.isEmpty(fragment.os3Error) ? "NA" : fragment.os3Error);

        // If navigate throws IllegalArgumentException, the exception is printed and the user stays
        // on the current screen.
        try {
            NavControllerFinder.find(activity, fragment.getNavHostId()).navigate(R.id.os3_discovery_error_fragment, bundle, navOptions);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }
}
