/*
 * Runs sign-up, e-mail confirmation, sign-in, sign-out and backup unlock against an AccountStub
 * server started per test. Its base URL is written into the cloud host preference so the app's
 * HTTP clients reach it. Tests fill binding fields, click, and follow the activities and services
 * each screen starts through Robolectric's shadows. They then check the stub's accounts, links and
 * outbox, App.accessToken, or the app preferences. The helpers chain: signUp returns the
 * check-email intent, signedUp also follows the mailed link and lets that screen sign in, and
 * signOut confirms the dialog. Networks are cleared before each test, so online() must be called
 * before the sign-out and unlock flows.
 */
package com.valtalix.ixpandcharger.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import accountstub.AccountStub;
import app.device.Actions;
import app.prefs.AppSettings;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valtalix.ixpandcharger.App;
import com.valtalix.ixpandcharger.R;
import com.valtalix.ixpandcharger.ui.dialogs.MessageDialog;
import com.valtalix.ixpandcharger.ui.fragments.ActivitiesFragment;

import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;

import testing.AppState;

/**
 * The cloud account against the sign-in stand-in. Here Retrofit hands replies over on OkHttp's
 * threads (on a phone it is the main thread), so screens whose replies change views are started
 * without a window.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudAccountTest {
    /**
     * Provides the app state shared by every test here.
     */
    @Rule
    public final AppState state = new AppState();

    private AccountStub cloud;

    @Before
    public void startCloud() throws Exception {
        // Launched with port 0 and addressed only through baseUrl().
        cloud = AccountStub.launch(0);
        // commit, not apply, so the host is written before any screen reads it.
        AppSettings.getPrefs().edit().putString("key_cloud_host", cloud.baseUrl()).commit();
        // No cellular network: the app's clients use the default one.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).clearAllNetworks();
    }

    @After
    public void stopCloud() {
        // Stopped after each test, so every test gets a fresh stub with no accounts.
        cloud.stop();
    }

    /**
     * Sleeps before each idle to give OkHttp's threads time to post their replies. 200 rounds of
     * 50 ms bound the wait to about 10 s, and it returns quietly on timeout.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** A Wi-Fi network with internet, which the screens that sign in or out ask for. */
    private static void online() {
        // Registers one Wi-Fi network as the active one and gives it the internet capability.
        // Checks through either NetworkInfo or NetworkCapabilities then see a connection.
        ShadowConnectivityManager connectivity = shadowOf((ConnectivityManager) RuntimeEnvironment
                .getApplication().getSystemService(Context.CONNECTIVITY_SERVICE));
        Network wifi = ShadowNetwork.newInstance(ConnectivityManager.TYPE_WIFI);
        // Detailed state CONNECTED, Wi-Fi type, subtype 0, available, state CONNECTED.
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        connectivity.addNetwork(wifi, info);
        connectivity.setActiveNetworkInfo(info);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        connectivity.setNetworkCapabilities(wifi, capabilities);
    }

    private static void confirmDialog(FragmentActivity activity) {
        // Idled first so the dialog fragment is attached before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // Takes fragment 0, which is the dialog only while it is the activity's single fragment.
        MessageDialog dialog = (MessageDialog) activity.getSupportFragmentManager().getFragments().get(0);
        dialog.getDialog().findViewById(R.id.tvOk).performClick();
    }

    private JsonObject call(Request.Builder request) throws Exception {
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            // Returns the parsed JSON object of a 2xx reply and null for any other status, so a
            // test can assert that a call was refused.
            return response.isSuccessful() ? JsonParser.parseString(response.body().string()).getAsJsonObject() : null;
        }
    }

    private JsonObject tokens(JsonObject grant) throws Exception {
        // POSTs the grant as JSON to the stub's token endpoint.
        return call(new Request.Builder().url(cloud.baseUrl() + "/authrouter/v9/identity/tokens")
                .post(RequestBody.create(grant.toString(), MediaType.get("application/json"))));
    }

    /** The refresh token the app saved when it signed in. */
    private static String refreshToken() {
        // Reads refresh_token from the token JSON the app stored; this throws if nothing is
        // stored.
        return JsonParser.parseString(AppSettings.getPrefs().getString("KEY_USER_AUTH_TOKENS", ""))
                .getAsJsonObject().get("refresh_token").getAsString();
    }

    /** Fills in and sends the sign-up form; returns the check-email screen it opens. */
    private static Intent signUp(String givenName, String familyName, String email, String password)
            throws Exception {
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        // The form's fields: first name, last name, e-mail, password, confirmation.
        signUp.binding.passwordInput.setText(givenName);
        signUp.binding.confirmInput.setText(familyName);
        signUp.binding.emailInput.setText(email);
        // The same password goes into both of the last two fields, so the confirmation matches.
        signUp.binding.nameInput.setText(password);
        signUp.binding.phoneInput.setText(password);
        signUp.binding.continueButton.performClick();
        // peek leaves the intent queued, so the get after it returns the same one.
        await(() -> shadowOf(signUp).peekNextStartedActivity() != null);
        return shadowOf(signUp).getNextStartedActivity();
    }

    /** Signs up and follows the mailed link; the check-email screen signs in and opens the next one. */
    private Intent signedUp(String givenName, String familyName, String email, String password) throws Exception {
        Intent checkEmail = signUp(givenName, familyName, email, password);
        // Requesting the link the stub recorded for the address confirms the account, as following
        // it in the mail would; the reply is ignored.
        call(new Request.Builder().url(cloud.lastLink(email)));
        // Started only after the link is followed, so the account is already confirmed when the
        // screen first resumes.
        CheckEmailActivity activity =
                Robolectric.buildActivity(CheckEmailActivity.class, checkEmail).create().start().resume().get();
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Signs out on the account screen; returns the home screen it opens. */
    private static Intent signOut(UserAccountActivity activity) throws Exception {
        // Returns the intent for the screen opened after the sign-out dialog is confirmed.
        activity.binding.btnSignOut.performClick();
        confirmDialog(activity);
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Idles first so fragment transactions from setup are committed; returns null if no
     * ActivitiesFragment is attached.
     */
    private static ActivitiesFragment activities(HomeActivity home) {
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ActivitiesFragment) {
                return (ActivitiesFragment) fragment;
            }
        }
        return null;
    }

    /**
     * Returns right after the click. The reply arrives on another thread, so callers wait on what
     * it changes.
     */
    private static LogInActivity logIn(String email, String password) {
        LogInActivity activity = Robolectric.buildActivity(LogInActivity.class).setup().get();
        activity.binding.emailInput.setText(email);
        activity.binding.passwordInput.setText(password);
        activity.binding.loginButton.performClick();
        return activity;
    }

    @Test
    public void afterSignOutTheLogInCardSignsInAgainAndHandsTheSecretToLocalSignUp() throws Exception {
        signedUp("Ann", "Lee", "ann@example.com", "Secret123");
        online();
        // Started without visible(), so the reply thread may change its views.
        Intent signedOut = signOut(Robolectric.buildActivity(UserAccountActivity.class).create().start().resume().get());
        // The home screen is started with the sign-out intent and its extras.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, signedOut).setup().get();
        ActivitiesFragment activities = activities(home);
        // After signing out, the activities tab offers the log-in card.
        assertEquals(View.VISIBLE, activities.loginCard.getVisibility());
        activities.loginCard.findViewById(R.id.tvOk).performClick();
        assertEquals(LogInActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // Signs in again with the same account after the sign-out.
        LogInActivity activity = logIn("ann@example.com", "Secret123");
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LocalSignUpActivity.class.getName(), next.getComponent().getClassName());
        // The OLD_PASSPHRASE extra must equal the secret the stub keeps for the account.
        assertEquals(cloud.accounts.get("ann@example.com").secrets.get("vendor.example"),
                next.getStringExtra("OLD_PASSPHRASE"));
        assertEquals(true, next.getBooleanExtra("EXTRA_KEY_IS_MIGRATION_FLOW", false));
        // A fresh home screen without extras shows the signed-in user in the drawer and hides the
        // account card.
        HomeActivity signedIn = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals("Ann", signedIn.tvNavUserName.getText().toString());
        assertEquals(View.GONE, signedIn.mUserAccountMaterialCardView.getVisibility());
    }

    @Test
    public void logInRefusesAnEmptyEmailAWrongPasswordAndAnUnconfirmedAccount() throws Exception {
        // Signs up without following the link, so the account stays unconfirmed.
        signUp("Bob", "Ray", "bob@example.com", "Secret123");
        // An empty e-mail is stopped by the form: the field shows an error and the button stays
        // visible.
        LogInActivity empty = logIn("", "Secret123");
        assertNotNull(empty.binding.emailLayout.getError());
        assertEquals(View.VISIBLE, empty.binding.loginButton.getVisibility());
        // A wrong password, then the right one for the unconfirmed account. Both must leave no
        // access token and start no screen, and each wait ends once the button is visible again.
        for (String password : new String[] {"Wrong1234", "Secret123"}) {
            LogInActivity activity = logIn("bob@example.com", password);
            await(() -> activity.binding.loginButton.getVisibility() == View.VISIBLE);
            assertNull(App.accessToken);
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
    }

    @Test
    public void signUpMailsAConfirmationAndCheckEmailSignsInOnceItIsFollowed() throws Exception {
        Intent checkEmail = signUp("Cat", "Ng", "cat@example.com", "Secret123");
        assertEquals(CheckEmailActivity.class.getName(), checkEmail.getComponent().getClassName());
        // The stub stored the first name typed into the form.
        assertEquals("Cat", cloud.accounts.get("cat@example.com").givenName);

        // The controller is kept so that the screen can be paused and resumed later.
        ActivityController<CheckEmailActivity> controller =
                Robolectric.buildActivity(CheckEmailActivity.class, checkEmail).create().start().resume();
        CheckEmailActivity activity = controller.get();
        // Waits until dataLayout is shown; no access token is set at that point.
        await(() -> activity.binding.dataLayout.getVisibility() == View.VISIBLE);
        assertNull(App.accessToken);

        // The user follows the link in the mail, then comes back to the screen.
        call(new Request.Builder().url(cloud.lastLink("cat@example.com")));
        // Pausing and resuming runs the screen's resume path again, as coming back from the mail
        // would.
        controller.pause().resume();
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LocalSignUpActivity.class.getName(), next.getComponent().getClassName());
        assertNotNull(App.accessToken);

        // The user sets the local password; the home screen's drawer then shows the account.
        LocalSignUpActivity local = Robolectric.buildActivity(LocalSignUpActivity.class, next).setup().get();
        local.binding.passwordInput.setText("Local123");
        local.binding.rePasswordInput.setText("Local123");
        local.binding.confirmButton.performClick();
        // With matching local passwords the screen finishes at once.
        assertTrue(local.isFinishing());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals("Cat", home.tvNavUserName.getText().toString());
        assertEquals("cat@example.com", home.tvNavUserEmail.getText().toString());
    }

    @Test
    public void homeCardOfAnUnconfirmedAccountSendsTheConfirmationMailAgain() throws Exception {
        signUp("Fay", "Orr", "fay@example.com", "Secret123");
        // The link from sign-up, kept to compare with the one the resend produces.
        String firstLink = cloud.lastLink("fay@example.com");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ActivitiesFragment activities = activities(home);
        assertEquals(View.VISIBLE, activities.verifyAccountCard.getVisibility());
        activities.verifyAccountCard.findViewById(R.id.tvResendEmail).performClick();
        // The resend is done once the stub's last link for the address differs from the first.
        await(() -> !firstLink.equals(cloud.lastLink("fay@example.com")));
        assertNotEquals(firstLink, cloud.lastLink("fay@example.com"));
    }

    @Test
    public void signUpRefusesAnEmptyEmailAndMismatchedPasswords() throws Exception {
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        signUp.binding.passwordInput.setText("Cat");
        signUp.binding.confirmInput.setText("Ng");
        signUp.binding.nameInput.setText("Secret123");
        // The e-mail is left empty and the two password fields differ by one character, so both
        // errors are expected.
        signUp.binding.phoneInput.setText("Secret124");
        signUp.binding.continueButton.performClick();
        // A fixed sleep and a single idle, since the test expects nothing to happen.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(signUp.binding.emailLayout.getError());
        assertNotNull(signUp.binding.phoneLayout.getError());
        // No account reached the stub.
        assertTrue(cloud.accounts.isEmpty());
    }

    /** The reset screen only hands its result back: it has no field and calls no service. */
    @Test
    public void forgottenPasswordOpensTheResetScreenWhichReturnsItsResult() {
        LogInActivity logIn = Robolectric.buildActivity(LogInActivity.class).setup().get();
        // The secondary button on the log-in screen opens the reset screen.
        logIn.binding.secondaryButton.performClick();
        Intent reset = shadowOf(logIn).getNextStartedActivity();
        assertEquals(PasswordResetActivity.class.getName(), reset.getComponent().getClassName());

        PasswordResetActivity activity = Robolectric.buildActivity(PasswordResetActivity.class, reset).setup().get();
        activity.findViewById(R.id.btnAct).performClick();
        // The screen's only button finishes it with result code 101.
        assertEquals(101, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        // The stub sent no mail.
        assertTrue(cloud.outbox.isEmpty());
    }

    /** Changing the password only checks the two fields: the screen calls no service. */
    @Test
    public void changePasswordWaitsForEightCharactersAndRefusesMismatchedPasswords() {
        ChangePasswordActivity activity = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        activity.binding.newPasswordEdit.setText("Secret12");
        // The retyped password is 7 characters, below the eight needed, so the button stays
        // disabled.
        activity.binding.retypePasswordEdit.setText("Secret1");
        assertFalse(activity.binding.actionButton.isEnabled());
        // Eight characters but different from the new password, so the click shows the mismatch
        // error.
        activity.binding.retypePasswordEdit.setText("Secret13");
        activity.binding.actionButton.performClick();
        assertNotNull(activity.binding.confirmPasswordLayout.getError());
    }

    @Test
    public void drawerAndAccountScreenShowTheUserAndSignOutRevokesTheSession() throws Exception {
        signedUp("Dan", "Fox", "dan@example.com", "Secret123");
        // Read before signing out so that it can be tried against the stub afterwards.
        String refreshToken = refreshToken();
        online();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Dan", home.tvNavUserName.getText().toString());
        assertEquals("dan@example.com", home.tvNavUserEmail.getText().toString());
        home.findViewById(R.id.rlUserAccount).performClick();
        Intent account = shadowOf(home).getNextStartedActivity();
        assertEquals(UserAccountActivity.class.getName(), account.getComponent().getClassName());

        // Created, started and resumed without visible(), so the sign-out reply thread may change
        // its views.
        UserAccountActivity activity =
                Robolectric.buildActivity(UserAccountActivity.class, account).create().start().resume().get();
        assertEquals("Dan", activity.binding.tvGivenName.getText().toString());
        assertEquals("Fox", activity.binding.tvFamilyName.getText().toString());
        assertEquals("dan@example.com", activity.binding.tvEmail.getText().toString());

        Intent next = signOut(activity);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // The home intent carries the sign-out flag.
        assertTrue(next.getBooleanExtra("EXTRA_KEY_USER_LOGOUT", false));
        HomeActivity signedOut = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        assertEquals(View.GONE, signedOut.llUserProfile.getVisibility());
        assertEquals(View.VISIBLE, signedOut.mUserAccountMaterialCardView.getVisibility());
        SharedPreferences prefs = AppSettings.getPrefs();
        // Sign-out leaves both the manual-logout flag and the login-required flag set.
        assertTrue(prefs.getBoolean("KEY_IS_USER_MANUALLY_LOGGED_OUT", false));
        assertTrue(prefs.getBoolean("key_login_required", false));
        JsonObject refresh = new JsonObject();
        refresh.addProperty("grant_type", "refresh_token");
        refresh.addProperty("refresh_token", refreshToken);
        // tokens() returns null, so the stub refused the refresh token after sign-out.
        assertNull(tokens(refresh));
    }

    @Test
    public void signOutOfflineOnlyExplainsThatANetworkIsNeeded() throws Exception {
        signedUp("Dan", "Fox", "dan@example.com", "Secret123");
        String refreshToken = refreshToken();
        // No online() call, so the connectivity manager has no network.
        UserAccountActivity activity = Robolectric.buildActivity(UserAccountActivity.class).setup().get();
        activity.binding.btnSignOut.performClick();
        confirmDialog(activity);
        // A fixed sleep and one idle, since nothing is expected to start.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        JsonObject refresh = new JsonObject();
        refresh.addProperty("grant_type", "refresh_token");
        refresh.addProperty("refresh_token", refreshToken);
        // The refresh token is still accepted, so the offline sign-out did not end the session.
        assertNotNull(tokens(refresh));
    }

    /**
     * Opens the unlock screen for a backup folder and its display name. It fills the form and
     * idles before clicking, so setup work posted to the main looper has run first.
     */
    private UnlockBackupActivity unlock(String email, String password) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UnlockBackupActivity.class)
                .putExtra("SELECTED_FOLDER_FOR_RESTORE_OPERATION", "/storage/Backups/Phone")
                .putExtra("SELECTED_FOLDER_NAME_FOR_RESTORE_OPERATION", "Phone");
        UnlockBackupActivity activity =
                Robolectric.buildActivity(UnlockBackupActivity.class, intent).create().start().resume().get();
        activity.binding.emailEdit.setText(email);
        activity.binding.passwordEdit.setText(password);
        shadowOf(Looper.getMainLooper()).idle();
        activity.binding.actionButton.performClick();
        return activity;
    }

    @Test
    public void unlockBackupSignsInFetchesTheSecretAndStartsTheRestore() throws Exception {
        // Added straight into the stub and marked confirmed, so the unlock needs no sign-up.
        AccountStub.Account account = cloud.add("eve@example.com", "Secret123", "Eve", "Kim");
        account.confirmed = true;
        online();
        UnlockBackupActivity activity = unlock("eve@example.com", "Secret123");
        confirmDialog(activity);
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);

        assertEquals(HomeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The account's secret is stored as the restore access token.
        assertEquals(account.secrets.get("vendor.example"),
                AppSettings.getPrefs().getString("key_wd_user_restore_access_token", null));
        Intent restore = shadowOf(activity).getNextStartedService();
        assertEquals(Actions.ACTION_RESTORE, restore.getAction());
        // The restore targets a path inside the selected folder, so it starts with that folder and
        // a slash.
        assertTrue(restore.getStringExtra("SELECTED_FOLDER_FOR_RESTORE_OPERATION").startsWith("/storage/Backups/Phone/"));
    }

    @Test
    public void unlockBackupRefusesAnEmptyEmailAndBringsTheFormBackOnAWrongPassword() throws Exception {
        cloud.add("eve@example.com", "Secret123", "Eve", "Kim").confirmed = true;
        online();
        UnlockBackupActivity empty = unlock("", "Secret123");
        assertNotNull(empty.binding.emailLayout.getError());
        // An empty e-mail stops at the form error: no dialog fragment is attached.
        assertTrue(empty.getSupportFragmentManager().getFragments().isEmpty());

        UnlockBackupActivity activity = unlock("eve@example.com", "Wrong1234");
        confirmDialog(activity);
        // The reply is handled on the HTTP client's thread: wait for both views it sets.
        await(() -> activity.binding.contentLayout.getVisibility() == View.VISIBLE
                && activity.binding.containerLayout.getVisibility() == View.GONE);
        // Asserted again because the wait above does not fail on timeout.
        assertEquals(View.GONE, activity.binding.containerLayout.getVisibility());
        // A refused sign-in leaves the restore title unset and stores no restore token.
        assertNull(UnlockBackupActivity.restoreTitle);
        assertNull(AppSettings.getPrefs().getString("key_wd_user_restore_access_token", null));
    }
}
