/*
 * Routes a click to one of thirteen screen actions chosen by actionId, casting the stored target
 * to the screen type that action expects. Each case reads that screen's fields or bindings, then
 * validates input, starts another activity through DeviceHelper.launchActivity, or navigates
 * within a fragment's nav graph. Only the code that builds the listener pairs actionId with a
 * target type, so a mismatched pair fails with a ClassCastException at click time, not at
 * construction. Ids 0 to 11 have their own case, and every other value falls through to the
 * pin-generated onboarding step.
 */
package app.callbacks2;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.valtalix.ixpandcharger.R;
import com.valtalix.ixpandcharger.ui.activities.ChangePasswordActivity;
import com.valtalix.ixpandcharger.ui.activities.ChargerPinUpdateActivity;
import com.valtalix.ixpandcharger.ui.activities.DontHaveDeviceActivity;
import com.valtalix.ixpandcharger.ui.activities.LetsFindChargerActivity;
import com.valtalix.ixpandcharger.ui.activities.LocalLoginActivity;
import com.valtalix.ixpandcharger.ui.activities.LocalRegistrationOptionActivity;
import com.valtalix.ixpandcharger.ui.activities.LocalStartMigrationActivity;
import com.valtalix.ixpandcharger.ui.activities.LogInActivity;
import com.valtalix.ixpandcharger.ui.activities.NoApAvailableActivity;
import com.valtalix.ixpandcharger.ui.activities.ProductGuideActivity;
import com.valtalix.ixpandcharger.ui.activities.ProductGuideOptionActivity;
import com.valtalix.ixpandcharger.ui.fragments.BluetoothDeviceListFragment;
import com.valtalix.ixpandcharger.ui.fragments.ChooseNetworkFragment;
import com.valtalix.ixpandcharger.ui.fragments.JoinSidelinkPasswordFragment;
import com.valtalix.ixpandcharger.ui.fragments.OS3DiscoveryErrorFragment;
import com.valtalix.ixpandcharger.ui.fragments.PinGeneratedFragment;

import account.UserAccount;
import analytics.AnalyticsEvents;
import analytics.AnalyticsReporter;
import app.auth.LoginRequest;
import app.cloudconfig.CloudConfigApiClient;
import app.dorreza.ScannedDevice;
import logging.Logger;
import navigation.NavControllerFinder;
import androidx.navigation.NavOptions;
import app.prefs.AppSettings;
import app.charger.support.DeviceHelper;

import java.util.List;

/**
 * Holds no state beyond its two final fields, so each instance is tied to one action on one
 * screen.
 */
public final class ActionClickListener implements View.OnClickListener {
    /**
     * Selects the switch case in onClick; any value outside 0 to 11, including a negative one,
     * runs the default branch.
     */
    public final int actionId;
    /**
     * Stored as Object and cast inside each case to the screen type that case needs.
     */
    public final Object target;

    public ActionClickListener(int actionId, Object target) { this.actionId = actionId; this.target = target; }

    @Override
    public final void onClick(View v) {
        switch (actionId) {
            case 0: {
                ChangePasswordActivity act = (ChangePasswordActivity) target;
                // Only the mismatch is acted on; when both fields match, this case does nothing
                // further and leaves any earlier error text in place.
                if (!act.binding.newPasswordEdit.getText().toString().equals(act.binding.retypePasswordEdit.getText().toString())) {
                    act.binding.confirmPasswordLayout.setError(act.getString(R.string.str_password_not_match));
                }
                return;
            }
            case 1: ((ChargerPinUpdateActivity) target).onBackPressed(); return;
            case 2: {
                LetsFindChargerActivity act = (LetsFindChargerActivity) target;
                DeviceHelper.launchActivity(act, new Intent(act, DontHaveDeviceActivity.class));
                return;
            }
            case 3: {
                LocalRegistrationOptionActivity act = (LocalRegistrationOptionActivity) target;
                UserAccount account = AppSettings.getAccount();
                // A stored account with an empty email opens local login; a null account, or one
                // with any non-empty email, opens the migration start screen.
                if (account != null && account.getEmail().isEmpty()) {
                    DeviceHelper.launchActivity(act, new Intent(act, LocalLoginActivity.class));
                } else {
                    DeviceHelper.launchActivity(act, new Intent(act, LocalStartMigrationActivity.class));
                }
                return;
            }
            case 4: {
                LogInActivity act = (LogInActivity) target;
                // Both errors are cleared first so that only the first failing check below leaves
                // a message; the checks run in order: email empty, email format, password empty,
                // then the value returned for the password field against 8.
                act.binding.emailLayout.setError(null);
                act.binding.passwordLayout.setError(null);
                if (TextUtils.isEmpty(act.binding.emailInput.getText().toString())) {
                    act.binding.emailLayout.setError(act.getString(R.string.str_pls_enter_email));
                } else if (!DeviceHelper.isValidEmail(act.binding.emailInput.getText().toString())) {
                    act.binding.emailLayout.setError(act.getString(R.string.str_pls_enter_valid_email));
                } else if (TextUtils.isEmpty(act.binding.passwordInput.getText().toString())) {
                    act.binding.passwordLayout.setError(act.getString(R.string.str_pls_enter_password));
                } else if (androidx.datastore.preferences.protobuf.j_2.b(act.binding.passwordInput) < 8) {
                    act.binding.passwordLayout.setError(act.getString(R.string.str_pls_enter_vaild_password));
                } else {
                    UserAccount account = AppSettings.getAccount();
                    // Unless skipAccountCheck is set, the typed email must equal the stored
                    // account's email, and with no stored account the check also fails, so the
                    // message is shown and no request is built.
                    if (!act.skipAccountCheck && (account == null || !account.getEmail().equals(act.binding.emailInput.getText().toString()))) {
                        act.runOnUiThread(new ShowMessageTask("Invalid email/password"));
                    } else {
                        // The login button is hidden while the progress view shows, so it cannot
                        // be tapped again while the request is queued.
                        act.binding.progressContainer.setVisibility(View.VISIBLE);
                        act.binding.loginButton.setVisibility(View.GONE);
                        DeviceHelper.startLoadingAnimation(act.binding.loadingAnimation);
                        LoginRequest request = new LoginRequest();
                        request.setEmail(act.binding.emailInput.getText().toString());
                        request.setPassword(act.binding.passwordInput.getText().toString());
                        request.prepare();
                        request.build();
                        CloudConfigApiClient.execute(new androidx.fragment.app.g_2(act, request));
                    }
                }
                return;
            }
            case 5: ((NoApAvailableActivity) target).finishWithResult(true); return;
            case 6: {
                ProductGuideActivity act = (ProductGuideActivity) target;
                // Re-shows the page held in currentPage rather than moving to another one.
                act.showPage(act.currentPage);
                return;
            }
            case 7: {
                ProductGuideOptionActivity act = (ProductGuideOptionActivity) target;
                String guideType = act.guideType;
                // Only the exact literal "BackUp" opens the backup guide; null or any other value
                // takes the Charger path.
                if (guideType != null && guideType.equals("BackUp")) {
                    act.openProductGuide("BackUp");
                } else {
                    // The tour-start event is logged only while the product tour is not yet marked
                    // as shown, so repeated clicks before that flag is set each log it.
                    if (!AppSettings.isProductTourShown()) {
                        AnalyticsReporter.logEvent(AnalyticsEvents.Category.ONBOARDING, AnalyticsEvents.Action.TOUR_STARTED, "Product tour started");
                    }
                    act.openProductGuide("Charger");
                }
                return;
            }
            case 8: {
                BluetoothDeviceListFragment fragment = (BluetoothDeviceListFragment) target;
                List<ScannedDevice> devices = fragment.devices;
                // Only the first scanned device is used; the button is disabled before connecting
                // so a second tap cannot start another connection, and with a null or empty list
                // the click does nothing.
                if (devices != null && devices.size() > 0) {
                    fragment.connectButton.setEnabled(false);
                    fragment.connectToDevice(fragment.devices.get(0));
                }
                return;
            }
            case 9: ChooseNetworkFragment.onJoinClicked((ChooseNetworkFragment) target); return;
            // Forwards to the join button's own click handler, so this view and that button share
            // one code path.
            case 10: ((JoinSidelinkPasswordFragment) target).binding.joinButton.performClick(); return;
            case 11: ((OS3DiscoveryErrorFragment) target).retryDiscovery(); return;

            default: {
                // Reached for any actionId above 11 or below 0, and the target must then be a
                // PinGeneratedFragment.
                Fragment fragment = (PinGeneratedFragment) target;
                Logger.INSTANCE.debug("proceedForOnboarding");
                SharedPreferences.Editor editor = AppSettings.getPreferences().edit();
                // The flag is saved with apply, which writes in the background, before navigation
                // is attempted.
                editor.putBoolean("KEY_HAS_SHOWN_CHARGER_PIN_SCREEN", true);
                editor.apply();
                Bundle bundle = new Bundle();
                bundle.putBoolean("from_pin_generated", true);
                // Positional NavOptions arguments: the third is the pop-up-to destination,
                // bluetooth_device_list_fragment, not inclusive, and each -1 leaves one of the
                // four transition animations unset.
                NavOptions options = new NavOptions(false, false, R.id.bluetooth_device_list_fragment, false, false, -1, -1,
                        -1, -1);
                // navigate throws IllegalArgumentException when the onboarding destination cannot
                // be reached from the current graph; the exception is only printed, so the click
                // then leaves just the saved flag behind.
                try {
                    NavControllerFinder.find(fragment.getActivity(), R.id.discovery_parent_fragment)
                            .navigate(R.id.onboarding_fragment, bundle, options);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
                return;
            }
        }
    }
}
