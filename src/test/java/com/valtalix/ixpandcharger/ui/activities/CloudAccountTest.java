package com.valtalix.ixpandcharger.ui.activities;

import static org.junit.Assert.assertEquals;
import org.robolectric.util.ReflectionHelpers;
import butterknife.internal.DebouncingOnClickListener;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import androidx.work.impl.WorkManagerImpl;

import accountstub.AccountStub;
import app.cloudconfig.CloudConfigApiClient;
import app.prefs.AppSettings;

import com.valtalix.ixpandcharger.App;

import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CloudAccountTest {
    @Before
    public void armClicks() {
        // ButterKnife's click debouncer re-arms through the main looper, whose queue each test drops.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    private AccountStub cloud;

    @Before
    public void startCloud() throws Exception {
        cloud = AccountStub.launch(0);
        AppSettings.getPrefs().edit().putString("key_cloud_host", cloud.baseUrl()).commit();
        // No cellular network: the app's clients use the default one.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).clearAllNetworks();
    }

    @After
    public void reset() {
        cloud.stop();
        App.appConfig = null;
        App.accessToken = null;
        CloudConfigApiClient.authRetrofit = null;
        AppSettings.onboardingState = AppSettings.OnboardingState.NOT_INITIALIZED;
        AppSettings.chargerConfigState = AppSettings.ChargerConfigState.NOT_INITIALIZED;
        AppSettings.backupConfigState = AppSettings.BackupConfigState.NOT_INITIALIZED;
        WorkManagerImpl.setDelegate(null);
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private LogInActivity logIn(String email, String password) {
        AppSettings.getPrefs().edit().putString("key_user_account", "{\"email\":\"" + email + "\"}").commit();
        LogInActivity activity = Robolectric.buildActivity(LogInActivity.class).setup().get();
        activity.binding.emailInput.setText(email);
        activity.binding.passwordInput.setText(password);
        activity.binding.loginButton.performClick();
        return activity;
    }

    @Test
    public void loginFetchesTokenUserInfoAndSecretAndHandsTheSecretToLocalSignUp() throws Exception {
        AccountStub.Account account = cloud.add("ann@example.com", "Secret123", "Ann", "Lee");
        account.confirmed = true;
        LogInActivity activity = logIn("ann@example.com", "Secret123");
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LocalSignUpActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(account.secrets.get("vendor.example"), next.getStringExtra("OLD_PASSPHRASE"));
        assertEquals(true, next.getBooleanExtra("EXTRA_KEY_IS_MIGRATION_FLOW", false));
    }

    @Test
    public void wrongPasswordOrUnconfirmedEmailGetsNoTokenAndBringsTheFormBack() throws Exception {
        cloud.add("bob@example.com", "Secret123", "Bob", "Ray");
        for (String password : new String[] {"Wrong1234", "Secret123"}) {
            LogInActivity activity = logIn("bob@example.com", password);
            await(() -> activity.binding.loginButton.getVisibility() == android.view.View.VISIBLE);
            assertNull(App.accessToken);
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
    }

    @Test
    public void signUpMailsAConfirmationAndCheckEmailSignsInOnceItIsFollowed() throws Exception {
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        // The form's fields: first name, last name, e-mail, password, confirmation.
        signUp.binding.passwordInput.setText("Cat");
        signUp.binding.confirmInput.setText("Ng");
        signUp.binding.emailInput.setText("cat@example.com");
        signUp.binding.nameInput.setText("Secret123");
        signUp.binding.phoneInput.setText("Secret123");
        signUp.binding.continueButton.performClick();
        await(() -> shadowOf(signUp).peekNextStartedActivity() != null);
        Intent checkEmail = shadowOf(signUp).getNextStartedActivity();
        assertEquals(CheckEmailActivity.class.getName(), checkEmail.getComponent().getClassName());
        assertEquals("Cat", cloud.accounts.get("cat@example.com").givenName);

        ActivityController<CheckEmailActivity> controller =
                Robolectric.buildActivity(CheckEmailActivity.class, checkEmail).setup();
        CheckEmailActivity activity = controller.get();
        await(() -> activity.binding.dataLayout.getVisibility() == View.VISIBLE);
        assertNull(App.accessToken);

        // The user follows the link in the mail, then comes back to the screen.
        new OkHttpClient().newCall(new Request.Builder().url(cloud.lastLink("cat@example.com")).build()).execute().close();
        controller.pause().resume();
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(LocalSignUpActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNotNull(App.accessToken);
    }

    @Test
    public void signUpRefusesAnEmptyEmailAndMismatchedPasswords() throws Exception {
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        signUp.binding.passwordInput.setText("Cat");
        signUp.binding.confirmInput.setText("Ng");
        signUp.binding.nameInput.setText("Secret123");
        signUp.binding.phoneInput.setText("Secret124");
        signUp.binding.continueButton.performClick();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(signUp.binding.emailLayout.getError());
        assertNotNull(signUp.binding.phoneLayout.getError());
        assertTrue(cloud.accounts.isEmpty());
    }

    @Test
    public void changePasswordWaitsForEightCharactersAndRefusesMismatchedPasswords() {
        ChangePasswordActivity activity = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        activity.binding.newPasswordEdit.setText("Secret12");
        activity.binding.retypePasswordEdit.setText("Secret1");
        assertFalse(activity.binding.actionButton.isEnabled());
        activity.binding.retypePasswordEdit.setText("Secret13");
        activity.binding.actionButton.performClick();
        assertNotNull(activity.binding.confirmPasswordLayout.getError());
    }
}
