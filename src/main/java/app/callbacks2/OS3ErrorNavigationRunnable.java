/*
 * Navigates the manual Wi-Fi connection screen's navigation graph to the discovery error fragment,
 * passing the stored error text in the arguments.
 */
package app.callbacks2;

import android.os.Bundle;
import android.text.TextUtils;

import com.valtalix.ixpandcharger.R;
import com.valtalix.ixpandcharger.ui.activities.ManualWiFiConnectionActivity;

import navigation.NavControllerFinder;

public final class OS3ErrorNavigationRunnable implements Runnable {
    public final ManualWiFiConnectionActivity activity;

    public OS3ErrorNavigationRunnable(ManualWiFiConnectionActivity manualWiFiConnectionActivity) {
        this.activity = manualWiFiConnectionActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Bundle bundle = new Bundle();
        ManualWiFiConnectionActivity manualWiFiConnectionActivity = this.activity;
        String str = manualWiFiConnectionActivity.os3Error;
        // An empty or null error is replaced by "NA", so the destination always receives a
        // non-empty string.
        if (TextUtils.isEmpty(str)) {
            str = "NA";
        }
        bundle.putString("EXTRA_KEY_OS3_ERROR", str);
        try {
            NavControllerFinder.findNavController(manualWiFiConnectionActivity, R.id.manual_wifi_connect).navigate(R.id.os3_discovery_error_fragment, bundle, null);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }
}
