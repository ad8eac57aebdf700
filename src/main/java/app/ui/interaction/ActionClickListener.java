/*
 * Handles clicks for many screens from one listener class. kind chooses which action runs, and
 * target is the adapter, view holder, activity or fragment that action needs. The actions include
 * connecting to a listed Bluetooth device, asking for a battery-optimization exemption, moving
 * between onboarding and setup screens, and persisting onboarding progress. Each instance is built
 * with a fixed kind and target, and onClick casts target to the type that kind expects.
 */
package app.ui.interaction;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.datastore.preferences.protobuf.j_2;

import com.valtalix.ixpandcharger.R;
import com.valtalix.ixpandcharger.adapters.BluetoothDeviceListAdapter;
import com.valtalix.ixpandcharger.ui.activities.BatteryUnrestrictedActivity;
import com.valtalix.ixpandcharger.ui.activities.ChargerPinUpdateActivity;
import com.valtalix.ixpandcharger.ui.activities.ChargerPinUpdateInfoActivity;
import com.valtalix.ixpandcharger.ui.activities.CustomerSupportActivity;
import com.valtalix.ixpandcharger.ui.activities.DontHaveWifiActivity;
import com.valtalix.ixpandcharger.ui.activities.HomeActivity;
import com.valtalix.ixpandcharger.ui.activities.LocalLoginActivity;
import com.valtalix.ixpandcharger.ui.activities.LocalStartMigrationActivity;
import com.valtalix.ixpandcharger.ui.activities.LocationPermissionActivity;
import com.valtalix.ixpandcharger.ui.activities.ProductGuideActivity;
import com.valtalix.ixpandcharger.ui.activities.SecuringBackUpActivity;
import com.valtalix.ixpandcharger.ui.activities.SetupAccountActivity;
import com.valtalix.ixpandcharger.ui.fragments.ConnectionTypeFragment;
import com.valtalix.ixpandcharger.ui.fragments.DirectLinkPasswordFragment;
import com.valtalix.ixpandcharger.ui.fragments.DiscoveryLoadingFragment;
import com.valtalix.ixpandcharger.ui.fragments.NetworkJoinErrorFragment;

import app.dorreza.DorrezaBleManager;

import app.charger.support.DeviceHelper;

import app.prefs.AppSettings;

import analytics.AnalyticsEvents;
import analytics.AnalyticsReporter;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * Branch selector read by onClick. Values 0 to 10 have their own case, and any other value
     * runs the default branch.
     */
    public final int kind;
    /**
     * Held as Object and cast per case. A target that does not match its kind fails with
     * ClassCastException on the first click.
     */
    public final Object target;

    public ActionClickListener(final int kind, final Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(final View v) {
        final int kind = this.kind;
        final Object target = this.target;
        switch (kind) {
            case 0: {
                final var holder = (BluetoothDeviceListAdapter.ViewHolder) target;
                final var adapter = holder.adapter;
                // A holder that is not bound to a row reports a negative position, and the click
                // is ignored.
                if (holder.getBindingAdapterPosition() < 0) {
                    break;
                }
                timber.log.Timber.Forest.d("onClick: %s", new Object[]{adapter.devices.get(holder.getBindingAdapterPosition())});
                try {
                    // The connect button is disabled before the connection attempt. If
                    // connectToDevice throws, the exception is only printed and the button stays
                    // disabled.
                    holder.btnConnect.setEnabled(false);
                    adapter.host.connectToDevice(adapter.devices.get(holder.getBindingAdapterPosition()));
                } catch (final Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case 1: {
                final var activity = (BatteryUnrestrictedActivity) target;
                // The flag is set before the settings request starts, so it is already true
                // whenever the activity next runs.
                activity.pendingSettingsReturn = true;
                final Intent intent = new Intent();
                // Asks the system to exempt this app from battery optimization; the package is
                // named through a "package:" URI.
                intent.setAction("android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS");
                intent.setData(Uri.parse("package:" + activity.getPackageName()));
                activity.startActivity(intent);
                break;
            }

            case 2: {
                final var activity = (ChargerPinUpdateInfoActivity) target;
                timber.log.Timber.Forest.d("onClickListener: launch ChargerPinUpdateActivity", new Object[0]);
                activity.startActivity(new Intent(activity, ChargerPinUpdateActivity.class));
                break;
            }

            case 3: {
                final var activity = (DontHaveWifiActivity) target;
                // Returns RESULT_OK to the caller and closes without a transition animation.
                activity.setResult(Activity.RESULT_OK);
                DeviceHelper.finishWithoutAnimation(activity);
                break;
            }

            case 4: {
                final var activity = (LocationPermissionActivity) target;
                activity.onContinueClick();
                break;
            }

            case 5: {
                final var pagerAdapter = (ProductGuideActivity.GuidePagerAdapter) target;
                final var context = pagerAdapter.activity;
                final var activity = context;
                // The tour-completed event is reported only while onboarding is not yet marked
                // complete.
                if (!AppSettings.isOnboardingCompleted()) {
                    final var category = AnalyticsEvents.AnalyticsCategory.ONBOARDING;
                    final var event = AnalyticsEvents.AnalyticsEvent.TOUR_COMPLETED;
                    AnalyticsReporter.reportSuccess(category, event, "Product tour completed");
                }
                AppSettings.onboardingStep = AppSettings.OnboardingStep.PRODUCT_TOUR_COMPLETED;
                final var editor = AppSettings.getPreferences().edit();
                // The step is stored by its enum name, so renaming the constant changes the stored
                // value.
                editor.putString("KEY_PRODUCT_TOUR_OB_COMPLETED", AppSettings.onboardingStep.name());
                editor.apply();
                final var intent = new Intent(activity, HomeActivity.class);
                // FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TASK
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                // The new-task and clear-task flags leave the home screen as the only activity in
                // a new task. The current activity is then finished as well.
                DeviceHelper.startActivityNoAnimation(activity, intent);
                activity.finish();
                break;
            }

            case 6: {
                final var fragment = (SecuringBackUpActivity) target;
                SecuringBackUpActivity.openManualWiFiConnection(fragment);
                break;
            }

            case 7: {
                final var activity = (SetupAccountActivity) target;
                AppSettings.isOnboardingCompleted();
                final var act = AppSettings.getLocalAccount();
                // Only a secure local account leads anywhere; with no account or an insecure one,
                // the tap does nothing.
                if (act != null && act.isSecure()) {
                    final var act2 = AppSettings.getLocalAccount();
                    // An empty decrypted value sends the user to local login; otherwise migration
                    // starts.
                    if (act2.getDecryptedValue().isEmpty())
                        DeviceHelper.startActivityNoAnimation(activity, new Intent(activity, LocalLoginActivity.class));
                    else
                        DeviceHelper.startActivityNoAnimation(activity, new Intent(activity, LocalStartMigrationActivity.class));
                    break;
                } else
                    break;
            }

            case 8: {
                final var fragment = (ConnectionTypeFragment) target;
                // The progress message appears before the read starts. The fragment is passed to
                // the read call.
                fragment.showProgressMessage(fragment.getString(R.string.str_reading_charger_wifi_mode));
                timber.log.Timber.Forest.d("readDorrezaSecurityType", new Object[0]);
                DorrezaBleManager.getInstance().readDorrezaSecurityType(fragment);
                break;
            }

            case 9: {
                final var fragment = (DirectLinkPasswordFragment) target;
                var editText = fragment.binding.etPassword;
                if (j_2.b(editText) == 8) {
                    fragment.state = 0;
                    fragment.refreshView();
                }
                break;
            }

            case 10: {
                final var fragment = (DiscoveryLoadingFragment) target;
                // The fragment's host activity serves both as the intent's context and as the
                // launcher.
                DeviceHelper.startActivityNoAnimation(fragment.getActivity(), new Intent(fragment.getActivity(), CustomerSupportActivity.class));
                break;
            }

            default: {
                // Every kind outside 0 to 10 lands here, so its target must be this fragment type.
                final var fragment = (NetworkJoinErrorFragment) target;
                fragment.navigateToConnecting(false);
                break;
            }
        }
    }
}
