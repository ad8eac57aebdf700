/*
 * Dispatches view clicks by kind to an action on target, whose type the kind fixes.
 */
package clicks;

import android.view.View;

import com.valtalix.ixpandcharger.ui.activities.PasswordResetActivity;
import com.valtalix.ixpandcharger.ui.activities.ProductGuideOptionActivity;
import com.valtalix.ixpandcharger.ui.activities.TransferToPCActivity;

import app.charger.support.DeviceHelper;

/**
 * Click listener shared by screens, chosen by kind: 9 is the back icon of the password-reset
 * screen, 10 the product guide's signal-quality row, 12 the transfer-to-PC button.
 */
public final class OnClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public OnClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        // kind must match target's runtime type; a mismatch throws ClassCastException when the
        // view is clicked.
        switch (kind) {
            // Behaves like the back key on the password-reset screen.
            case 9:
                ((PasswordResetActivity) target).onBackPressed();
                return;
            case 10:
                // The charger row of the product guide options; the backup row opens "BackUp".
                ((ProductGuideOptionActivity) target).openProductGuide("Charger");
                return;
            case 12:
                // "Okay" on the transfer-to-PC instructions closes them.
                DeviceHelper.finishWithoutAnimation((TransferToPCActivity) target);
                return;
            // Any other kind does nothing.
            default:
                return;
        }
    }
}
