/*
 * Clickable text span on the stay-connected screen that copies a password to the system clipboard
 * and confirms with a short toast, and draws itself in the screen's text color without an
 * underline.
 */
package app.callbacks2;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.text.TextPaint;
import android.view.View;
import android.widget.Toast;

import com.valtalix.ixpandcharger.R;
import com.valtalix.ixpandcharger.ui.activities.StayConnectedActivity;
import spans.ClickableSpanBase;

public final class CopyPasswordSpan extends ClickableSpanBase {
    public final StayConnectedActivity activity;
    public final String password;

    public CopyPasswordSpan(StayConnectedActivity stayConnectedActivity, String str) {
        this.activity = stayConnectedActivity;
        this.password = str;
    }

    /**
     * The password goes to the clipboard as a plain-text clip labeled "password", which replaces
     * any current primary clip.
     */
    @Override
    public final void onSpanClick() {
        int i = StayConnectedActivity.RESULT_CODE_UNUSED;
        ClipboardManager clipboardManager = (ClipboardManager) this.activity.getSystemService("clipboard");
        StayConnectedActivity stayConnectedActivity = this.activity;
        clipboardManager.setPrimaryClip(ClipData.newPlainText("password", this.password));
        Toast.makeText(stayConnectedActivity, stayConnectedActivity.getString(R.string.str_password_copied), Toast.LENGTH_SHORT).show();
    }

    /**
     * Left empty; the copy action is in onSpanClick.
     */
    @Override
    public final void onClick(View view) {
    }

    @Override
    public final void updateDrawState(TextPaint textPaint) {
        // Base styling is applied first so the underline and color set after it take effect.
        super.updateDrawState(textPaint);
        textPaint.setUnderlineText(false);
        textPaint.setColor(this.activity.getResources().getColor(R.color.colorText));
    }
}
