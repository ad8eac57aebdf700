/*
 * Turns a tap on one of the activities screen's banners or buttons into its action, chosen by the
 * mode fixed at construction. Each mode either hides a banner (sometimes also clearing the flag or
 * setting that made it show), opens a system or app screen, or toggles the details view. All state
 * it touches lives on the shared fragment, so the listener itself holds nothing beyond the mode
 * and fragment.
 */
package app.callbacks3;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.valtalix.ixpandcharger.App;
import com.valtalix.ixpandcharger.ui.activities.TransferToPCActivity;
import com.valtalix.ixpandcharger.ui.fragments.ActivitiesFragment;

import app.prefs.AppSettings;
import app.charger.support.DeviceHelper;

public final class ActivitiesButtonClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick; any value other than 0 to 4 falls into the transfer-to-PC
     * branch.
     */
    public final int mode;
    public final ActivitiesFragment fragment;

    public ActivitiesButtonClickListener(ActivitiesFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        ActivitiesFragment fragment = this.fragment;
        switch (this.mode) {
            case 0:
                fragment.infoBanner.setVisibility(View.GONE);
                // Besides hiding the view, the disabled state is written to settings, unlike the
                // warning banner in mode 3, which is only hidden.
                AppSettings.setInfoBannerEnabled(false);
                return;
            case 1:
                fragment.logoutBanner.setVisibility(View.GONE);
                // Removing the extra from the activity's intent means any later read of that
                // intent no longer sees the logout flag.
                fragment.getActivity().getIntent().removeExtra("EXTRA_KEY_USER_LOGOUT");
                return;
            case 2: {
                Intent intent = new Intent();
                intent.setAction("android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS");
                // The data URI names this app's own package, so the system dialog asks about this
                // app alone.
                intent.setData(Uri.parse("package:" + App.instance.getApplicationContext().getPackageName()));
                fragment.startActivity(intent);
                return;
            }
            case 3:
                fragment.warningBanner.setVisibility(View.GONE);
                return;
            case 4:
                ActivitiesFragment.toggleDetails(fragment.detailsView);
                return;
            default: {
                DeviceHelper.startActivitySafely(fragment.getActivity(), new Intent(fragment.getActivity(), TransferToPCActivity.class));
                fragment.transferToPcBanner.setVisibility(View.GONE);
                // Clearing the flag as well as hiding the view records that the banner was
                // dismissed, not just hidden for now.
                fragment.showTransferToPcBanner = false;
                return;
            }
        }
    }
}
