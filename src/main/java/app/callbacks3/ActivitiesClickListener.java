/*
 * Handles taps on the activities screen's failure banners, with the mode fixed at construction
 * choosing between a backup/restore failure banner and a connection error banner. The payload is
 * cast to the type that branch needs: a backup status in mode 0, a connection-type string
 * otherwise. The connection branch either opens a help or settings screen or restarts the link to
 * the charger, clearing the error banner when it does.
 */
package app.callbacks3;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.valtalix.ixpandcharger.R;
import com.valtalix.ixpandcharger.ui.activities.ChargerPinUpdateInfoActivity;
import com.valtalix.ixpandcharger.ui.activities.ManualWiFiConnectionActivity;
import com.valtalix.ixpandcharger.ui.fragments.ActivitiesFragment;

import app.prefs.AppSettings;
import app.charger.support.BackupNotifier;
import app.charger.support.DeviceHelper;

public final class ActivitiesClickListener implements View.OnClickListener {
    public final int mode;
    public final ActivitiesFragment fragment;
    /**
     * Its runtime type must match the mode: a BackupNotifier.Status2 for mode 0, a String for any
     * other mode.
     */
    public final Object payload;

    public ActivitiesClickListener(ActivitiesFragment fragment, Object payload, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.payload = payload;
    }

    @Override
    public final void onClick(View view) {
        ActivitiesFragment fragment = this.fragment;
        switch (this.mode) {
            case 0: {
                BackupNotifier.Status2 status = (BackupNotifier.Status2) this.payload;
                fragment.backupFailureBanner.setVisibility(View.GONE);
                // Any exception from building or launching the view intent is caught and its
                // message shown in a toast, so the tap never crashes the screen.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // NEW_TASK lets the URL open in an outside app such as a browser.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (status.isBackup) {
                        intent.setData(Uri.parse(fragment.getResources().getString(R.string.backup_fail_url)));
                    } else {
                        intent.setData(Uri.parse(fragment.getResources().getString(R.string.restore_fail_url)));
                    }
                    DeviceHelper.startActivitySafely(fragment.getActivity(), intent);
                } catch (Exception e) {
                    Toast.makeText(fragment.getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
                return;
            }
            default: {
                // A null payload here throws at the first equals call.
                String connectionType = (String) this.payload;
                // WIFI opens manual Wi-Fi setup; OS3 and BLE retry the charger link;
                // OS3_LOGIN_AUTH_ERROR opens the PIN update info; any other string does nothing.
                if (connectionType.equals("WIFI")) {
                    fragment.startActivity(new Intent(fragment.getActivity(), ManualWiFiConnectionActivity.class));
                } else if (!connectionType.equals("OS3") && !connectionType.equals("BLE")) {
                    if (connectionType.equals("OS3_LOGIN_AUTH_ERROR")) {
                        fragment.startActivity(new Intent(fragment.getActivity(), ChargerPinUpdateInfoActivity.class));
                    }
                } else {
                    // A remembered connected device is reconnected directly; with none, a fresh
                    // discovery is started instead.
                    if (AppSettings.getConnectedDevice() != null) {
                        fragment.reconnectCharger();
                    } else {
                        fragment.startChargerDiscovery();
                    }
                    fragment.connectionErrorBanner.setVisibility(View.GONE);
                    // The follow-up task is posted only while the activity exists and is not
                    // finishing.
                    if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                        fragment.getActivity().runOnUiThread(new z9.d_2(1, fragment, true));
                    }
                }
                return;
            }
        }
    }
}
