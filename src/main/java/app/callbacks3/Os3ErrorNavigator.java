/*
 * Opens the discovery error screen from the direct-link password screen. It passes the fragment's
 * OS3 error text, or "NA" when that is null or empty, and pops back through the password screen
 * inclusively.
 */
package app.callbacks3;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.valtalix.ixpandcharger.R;
import com.valtalix.ixpandcharger.ui.fragments.DirectLinkPasswordFragment;

import navigation.NavControllerFinder;
import androidx.navigation.NavOptions;

public final class Os3ErrorNavigator implements Runnable {
    public final Activity activity;
    public final DirectLinkPasswordFragment fragment;

    public Os3ErrorNavigator(DirectLinkPasswordFragment fragment, FragmentActivity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public final void run() {
        final NavOptions navigationOptions = new NavOptions(
                false, false, R.id.direct_link_password_fragment, true, false,
                -1, -1, -1, -1);
        Bundle bundle = new Bundle();
        DirectLinkPasswordFragment fragment = this.fragment;
        bundle.putString("EXTRA_KEY_OS3_ERROR", TextUtils.isEmpty(fragment.os3Error) ? "NA" : fragment.os3Error);
        // navigate throws IllegalArgumentException when the destination cannot be reached from the
        // current one. The exception is printed and navigation is skipped.
        try {
            NavControllerFinder.find(this.activity, R.id.discovery_parent_fragment).navigate(R.id.os3_discovery_error_fragment, bundle, navigationOptions);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }
}
