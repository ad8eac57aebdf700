/*
 * Receives the outcome of setting a random direct-link password on the charger during onboarding.
 * Error and progress callbacks only log, and the firmware failure is also reported to analytics.
 * The success callback marks the user as primary and saves the fragment's Wi-Fi SSID with the
 * password captured at construction. It then resets the charger PIN screen flag and resumes
 * onboarding.
 */
package app.callbacks3;

import androidx.activity.o_2;

import analytics.AnalyticsEvents;
import analytics.AnalyticsReporter;
import delegates.DirectLinkDelegate;
import logging.Logger;
import app.prefs.AppSettings;
import com.valtalix.ixpandcharger.ui.fragments.OnboardingFragment;

public final class DirectLinkPasswordCallback implements DirectLinkDelegate {
    public final OnboardingFragment fragment;
    public final String password;

    public DirectLinkPasswordCallback(OnboardingFragment onboardingFragment, String str) {
        this.fragment = onboardingFragment;
        this.password = str;
    }

    @Override
    public final void onDirectLinkPasswordChanged(String str, int i) {
        // Error callbacks do not resume onboarding; only onSetDirectLinkPasswordSuccess does.
        String message = o_2.h("setDirectLinkRandomPassword : onError errorCode = ", i);
        Logger.instance.log(message, new Object[0]);
    }

    @Override
    public final void onDirectLinkConfigNotReady() {
        Logger.instance.log("setDirectLinkRandomPassword onDirectLinkConfigNotReady", new Object[0]);
    }

    @Override
    public final void onSetDirectLinkPasswordFailed() {
        Logger.instance.log("setDirectLinkRandomPassword : onSetDirectLinkPasswordFailed", new Object[0]);
        AnalyticsReporter.reportFailure(AnalyticsEvents.AnalyticsCategory.ONBOARDING, AnalyticsEvents.errorLabel(AnalyticsEvents.ErrorType.DIRECT_LINK_SETUP_ERROR), AnalyticsEvents.AnalyticsEvent.ONBOARDING_ERRORS, "Failed while setting the password on Charger - firmware response");
    }

    @Override
    public final void onSetDirectLinkPasswordSuccess() {
        Logger.instance.log("setDirectLinkRandomPassword : onSetDirectLinkPasswordSuccess", new Object[0]);
        // Preferences are written before continueOnboarding so they are already in place when
        // onboarding resumes; apply() updates the in-memory preferences at once and writes to disk
        // in the background.
        AppSettings.getPreferences().edit().putBoolean("KEY_PRIMARY_USER", true).apply();
        OnboardingFragment onboardingFragment = this.fragment;
        String str = onboardingFragment.wifiSsid;
        AppSettings.setDirectLinkSsid(str);
        AppSettings.setDirectLinkPassword(this.password);
        AppSettings.getPreferences().edit().putBoolean("KEY_HAS_SHOWN_CHARGER_PIN_SCREEN", false).apply();
        onboardingFragment.continueOnboarding();
    }

    @Override
    public final void onVerifyDirectLinkPassword(boolean z) {
    }

    @Override
    public final void onSetDirectLinkRequestSent() {
        Logger.instance.log("setDirectLinkRandomPassword : onSetDirectLinkRequestSent", new Object[0]);
    }
}
