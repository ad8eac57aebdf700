/*
 * Maps the checked radio button to a server type, then saves that type's firmware address in the
 * app preferences, where the dialog reads it back.
 */
package listeners;

import android.widget.RadioGroup;

import androidx.activity.h_2;

import com.valtalix.ixpandcharger.R;
import com.valtalix.ixpandcharger.ui.dialogs.FirmwareStagingUrlSelectionDialog;

import app.prefs.AppSettings;

/**
 * Stores the firmware server address of the checked radio button under KEY_STAGING_FIRMWARE_URL,
 * where FirmwareStagingUrlSelectionDialog reads it back. Buttons Prod, QA, Staging 1 and Staging 2
 * are server types 1 to 4 (h_2.a gives each type's address).
 */
public final class StagingUrlChangeListener implements RadioGroup.OnCheckedChangeListener {

    public final FirmwareStagingUrlSelectionDialog dialog;

    public StagingUrlChangeListener(FirmwareStagingUrlSelectionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        int serverType;
        if (checkedId == R.id.radioButtonProd) {
            serverType = 1;
        } else if (checkedId == R.id.radioButtonQa) {
            serverType = 2;
        } else if (checkedId == R.id.radioButtonStaging1) {
            serverType = 3;
        } else if (checkedId == R.id.radioButtonStaging2) {
            serverType = 4;
        } else {
            // An id outside the four buttons leaves the stored address unchanged.
            return;
        }
        // For example, checking radioButtonQa gives type 2 and stores h_2.a(2). apply() writes to
        // disk in the background, while the in-memory preferences see the new value at once.
        AppSettings.getPreferences().edit().putString("KEY_STAGING_FIRMWARE_URL", h_2.a(serverType)).apply();
    }
}
