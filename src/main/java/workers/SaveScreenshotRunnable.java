/*
 * Dispatches on kind to one action against target; only kind 10 has one, and every other kind
 * returns without effect.
 */
package workers;

import com.valtalix.ixpandcharger.ui.activities.ChargerPinActivity;

/**
 * Background step with a kind and a target. Kind 10: saves the charger PIN screen as a picture
 * in the gallery.
 */
public final class SaveScreenshotRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public SaveScreenshotRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 10:
                // target must be a ChargerPinActivity here, or the cast throws ClassCastException.
                ChargerPinActivity.saveScreenshotToGallery((ChargerPinActivity) target);
                return;
            default:
                return;
        }
    }
}
