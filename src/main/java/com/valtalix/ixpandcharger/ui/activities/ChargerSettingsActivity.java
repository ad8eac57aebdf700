/*
 * Screen for the settings of a stored charger. onStart fills the name field, the Wi-Fi text views
 * and the location label from App.storageLocation and AppSettings each time the screen becomes
 * visible. The click handlers toggle name editing, open ChargerLocationActivity, or send the LED
 * identify command through WifiRequestManager. The edit icon's tag, "edit" or "done", is the only
 * state that tells the toggle which mode it is in, so onStart and onEditOrDoneClick must keep the
 * tag and the drawable in step.
 */
package com.valtalix.ixpandcharger.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valtalix.ixpandcharger.App;
import com.valtalix.ixpandcharger.R;

import delegates.LedFlashDelegate;
import app.dorreza.DorrezaBleManager;
import app.dorreza.WifiRequestManager;
import app.ui.binding.ChargerSettingsBindingBase;
import app.device.Actions;
import storage.ConnectionState;
import app.prefs.AppSettings;
import app.charger.support.DeviceHelper;

import java.util.ArrayList;

public class ChargerSettingsActivity extends AppCompatActivity {
	/**
	 * Set in onCreate. Every handler and onStart reach their views through it, so none of them may
	 * run before onCreate.
	 */
	public ChargerSettingsBindingBase binding;

	@Override
	public final void onBackPressed() {
		super.onBackPressed();
		DeviceHelper.finishWithoutAnimation(this);
	}

	@OnClick
	public void onChangeLocation() {
		Intent intent = new Intent(this, ChargerLocationActivity.class);
		DeviceHelper.startActivityNoAnimation(this, intent);
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The content view must be set before ButterKnife.bind, because bind looks up the
		// clickable views by id inside it.
		binding = DataBindingUtil.setContentView(this, R.layout.activity_charger_settings);
		ButterKnife.bind(this);
		setSupportActionBar(binding.toolbar);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// An empty title leaves the toolbar showing only the back drawable as the up indicator.
		getSupportActionBar().setTitle("");
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
	}

	@OnClick
	public void onEditOrDoneClick() {
		ImageView editOrDone = binding.editIcon;
		// The tag chooses the mode. "edit" means the field is locked and this click unlocks it.
		// Any other value, including a missing tag, falls to the else branch and locks it.
		String tagValue = (String) editOrDone.getTag();
		if (!TextUtils.isEmpty(tagValue) && (tagValue.equals("edit"))) {
			final int length;
			// The cursor goes after the last character, so a 7-character name gives
			// setSelection(7). A null text gives position 0 instead.
			if (binding.nameInput.getText() != null) {
				length = binding.nameInput.getText().length();
			} else {
				length = 0;
			}
			binding.nameInput.setEnabled(true);
			binding.nameInput.setSelection(length);
			editOrDone.setBackgroundResource(R.drawable.done);
			editOrDone.setTag("done");
			InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// SHOW_IMPLICIT makes this an implicit request, which the system may ignore.
			m.showSoftInput(binding.nameInput, InputMethodManager.SHOW_IMPLICIT);
		} else {
			binding.nameInput.setEnabled(false);
			editOrDone.setBackgroundResource(R.drawable.edit);
			editOrDone.setTag("edit");
		}
	}

	@OnClick
	public void onIdentifyChargerClick() {
		// Only a stored charger in state CONNECTED can be identified. A null storageLocation or
		// any other state shows the not-connected toast instead.
		if (App.storageLocation != null && App.storageLocation.state == ConnectionState.CONNECTED) {
			// Each click replaces any earlier delegate with one that tells the user the LED is blinking.
			DorrezaBleManager.getInstance().ledFlashDelegate = new LedBlinkCallback(this);

			// The hex payload is sent as the only entry of a one-element command list under
			// Actions.LED_IDENTIFY.
			final byte[] data = DorrezaBleManager.hexToBytes("6C6564");
			final ArrayList<byte[]> commandsList = new ArrayList<>();
			commandsList.add(data);
			WifiRequestManager.getInstance(App.instance.getApplicationContext()).sendCommands(Actions.LED_IDENTIFY, commandsList, 0, 0);
		} else {
			Toast.makeText(getApplicationContext(), getString(R.string.charger_not_connected), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// The up arrow behaves like the back button. The call still falls through to super, and
		// super's return value is what this method returns.
		if (id == android.R.id.home) {
			onBackPressed();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public final void onStart() {
		super.onStart();
		// A null storageLocation gives an empty name. An empty name leaves the field's current
		// text untouched.
		final String name = App.storageLocation != null ? App.storageLocation.name : "";
		if (!TextUtils.isEmpty(name)) {
			binding.nameInput.setText(App.storageLocation.name);
		}
		// Each start resets the field to locked mode, which matches the "edit" tag that
		// onEditOrDoneClick checks.
		binding.nameInput.setEnabled(false);
		binding.editIcon.setBackgroundResource(R.drawable.edit);
		binding.editIcon.setTag("edit");
		binding.ssidValue.setText(getString(R.string.str_ssid) + ":");
		binding.passwordValue.setText(" " + AppSettings.getSsid());
		binding.passwordLabel.setText(AppSettings.getPassword());
		// -1 is the default when no location has been saved and clears the label. Any other value
		// indexes Actions.LOCATIONS, so 2 shows LOCATIONS[2].
		int location = AppSettings.getPreferences().getInt("KEY_ONBOARDED_DEVICE_LOCATION", -1);
		if (location != -1) {
			binding.locationValue.setText(Actions.LOCATIONS[location]);
		} else {
			binding.locationValue.setText("");
		}
	}

	/**
	 * Flash delegate that tells the user the charger's LED is blinking: the toast is posted to the
	 * UI thread through androidx.activity.q_2 (kind 10).
	 */
	public static final class LedBlinkCallback implements LedFlashDelegate {
		public final ChargerSettingsActivity context;

		public LedBlinkCallback(ChargerSettingsActivity context) {
			this.context = context;
		}

		@Override
		public void didFlashLed() {
			// runOnUiThread runs the task at once when already on the main thread, and otherwise
			// queues it there.
			context.runOnUiThread(new androidx.activity.q_2(10, this));
		}
	}
}
