/*
 * Makes a piece of text copy the Wi-Fi password to the clipboard on a long press and confirm with
 * a toast. A plain tap does nothing, and the span is drawn without an underline in the normal text
 * color, so it looks like surrounding text.
 */
package app.callbacks3;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.text.TextPaint;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.valtalix.ixpandcharger.R;
import com.valtalix.ixpandcharger.ui.fragments.ManualWifiConnectionFragment;

import text.clickable.LongPressableSpan;

public final class PasswordCopySpan extends LongPressableSpan {
    public final ManualWifiConnectionFragment fragment;
    /**
     * The exact string copied; fixed at construction.
     */
    public final String password;

    public PasswordCopySpan(ManualWifiConnectionFragment fragment, String password) {
        super();
        this.fragment = fragment;
        this.password = password;
    }

    @Override
    public final void onLongClick() {
        Fragment fragment = this.fragment;
        Activity activity = fragment.getActivity();
        // When the fragment is detached there is no activity, so the long press is ignored.
        if (activity != null) {
            ((ClipboardManager) activity.getSystemService("clipboard"))
                    .setPrimaryClip(ClipData.newPlainText("password", password));
            Toast.makeText(activity, fragment.getString(R.string.str_password_copied), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onClick(View view) {}

    @Override
    public final void updateDrawState(TextPaint paint) {
        // The base styling is applied first, then the underline and color are overridden.
        super.updateDrawState(paint);
        paint.setUnderlineText(false);
        paint.setColor(this.fragment.getResources().getColor(R.color.colorText));
    }
}
