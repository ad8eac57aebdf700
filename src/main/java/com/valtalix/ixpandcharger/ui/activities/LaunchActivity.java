/*
 * Runs the launch screen. onCreate inflates and binds the layout, hides the continue button,
 * welcome text and privacy text, notes the start time in seconds and starts LaunchDelayTask on its
 * own thread. showEulaOrNavigate either moves straight on when the eulaAccepted preference is
 * true, or reveals the three views with two tappable links in the privacy text. The continue
 * button passes acceptance on, starts power monitoring and moves on. navigateToNextScreen picks
 * the next activity from onboarding and configuration state in AppSettings, starts it and finishes
 * this screen.
 */
package com.valtalix.ixpandcharger.ui.activities;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.h_2;
import androidx.datastore.preferences.protobuf.g_2;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valtalix.ixpandcharger.App;
import com.valtalix.ixpandcharger.R;

import base.BaseActivity;
import app.callbacks2.LaunchDelayTask;
import logging.Logger;
import app.prefs.AppSettings;
import app.charger.support.DeviceHelper;
import app.charger.support.PowerMonitor;

public class LaunchActivity extends BaseActivity {
	public static final int DEFAULT_VALUE = 0;

	@BindView(R.id.btn_continue)
	Button btn_continue;
	@BindView(R.id.tvWelcome)
	TextView tvWelcome;
	@BindView(R.id.tvPrivacy)
	TextView tvPrivacy;
	/**
	 * Seconds from DeviceHelper.currentTimeSeconds; navigateToNextScreen subtracts it to get time
	 * on the welcome screen, e.g. a start of 1000 and navigation at 1012 sends 12.
	 */
	public long welcomeStartTime = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.tree.debug("LaunchActivity onCreate()");
		setContentView(R.layout.activity_launch);
		// ButterKnife.bind must follow setContentView so the ids in activity_launch exist when
		// btn_continue, tvWelcome and tvPrivacy are filled.
		ButterKnife.bind(this);
		// The three views stay invisible unless showEulaOrNavigate finds no acceptance, so a user
		// who already accepted never sees them.
		btn_continue.setVisibility(View.INVISIBLE);
		tvWelcome.setVisibility(View.INVISIBLE);
		tvPrivacy.setVisibility(View.INVISIBLE);
		welcomeStartTime = DeviceHelper.currentTimeSeconds();

		// Extras are null when the launch intent carries none; both flags default to false and
		// only choose a log line, with the firmware flag taking precedence when both are set.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			final boolean isFwUpdateNotificationTapped = extras.getBoolean("extra_is_fw_update_available_notification", false);
			final boolean isDisableBatteryRestrictionsNotificationTapped = extras.getBoolean("extra_is_disable_battery_restrictions_notification", false);
			if (isFwUpdateNotificationTapped) {
				Logger.tree.debug("LaunchActivity onCreate() : FW Update Notification Tapped");
			} else if (isDisableBatteryRestrictionsNotificationTapped) {
				Logger.tree.debug("LaunchActivity onCreate() : Disable Battery Restrictions Notification Tapped");
			}
		}
		// creationTime is in milliseconds, unlike welcomeStartTime, which is in seconds.
		long creationTime = System.currentTimeMillis();
		// LaunchDelayTask runs on a new background thread, so onCreate returns without waiting for
		// it.
		new Thread(new LaunchDelayTask(this, creationTime)).start();
	}

	@OnClick(R.id.btn_continue)
	public void onClickContinue() {
		// Passes the same eulaAccepted key that showEulaOrNavigate reads from
		// AppSettings.getPrefs.
		h_2.l("eulaAccepted", true);
		// Uses the application context, which outlives this activity, since navigateToNextScreen
		// finishes the activity right after.
		PowerMonitor.monitorPowerState(App.instance.getApplicationContext());
		navigateToNextScreen();
	}

	public static void showEulaOrNavigate(LaunchActivity launchActivity) {
		boolean isEulaAccepted = AppSettings.getPrefs().getBoolean("eulaAccepted", false);
		if (isEulaAccepted) {
			launchActivity.navigateToNextScreen();
		} else {
			launchActivity.btn_continue.setVisibility(View.VISIBLE);
			launchActivity.tvWelcome.setVisibility(View.VISIBLE);
			launchActivity.tvPrivacy.setVisibility(View.VISIBLE);
			SpannableString spannableString = new SpannableString(launchActivity.getResources().getString(R.string.str_licence_agreement_plain));
			LicenseLinkSpan licencelinkSpan = launchActivity.new LicenseLinkSpan(1);
			int k1 = launchActivity.getResources().getString(R.string.str_licence_agreement_plain).indexOf(launchActivity.getResources().getString(R.string.license_agreement_lookup));
			String s1 = launchActivity.getResources().getString(R.string.str_licence_agreement_plain);
			String s2 = launchActivity.getResources().getString(R.string.license_agreement_lookup);
			int k2 = s1.indexOf(s2);
			spannableString.setSpan(licencelinkSpan, k1, (s2.length() + k2), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			LicenseLinkSpan privacylinkSpan = launchActivity.new LicenseLinkSpan(2);
			int k3 = launchActivity.getResources().getString(R.string.str_licence_agreement_plain).indexOf(launchActivity.getResources().getString(R.string.privacy_statement_lookup));
			String s3 = launchActivity.getResources().getString(R.string.str_licence_agreement_plain);
			String s4 = launchActivity.getResources().getString(R.string.privacy_statement_lookup);
			int k4 = s3.indexOf(s4);
			spannableString.setSpan(privacylinkSpan, k3, (s4.length() + k4), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			launchActivity.tvPrivacy.setText(spannableString);
			// LinkMovementMethod is what lets the ClickableSpan receive taps, and the transparent
			// highlight avoids a coloured box while a link is pressed.
			launchActivity.tvPrivacy.setMovementMethod(LinkMovementMethod.getInstance());
			launchActivity.tvPrivacy.setHighlightColor(Color.TRANSPARENT);
		}
	}

	// Link type 1 opens the licence agreement, any other type the privacy statement.
	public final class LicenseLinkSpan extends ClickableSpan{
		public final int linkType;

		public LicenseLinkSpan(int linkType) {
			this.linkType = linkType;
		}

		@Override
		public void onClick(View view) {
			// Type 1 opens EULAActivity with the EULA file name under WEB_URL; the privacy branch
			// opens a web page through ACTION_VIEW in a new task.
			if (linkType == 1) {
				Intent intent = new Intent(LaunchActivity.this, EULAActivity.class);
				intent.putExtra("WEB_URL", getString(R.string.eula_file_name));
				DeviceHelper.startActivityNoAnimation(LaunchActivity.this, intent);
			} else {
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setData(Uri.parse("https://www.vendor.example/about/legal/privacy-global"));
					DeviceHelper.startActivityNoAnimation(LaunchActivity.this,intent);
				} catch (Exception e) {
					// Any exception from starting the viewer is shown as a short toast with its
					// message instead of propagating out of the click.
					Toast.makeText(LaunchActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			// The base call applies the link colour and underline; clearing the underline
			// afterwards keeps only the colour.
			super.updateDrawState(ds);
			ds.setUnderlineText(false);
		}
    }

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	public void navigateToNextScreen() {
		Intent intent;
		// Checks run in order: finished onboarding goes to HomeActivity; otherwise an unhandled
		// analytics permission with the ask flag (default true) goes to LocalyticsActivity;
		// otherwise the charger and backup configuration states decide.
		if (AppSettings.isOnboardingComplete()) {
			intent = new Intent(this, HomeActivity.class);
		} else if (!AppSettings.isLocalyticsPermissionHandled() && AppSettings.getPrefs().getBoolean("KEY_SHOULD_ASK_LOCALYTICS_PERMISSION", true)) {
			intent = new Intent(this, LocalyticsActivity.class);
			intent.putExtra("EXTRA_TIME_SPENT_ON_WELCOME",DeviceHelper.currentTimeSeconds() - welcomeStartTime);
		} else {
			// The charger state is read from preferences only while the static AppSettings value
			// is NOT_INITIALIZED. If the stored name is not a constant of the enum, valueOf
			// throws, the error is logged and the state stays NOT_INITIALIZED, so the next call
			// reads again and the flow goes to LetsFindChargerActivity.
			if (AppSettings.chargerConfigState == AppSettings.ChargerConfigState.NOT_INITIALIZED) {
				String storedState = AppSettings.getPrefs().getString("KEY_CHARGER_CONFIGURATION_OB_COMPLETED", "CHARGER_NOT_CONFIGURED");
				AppSettings.ChargerConfigState parsedState = AppSettings.ChargerConfigState.NOT_INITIALIZED;
				try {
					parsedState = AppSettings.ChargerConfigState.valueOf(storedState);
				} catch (Exception e) {
					Logger.tree.error(g_2.g(e, new StringBuilder("toChargerConfigurationOBStateEnum: Exception = ")));
				}
				AppSettings.chargerConfigState = parsedState;
			}
			if (AppSettings.chargerConfigState == AppSettings.ChargerConfigState.CHARGER_CONFIGURED) {
				if (AppSettings.backupConfigState == AppSettings.BackupConfigState.NOT_INITIALIZED) {
					// Loaded once in the same way through BackupConfigState.parse, with
					// BACKUP_NOT_CONFIGURED as the default string.
					AppSettings.backupConfigState = AppSettings.BackupConfigState.parse(AppSettings.getPrefs().getString("KEY_BACKUP_CONFIGURATION_OB_COMPLETED", "BACKUP_NOT_CONFIGURED"));
				}
				if(AppSettings.backupConfigState == AppSettings.BackupConfigState.BACKUP_CONFIGURED){
					if(!AppSettings.isChargerLocated()) {
						intent = new Intent(this, ProductGuideOptionActivity.class);
					}else{
						intent = new Intent(this, LetsFindChargerActivity.class);
					}
				}else {
					intent = new Intent(this, PermissionActivity.class);
				}
			} else {
				intent = new Intent(this, LetsFindChargerActivity.class);
			}
		}
		// Starting the next screen before finishing removes the launch screen from the back stack;
		// both steps skip the transition animation.
		DeviceHelper.startActivityNoAnimation(this, intent);
		DeviceHelper.finishWithoutAnimation(this);
	}
}
