/*
 * A long-press handler that reads the SSID from AppSettings on every press. It puts the SSID on
 * the clipboard as plain text labelled "ssid" and shows it in a toast; returning true consumes the
 * press.
 */
package app.device;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.valtalix.ixpandcharger.R;

import app.prefs.AppSettings;

/**
 * Long press on a screen title copies the charger's SSID to the clipboard and shows it in a
 * toast. A null context (detached fragment) leaves the press unhandled.
 */
public final class CopySsidLongClickListener implements View.OnLongClickListener {
    public final Context context;

    public CopySsidLongClickListener(Context context) {
        this.context = context;
    }

    @Override
    public final boolean onLongClick(View view) {
        if (context == null) {
            // False lets the view fall back to its normal long-click handling.
            return false;
        }
        String ssid = AppSettings.getSsid();
        ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("ssid", ssid));
        // The SSID fills the str_charger_ssid format string.
        Toast.makeText(context, context.getString(R.string.str_charger_ssid, ssid), Toast.LENGTH_SHORT).show();
        return true;
    }
}
