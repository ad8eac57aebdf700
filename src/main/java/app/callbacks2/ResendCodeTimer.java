/*
 * Countdown for the resend-code link on the token password screen: it runs 60 seconds with a tick
 * each second, showing the remaining seconds in the link text, then restores the plain resend
 * label, enables the link and colors it purple.
 */
package app.callbacks2;

import android.os.CountDownTimer;

import com.valtalix.ixpandcharger.R;
import com.valtalix.ixpandcharger.ui.activities.LocalTokenPasswordActivity;

public final class ResendCodeTimer extends CountDownTimer {
    public final LocalTokenPasswordActivity activity;

    public ResendCodeTimer(LocalTokenPasswordActivity localTokenPasswordActivity) {
        super(60000, 1000);
        this.activity = localTokenPasswordActivity;
    }

    @Override
    public final void onFinish() {
        LocalTokenPasswordActivity localTokenPasswordActivity = this.activity;
        localTokenPasswordActivity.binding.resendCodeText.setText(localTokenPasswordActivity.getString(R.string.str_resend_code));
        localTokenPasswordActivity.binding.resendCodeText.setEnabled(true);
        localTokenPasswordActivity.binding.resendCodeText.setTextColor(localTokenPasswordActivity.getResources().getColor(R.color.dwPurple));
        cancel();
    }

    @Override
    public final void onTick(long j) {
        // Remaining milliseconds become whole seconds modulo 60, so 45,300 ms gives "45"; exactly
        // 60,000 ms would give "0".
        String string = this.activity.getString(R.string.str_resend_code_with_timer, new Object[]{String.valueOf((j / 1000) % 60)});
        LocalTokenPasswordActivity localTokenPasswordActivity = this.activity;
        localTokenPasswordActivity.binding.resendCodeText.setText(string);
    }
}
