/*
 * Dispatches button clicks for several onboarding, sign-up and setup screens. The clickType chosen
 * at construction decides which screen class target is cast to and what the click does. A
 * clickType must always be paired with a target of the matching class, or the cast throws
 * ClassCastException. Depending on the branch, it validates form input and shows errors on the
 * bound layouts, hands off to DeviceConnectionManager or a sign-up task, records backup-setup
 * completion in AppSettings, or starts the next activity through DeviceHelper without animation.
 */
package app.callbacks2;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.valtalix.ixpandcharger.App;
import com.valtalix.ixpandcharger.R;
import com.valtalix.ixpandcharger.ui.activities.CustomerSupportActivity;
import com.valtalix.ixpandcharger.ui.activities.HomeActivity;
import com.valtalix.ixpandcharger.ui.activities.LocalLoginActivity;
import com.valtalix.ixpandcharger.ui.activities.LocalRestoreInfoActivity;
import com.valtalix.ixpandcharger.ui.activities.LocalStartMigrationActivity;
import com.valtalix.ixpandcharger.ui.activities.LogInActivity;
import com.valtalix.ixpandcharger.ui.activities.NoApAvailableActivity;
import com.valtalix.ixpandcharger.ui.activities.ProductGuideActivity;
import com.valtalix.ixpandcharger.ui.activities.ProductGuideOptionActivity;
import com.valtalix.ixpandcharger.ui.activities.ReducePrivateAccessSignupActivity;
import com.valtalix.ixpandcharger.ui.activities.SetupAccountActivity;
import com.valtalix.ixpandcharger.ui.activities.SignUpActivity;
import com.valtalix.ixpandcharger.ui.fragments.BluetoothDeviceListFragment;
import com.valtalix.ixpandcharger.ui.fragments.ChooseNetworkFragment;

import java.util.regex.Pattern;

import analytics.AnalyticsEvents;
import analytics.AnalyticsReporter;
import app.auth.SignUpRequest;
import app.charger.support.DeviceHelper;
import app.cloudconfig.CloudConfigApiClient;
import app.device.DeviceConnectionManager;
import app.prefs.AppSettings;
import scheduling.SignUpTask;

/**
 * One listener class serves many buttons, and each instance carries its own branch and screen.
 */
public final class ClickHandler implements View.OnClickListener {
    /**
     * Selects the branch in onClick. Values 0 to 8 each name one screen type, and any other value
     * treats target as a ChooseNetworkFragment.
     */
    public final int clickType;
    /**
     * The screen the click acts on; its runtime class must match clickType.
     */
    public final Object target;

    public ClickHandler(int clickType, Object target) {
        this.clickType = clickType;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        // These three values are used only by the backup-setup branches 5 and 6, but they are
        // built for every click.
        AnalyticsEvents.AnalyticsEvent event = AnalyticsEvents.AnalyticsEvent.BACKUP_SETUP_COMPLETED;
        AnalyticsEvents.AnalyticsCategory category = AnalyticsEvents.AnalyticsCategory.ONBOARDING;
        AppSettings.BackupConfigState defaultState = AppSettings.BackupConfigState.BACKUP_CONFIGURED;
        switch (clickType) {
            case 0:
                LocalLoginActivity localLogin = (LocalLoginActivity) target;
                // The old error is cleared first so that a valid retry does not keep showing a
                // stale message.
                localLogin.binding.passwordLayout.setError(null);
                if (TextUtils.isEmpty(localLogin.binding.passwordEdit.getText().toString())) {
                    localLogin.binding.passwordLayout.setError(localLogin.getString(R.string.str_pls_enter_password));
                } else if (androidx.datastore.preferences.protobuf.j_2.b(localLogin.binding.passwordEdit) < 6) {
                    localLogin.binding.passwordLayout.setError(localLogin.getString(R.string.str_pls_enter_vaild_password));
                } else {
                    // The form is swapped for the content layout and its web view before the
                    // connection or restore work starts.
                    localLogin.binding.contentLayout.setVisibility(View.VISIBLE);
                    localLogin.binding.rootLayout.setVisibility(View.GONE);
                    DeviceHelper.initSpinnerWebView(localLogin.binding.webView);
                    // A restore login skips the device connection: it releases the vault and posts
                    // the result handling to the UI thread.
                    if (localLogin.isRestoreLogin) {
                        localLogin.releaseVault();
                        localLogin.runOnUiThread(new LocalLoginResultRunnable(localLogin));
                    } else {
                        // The listener from an earlier attempt is removed first, so repeated
                        // clicks never leave two listeners registered on the manager.
                        if (localLogin.vaultCallback != null) {
                            DeviceConnectionManager.getInstance().removeListener(localLogin.vaultCallback);
                        }
                        localLogin.vaultCallback = new ConnectionStateListener(0, localLogin);
                        DeviceConnectionManager.getInstance().addListener(localLogin.vaultCallback);
                        // Both in-progress flags are set before startConnectionProcess, so they
                        // are already in place when the connection begins.
                        DeviceConnectionManager.getInstance().isOnboardingInProgress = true;
                        AppSettings.setLocalLoginInProgress(true);
                        DeviceConnectionManager.getInstance().startConnectionProcess(false, false);
                    }
                }
                break;
            case 1:
                LocalRestoreInfoActivity restoreInfo = (LocalRestoreInfoActivity) target;
                int mask = LocalRestoreInfoActivity.DEFAULT_VALUE;
                restoreInfo.getClass();
                // Reopens the migration screen in restore mode. FLAG_ACTIVITY_FORWARD_RESULT
                // passes any result request this activity received on to the new one, and
                // finishing removes the info screen from the back stack.
                Intent restoreIntent = new Intent(restoreInfo, LocalStartMigrationActivity.class);
                restoreIntent.putExtra("extra_value_is_restore_login", true);
                restoreIntent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                DeviceHelper.startActivityNoAnimation(restoreInfo, restoreIntent);
                restoreInfo.finish();
                break;
            case 2:
                LogInActivity logIn = (LogInActivity) target;
                int logInFlag = LogInActivity.DEFAULT_VALUE;
                logIn.finish();
                break;
            case 3:
                NoApAvailableActivity noAp = (NoApAvailableActivity) target;
                int failCode = NoApAvailableActivity.NO_FLAGS;
                // Closes the screen and reports false to the caller.
                noAp.finishWithResult(false);
                break;
            case 4:
                ProductGuideActivity guide = (ProductGuideActivity) target;
                // The current page is passed so the guide can move to the next page or close.
                guide.advanceOrFinish(guide.currentPage);
                break;
            case 5:
                ReducePrivateAccessSignupActivity reduceSignup = (ReducePrivateAccessSignupActivity) target;
                int cancelCode = ReducePrivateAccessSignupActivity.NONE_CODE;
                reduceSignup.getClass();
                // Marks backup setup as done and no longer pending, stores BACKUP_CONFIGURED and
                // reports the completion event.
                AppSettings.setBackupSetupPending(false);
                AppSettings.setBackupSetupDone(true);
                AppSettings.setBackupConfigState(defaultState);
                AnalyticsReporter.reportSuccess(category, event, "Backup setup completed");
                // The product-guide option screen is shown until the guide has been shown once.
                // After that the click goes straight home, with NEW_TASK and CLEAR_TASK emptying
                // the back stack so Back cannot return to setup.
                if (!AppSettings.isProductGuideShown()) {
                    Intent productGuide = new Intent(reduceSignup, ProductGuideOptionActivity.class);
                    DeviceHelper.startActivityNoAnimation(reduceSignup, productGuide);
                } else {
                    Intent home = new Intent(reduceSignup, HomeActivity.class);
                    home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    DeviceHelper.startActivityNoAnimation(reduceSignup, home);
                }
                // Finishing after the start keeps this screen off the back stack in the guide path
                // as well.
                reduceSignup.finish();
                break;
            case 6:
                SetupAccountActivity setupAccount = (SetupAccountActivity) target;
                int acceptCode = SetupAccountActivity.NONE_CODE;
                setupAccount.getClass();
                // Same completion steps as type 5, except that this screen is not finished here.
                AppSettings.setBackupSetupPending(false);
                AppSettings.setBackupSetupDone(true);
                AppSettings.setBackupConfigState(defaultState);
                AnalyticsReporter.reportSuccess(category, event, "Backup setup completed");
                if (!AppSettings.isProductGuideShown()) {
                    Intent productGuide2 = new Intent(setupAccount, ProductGuideOptionActivity.class);
                    DeviceHelper.startActivityNoAnimation(setupAccount, productGuide2);
                } else {
                    Intent home2 = new Intent(setupAccount, HomeActivity.class);
                    home2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    DeviceHelper.startActivityNoAnimation(setupAccount, home2);
                }
                break;
            case 7:
                SignUpActivity signUp = (SignUpActivity) target;
                // Every field is checked even after one fails, so all errors show at once; valid
                // only decides whether the request is built.
                boolean valid = true;
                signUp.binding.passwordLayout.setError(null);
                signUp.binding.confirmLayout.setError(null);
                signUp.binding.emailLayout.setError(null);
                signUp.binding.nameLayout.setError(null);
                signUp.binding.phoneLayout.setError(null);
                // The first name is read from passwordInput. It is an error if it is blank after
                // trimming, if j_2.b returns 0, or if j_2.b returns more than 75.
                String firstName = signUp.binding.passwordInput.getText().toString().trim();
                if (TextUtils.isEmpty(firstName) || androidx.datastore.preferences.protobuf.j_2.b(signUp.binding.passwordInput) == 0) {
                    signUp.binding.passwordLayout.setError(signUp.getString(R.string.str_pls_enter_first_name));
                    valid = false;
                } else {
                    int max = 75;
                    if (androidx.datastore.preferences.protobuf.j_2.b(signUp.binding.passwordInput) > max) {
                        signUp.binding.passwordLayout.setError(signUp.getString(R.string.str_signup_first_name_error));
                        valid = false;
                    }
                }
                // The last name is read from confirmInput, with the same empty checks and the same
                // limit of 75.
                String lastName = signUp.binding.confirmInput.getText().toString().trim();
                if (TextUtils.isEmpty(lastName) || androidx.datastore.preferences.protobuf.j_2.b(signUp.binding.confirmInput) == 0) {
                    signUp.binding.confirmLayout.setError(signUp.getString(R.string.str_pls_enter_last_name));
                    valid = false;
                } else {
                    int max = 75;
                    if (androidx.datastore.preferences.protobuf.j_2.b(signUp.binding.confirmInput) > max) {
                        signUp.binding.confirmLayout.setError(signUp.getString(R.string.str_signup_last_name_error));
                        valid = false;
                    }
                }
                String email = signUp.binding.emailInput.getText().toString().trim();
                // The format check covers every email except a non-blank one whose measured length is zero
                if (TextUtils.isEmpty(email) || androidx.datastore.preferences.protobuf.j_2.b(signUp.binding.emailInput) != 0) {
                    // The format check reads the raw field text, not the trimmed copy.
                    if (!DeviceHelper.isValidEmail(signUp.binding.emailInput.getText().toString())) {
                        signUp.binding.emailLayout.setError(signUp.getString(R.string.str_pls_enter_correct_email));
                        valid = false;
                    }
                } else {
                    int max = 255;
                    if (androidx.datastore.preferences.protobuf.j_2.b(signUp.binding.emailInput) > max) {
                        signUp.binding.emailLayout.setError(signUp.getString(R.string.str_signup_email_error));
                        valid = false;
                    }
                }
                // The password is read from nameInput and its confirmation from phoneInput. Each
                // must be non-blank, and j_2.b must be at most 70.
                String password = signUp.binding.nameInput.getText().toString().trim();
                if (TextUtils.isEmpty(password) || androidx.datastore.preferences.protobuf.j_2.b(signUp.binding.nameInput) == 0) {
                    signUp.binding.nameLayout.setError(signUp.getString(R.string.str_pls_enter_password));
                    valid = false;
                } else {
                    int max = 70;
                    if (androidx.datastore.preferences.protobuf.j_2.b(signUp.binding.nameInput) > max) {
                        signUp.binding.nameLayout.setError(signUp.getString(R.string.str_signup_password_error));
                        valid = false;
                    }
                }
                String confirm = signUp.binding.phoneInput.getText().toString().trim();
                if (TextUtils.isEmpty(confirm) || androidx.datastore.preferences.protobuf.j_2.b(signUp.binding.phoneInput) == 0) {
                    signUp.binding.phoneLayout.setError(signUp.getString(R.string.str_pls_enter_password));
                    valid = false;
                } else {
                    int max = 70;
                    if (androidx.datastore.preferences.protobuf.j_2.b(signUp.binding.phoneInput) > max) {
                        signUp.binding.phoneLayout.setError(signUp.getString(R.string.str_signup_password_error));
                        valid = false;
                    }
                }
                // Compares the untrimmed texts, so a trailing space in only one of the two fields
                // counts as a mismatch.
                if (!signUp.binding.nameInput.getText().toString().equals(signUp.binding.phoneInput.getText().toString())) {
                    signUp.binding.phoneLayout.setError(signUp.getString(R.string.str_password_does_not_match));
                    valid = false;
                }
                if (valid) {
                    // Strength is tested only after every field passed, so phoneInput here equals
                    // nameInput. The rules are at least 8 characters, an upper-case and a
                    // lower-case letter in either order, and a digit: Abcdefg1 passes, while
                    // abcdefg1 fails the letter pattern.
                    String pwd = signUp.binding.phoneInput.getText().toString();
                    Pattern letterPattern = Pattern.compile("([A-Z].*[a-z]|[a-z].*[A-Z])");
                    Pattern digitPattern = Pattern.compile("\\d");
                    if (pwd.length() < 8 || !letterPattern.matcher(pwd).find() || !digitPattern.matcher(pwd).find()) {
                        // On a weak password both password fields get the format error and the
                        // form stays shown.
                        signUp.showContentView();
                        signUp.binding.nameLayout.setError(signUp.getString(R.string.str_wrong_password_format));
                        signUp.binding.phoneLayout.setError(signUp.getString(R.string.str_wrong_password_format));
                    } else {
                        signUp.binding.contentLayout.setVisibility(View.VISIBLE);
                        signUp.binding.formLayout.setVisibility(View.GONE);
                        DeviceHelper.initSpinnerWebView(signUp.binding.webView);
                        SignUpRequest signUpReq = new SignUpRequest();
                        SignUpRequest.UserProfile profile = new SignUpRequest.UserProfile();
                        // The untrimmed email and password are sent, with a device ID from
                        // generateRandomDeviceId, the fixed client ID 17001 and the terms marked
                        // accepted.
                        signUpReq.setEmail(signUp.binding.emailInput.getText().toString());
                        signUpReq.setPassword(signUp.binding.nameInput.getText().toString());
                        signUpReq.setDeviceId(DeviceHelper.generateRandomDeviceId());
                        int clientId = 17001;
                        signUpReq.setClientId(clientId);
                        signUpReq.setTosWasAccepted(Boolean.TRUE);
                        // The country comes from the application's current configuration locale,
                        // not from user input.
                        profile.setCountry(App.instance.getApplicationContext().getResources().getConfiguration().locale.getCountry());
                        profile.setFamilyName(signUp.binding.confirmInput.getText().toString());
                        profile.setGivenName(signUp.binding.passwordInput.getText().toString());
                        signUpReq.setProfile(profile);
                        // The request is not sent here. A SignUpTask holding the screen and the
                        // request is handed to CloudConfigApiClient.fetchConfigAsync.
                        CloudConfigApiClient.fetchConfigAsync(new SignUpTask(signUp, signUpReq));
                    }
                }
                break;
            case 8:
                BluetoothDeviceListFragment listFragment = (BluetoothDeviceListFragment) target;
                int flag = BluetoothDeviceListFragment.UNUSED_FLAG;
                // Opens customer support from the fragment's host activity.
                Activity context = listFragment.getActivity();
                Intent supportIntent = new Intent(listFragment.getActivity(), CustomerSupportActivity.class);
                DeviceHelper.startActivityNoAnimation(context, supportIntent);
                break;
            default:
                // Every clickType below 0 or above 8 lands here and is delegated to the fragment's
                // static handleClick.
                ChooseNetworkFragment networkFragment = (ChooseNetworkFragment) target;
                ChooseNetworkFragment.handleClick(networkFragment);
                break;
        }
    }
}
