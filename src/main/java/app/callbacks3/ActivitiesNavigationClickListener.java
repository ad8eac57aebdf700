/*
 * Handles taps on two fragment buttons, chosen by the mode fixed at construction. Mode 0 reads the
 * payload as a connection-type string and opens the learn-more screen only for OS3. Any other mode
 * reads the payload as navigation options and moves the discovery host to the choose-network
 * screen with them.
 */
package app.callbacks3;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavOptions;
import androidx.navigation.Navigation;

import com.valtalix.ixpandcharger.R;
import com.valtalix.ixpandcharger.ui.activities.LearnMoreActivity;

public final class ActivitiesNavigationClickListener implements View.OnClickListener {
    public final int mode;
    public final Fragment fragment;
    /**
     * Its runtime type must match the mode: a String for mode 0, a NavOptions for any other mode.
     */
    public final Object payload;

    public ActivitiesNavigationClickListener(Fragment fragment, Object payload, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.payload = payload;
    }

    @Override
    public final void onClick(View view) {
        Fragment fragment = this.fragment;
        switch (this.mode) {
            case 0: {
                String connectionType = (String) this.payload;
                // Any type other than OS3, such as WIFI or BLE, makes the tap do nothing.
                if (connectionType.equals("OS3")) {
                    fragment.startActivity(new Intent(fragment.getActivity(), LearnMoreActivity.class));
                }
                return;
            }
            default: {
                NavOptions navOptions = (NavOptions) this.payload;
                try {
                    // The controller is looked up from the discovery_parent_fragment host in the
                    // fragment's activity, so this works only while that host is in the layout.
                    Navigation.findNavController(fragment.getActivity(), R.id.discovery_parent_fragment)
                            .navigate(R.id.choose_network_fragment, null, navOptions);
                } catch (IllegalArgumentException exception) {
                    exception.printStackTrace();
                }
                return;
            }
        }
    }
}
