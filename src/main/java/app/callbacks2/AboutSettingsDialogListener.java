/*
 * Dialog listener for the About screen. The positive button closes the dialog and opens the
 * system's app details settings page for this app; the negative button only closes it.
 */
package app.callbacks2;

import android.content.Intent;
import android.net.Uri;

import com.valtalix.ixpandcharger.ui.activities.AboutActivity;
import com.valtalix.ixpandcharger.ui.dialogs.MessageDialog;

public final class AboutSettingsDialogListener implements MessageDialog.MessageDialogListener {
    public final AboutActivity activity;
    public final MessageDialog dialog;

    public AboutSettingsDialogListener(AboutActivity aboutActivity, MessageDialog messageDialog) {
        this.activity = aboutActivity;
        this.dialog = messageDialog;
    }

    @Override // com.valtalix.ixpandcharger.ui.dialogs.MessageDialog.DialogListener
    public final void onPositiveClick() {
        this.dialog.dismiss();
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        AboutActivity aboutActivity = this.activity;
        // The URI has the form package:<name>, built from this app's package name, which is how
        // the details settings action is told which app to show.
        intent.setData(Uri.fromParts("package", aboutActivity.getPackageName(), null));
        aboutActivity.startActivity(intent);
    }

    @Override // com.valtalix.ixpandcharger.ui.dialogs.MessageDialog.DialogListener
    public final void onNegativeClick() {
        this.dialog.dismiss();
    }
}
