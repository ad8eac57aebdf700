/*
 * Maps each click to one of sixteen screen actions picked by actionId, casting the stored target
 * to the activity or fragment that action expects. Most cases forward to a method on that screen
 * or finish it with a result. The longer ones validate sign-up passwords, build an email-app
 * chooser, or send Wi-Fi credentials through the BLE manager after a password match. Ids 0 to 14
 * have their own case, and any other value retries discovery on an OS3DiscoveryErrorFragment; a
 * wrong pairing of actionId and target surfaces as a ClassCastException when the click happens.
 */
package app.callbacks2;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.valtalix.ixpandcharger.App;
import com.valtalix.ixpandcharger.R;
import com.valtalix.ixpandcharger.ui.activities.BluetoothPermissionActivity;
import com.valtalix.ixpandcharger.ui.activities.ChargerPinActivity;
import com.valtalix.ixpandcharger.ui.activities.ChargerPinLearnMoreActivity;
import com.valtalix.ixpandcharger.ui.activities.CheckEmailActivity;
import com.valtalix.ixpandcharger.ui.activities.CustomerSupportActivity;
import com.valtalix.ixpandcharger.ui.activities.HomeActivity;
import com.valtalix.ixpandcharger.ui.activities.LearnMoreActivity;
import com.valtalix.ixpandcharger.ui.activities.LocalSignUpActivity;
import com.valtalix.ixpandcharger.ui.activities.LogInActivity;
import com.valtalix.ixpandcharger.ui.activities.NoApAvailableActivity;
import com.valtalix.ixpandcharger.ui.activities.PasswordResetActivity;
import com.valtalix.ixpandcharger.ui.activities.ProductGuideOptionActivity;
import com.valtalix.ixpandcharger.ui.activities.ResetDeviceActivity;
import com.valtalix.ixpandcharger.ui.activities.SideLinkPasswordActivity;
import com.valtalix.ixpandcharger.ui.activities.StillCantFindChargerActivity;
import com.valtalix.ixpandcharger.ui.fragments.ChangePasswordFragment;
import com.valtalix.ixpandcharger.ui.fragments.ChooseNetworkFragment;
import com.valtalix.ixpandcharger.ui.fragments.OS3DiscoveryErrorFragment;

import app.cloudconfig.CloudConfigApiClient;
import app.device.Actions;
import app.device.DeviceConnectionManager;
import app.dorreza.DorrezaBleManager;
import app.dorreza.WifiRequestManager;
import app.callbacks.ConnectionResultCallback;
import logging.Logger;
import navigation.NavControllerFinder;
import app.prefs.AppSettings;
import app.charger.support.DeviceHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Click listener that runs the action selected by actionId on the given target screen.
 */
public final class DispatchingClickListener implements View.OnClickListener {
    /**
     * Values 0 to 14 pick a case; any other value, negative ones included, runs the default retry.
     */
    public final int actionId;
    public final Object target;

    public DispatchingClickListener(int actionId, Object target) {
        this.actionId = actionId;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (actionId) {
            case 0: {
                BluetoothPermissionActivity act = (BluetoothPermissionActivity) target;
                act.requestBluetoothPermission(false);
                return;
            }
            case 1: {
                ChargerPinLearnMoreActivity act = (ChargerPinLearnMoreActivity) target;
                DeviceHelper.launchActivity(act, new Intent(act, ChargerPinActivity.class));
                // The pin screen is launched before this screen finishes, so pressing back from it
                // does not return to the learn-more page.
                DeviceHelper.finishWithTransition(act);
                return;
            }
            case 2: {
                CheckEmailActivity act = (CheckEmailActivity) target;
                // The mailto VIEW intent only serves to find which installed apps handle email;
                // those apps are then opened through their launcher intents, with no address
                // filled in.
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("mailto:"));
                PackageManager packageManager = act.getPackageManager();
                List<ResolveInfo> list = packageManager.queryIntentActivities(intent, 0);
                // With no app able to handle the intent, the click does nothing.
                if (list.size() > 0) {
                    // The first mail app is the chooser target, the rest are offered as initial intents
                    Intent chooser = Intent.createChooser(packageManager.getLaunchIntentForPackage(list.get(0).activityInfo.packageName),
                            act.getString(R.string.str_open_with));
                    ArrayList<LabeledIntent> labeledIntents = new ArrayList<>();
                    // Starts at 1 because entry 0 already backs the chooser's main intent; with
                    // three mail apps, for example, entries 1 and 2 become labeled initial
                    // intents.
                    for (int i = 1; i < list.size(); i++) {
                        ResolveInfo info = list.get(i);
                        String packageName = info.activityInfo.packageName;
                        // getLaunchIntentForPackage can return null for a package without a
                        // launcher entry, and such a package is left out of the chooser.
                        Intent launchIntentForPackage = packageManager.getLaunchIntentForPackage(packageName);
                        if (launchIntentForPackage == null) {
                            continue;
                        }
                        labeledIntents.add(new LabeledIntent(launchIntentForPackage, packageName,
                                info.loadLabel(packageManager), info.icon));
                    }
                    // The labeled intents are passed as initial intents, so the chooser offers
                    // these apps alongside the one behind its main intent.
                    chooser.putExtra("android.intent.extra.INITIAL_INTENTS",
                            labeledIntents.toArray(new LabeledIntent[labeledIntents.size()]));
                    DeviceHelper.launchActivity(act, chooser);
                }
                return;
            }
            case 3: {
                HomeActivity act = (HomeActivity) target;
                act.onToolbarActionClicked();
                return;
            }
            case 4: {
                LearnMoreActivity act = (LearnMoreActivity) target;
                act.onBackPressed();
                return;
            }
            case 5: {
                LocalSignUpActivity act = (LocalSignUpActivity) target;
                // Both errors are cleared first; each field is then checked separately, so both
                // can show an error at once.
                act.binding.passwordLayout.setError(null);
                act.binding.rePasswordLayout.setError(null);
                // Ends as 1 only when both fields pass; any failed check sets it to 0 and nothing
                // later sets it back to 1.
                int valid;
                if (!TextUtils.isEmpty(act.binding.passwordInput.getText().toString().trim())
                        && androidx.datastore.preferences.protobuf.j_2.b(act.binding.passwordInput) != 0) {
                    // The first field passes when it is non-blank and the value returned for it is
                    // nonzero and at most 70; for example 12 passes, while 71 shows the sign-up
                    // password error.
                    if (androidx.datastore.preferences.protobuf.j_2.b(act.binding.passwordInput) <= 70) {
                        valid = 1;
                    } else {
                        act.binding.passwordLayout.setError(act.getString(R.string.str_signup_password_error));
                        valid = 0;
                    }
                } else {
                    act.binding.passwordLayout.setError(act.getString(R.string.str_pls_enter_password));
                    valid = 0;
                }
                if (!TextUtils.isEmpty(act.binding.rePasswordInput.getText().toString().trim())
                        && androidx.datastore.preferences.protobuf.j_2.b(act.binding.rePasswordInput) != 0) {
                    // The retype field uses the same checks but never sets valid to 1, so it can
                    // only keep or clear the first field's result.
                    if (androidx.datastore.preferences.protobuf.j_2.b(act.binding.rePasswordInput) > 70) {
                        act.binding.rePasswordLayout.setError(act.getString(R.string.str_signup_password_error));
                        valid = 0;
                    }
                } else {
                    act.binding.rePasswordLayout.setError(act.getString(R.string.str_pls_enter_password));
                    valid = 0;
                }
                // The mismatch check runs last and overwrites any earlier error on the retype
                // field; nothing proceeds while the two texts differ.
                if (!act.binding.passwordInput.getText().toString().equals(act.binding.rePasswordInput.getText().toString())) {
                    act.binding.rePasswordLayout.setError(act.getString(R.string.str_password_does_not_match));
                } else if (valid != 0) {
                    // When valid, there are three outcomes: a value of at least 6 while not
                    // migrating registers the account; otherwise, if neither migrating nor in
                    // device setup, both fields get the length error; in every other case the
                    // device connection starts. A value of 4 during device setup, not migrating,
                    // therefore goes to the connection branch.
                    if (androidx.datastore.preferences.protobuf.j_2.b(act.binding.rePasswordInput) >= 6 && !act.isMigrating) {
                        act.registerAccount();
                    } else if (!act.isMigrating && !act.isDeviceSetup) {
                        act.hideProgress();
                        act.binding.passwordLayout.setError(act.getString(R.string.str_signup_password_length_error));
                        act.binding.rePasswordLayout.setError(act.getString(R.string.str_signup_password_length_error));
                    } else {
                        act.binding.webViewLayout.setVisibility(View.VISIBLE);
                        act.binding.confirmButton.setVisibility(View.GONE);
                        DeviceHelper.startLoadingAnimation(act.binding.webViewBg);
                        // Any earlier callback is removed before a new one is added, so repeated
                        // clicks do not leave several listeners on the shared
                        // DeviceConnectionManager.
                        if (act.vaultCallback != null) {
                            DeviceConnectionManager.getInstance().removeListener(act.vaultCallback);
                        }
                        act.vaultCallback = new ConnectionResultCallback(act, 1);
                        DeviceConnectionManager.getInstance().addListener(act.vaultCallback);
                        DeviceConnectionManager.getInstance().signUpInProgress = true;
                        AppSettings.setLocalSignUpStarted(true);
                        DeviceConnectionManager.getInstance().connect(false, false);
                    }
                }
                return;
            }
            case 6: {
                LogInActivity act = (LogInActivity) target;
                // Shows progress and queues the cloud call straight away; unlike the login case in
                // ActionClickListener, no field is validated here.
                act.binding.progressContainer.setVisibility(View.VISIBLE);
                act.binding.loginButton.setVisibility(View.GONE);
                DeviceHelper.startLoadingAnimation(act.binding.loadingAnimation);
                CloudConfigApiClient.execute(new androidx.fragment.app.b1_2(act));
                return;
            }
            case 7: {
                NoApAvailableActivity act = (NoApAvailableActivity) target;
                act.finishWithResult(true);
                return;
            }
            case 8: {
                Activity act = (PasswordResetActivity) target;
                // Result code 101 is set in place of RESULT_OK or RESULT_CANCELED before the
                // screen finishes.
                act.setResult(101);
                DeviceHelper.finishWithTransition(act);
                return;
            }
            case 9: {
                ProductGuideOptionActivity act = (ProductGuideOptionActivity) target;
                act.openProductGuide("BackUp");
                return;
            }
            case 10:
                ((ResetDeviceActivity) target).onClick(v);
                return;
            case 11: {
                SideLinkPasswordActivity act = (SideLinkPasswordActivity) target;
                Intent intent = new Intent();
                // The typed password goes back under extra_password_key with RESULT_OK to the
                // activity that started this one.
                intent.putExtra("extra_password_key", act.binding.passwordField.getText().toString());
                act.setResult(Activity.RESULT_OK, intent);
                DeviceHelper.finishWithTransition(act);
                return;
            }
            case 12: {
                StillCantFindChargerActivity act = (StillCantFindChargerActivity) target;
                Logger.INSTANCE.debug("onCustomerSupport");
                Intent intent = new Intent(act, CustomerSupportActivity.class);
                intent.putExtra("KEY_CUSTOMER_SUPPORT", true);
                DeviceHelper.launchActivity(act, intent);
                return;
            }
            case 13: {
                ChangePasswordFragment act = (ChangePasswordFragment) target;
                // Credentials are sent only when both fields match, and the confirm field's text
                // is kept in directLinkPassword before the loading screen opens.
                if (act.binding.passwordInput.getText().toString().equals(act.binding.confirmPasswordInput.getText().toString())) {
                    act.directLinkPassword = act.binding.confirmPasswordInput.getText().toString();
                    // A navigation failure is printed and ignored, so the credentials are still
                    // sent even if the loading screen could not be shown.
                    try {
                        Bundle bundle = new Bundle();
                        bundle.putString("loading_header_text", act.getResources().getString(R.string.joining_network));
                        NavControllerFinder.find(act.getActivity(), act.navHostId).navigate(R.id.loading_fragment, bundle, null);
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                    String ssid = act.networkSsid;
                    // With a known SSID the credentials go straight to the BLE manager; with none,
                    // the fragment becomes ssidDelegate and a network list is requested instead,
                    // leaving the new password only in directLinkPassword.
                    if (ssid != null && !TextUtils.isEmpty(ssid)) {
                        String networkSsid = act.networkSsid;
                        String newPassword = act.binding.confirmPasswordInput.getText().toString();
                        DorrezaBleManager.getInstance().sendWifiCredentials(networkSsid, newPassword, act);
                    } else {
                        DorrezaBleManager.getInstance().ssidDelegate = act;
                        WifiRequestManager.getInstance(App.instance.getApplicationContext()).send(Actions.REQUEST_NETWORK_LIST, 0, 0);
                    }
                } else {
                    act.binding.confirmPasswordLayout.setError(act.getString(R.string.str_password_not_match));
                }
                return;
            }
            case 14: {
                ChooseNetworkFragment act = (ChooseNetworkFragment) target;
                // Uses the network and password already held on the fragment rather than reading
                // any input field.
                act.connectToNetwork(act.selectedNetwork, act.networkPassword);
                return;
            }
            default: {
                // Any actionId above 14 or below 0 lands here.
                OS3DiscoveryErrorFragment act = (OS3DiscoveryErrorFragment) target;
                act.retryDiscovery();
                return;
            }
        }
    }
}
