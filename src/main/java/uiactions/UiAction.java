/*
 * Kind-switched Runnable: kind 18 hands the target, which must be an ImagePreviewFragment, to its
 * static showUnsupported; every other kind returns without acting.
 */
package uiactions;

import com.valtalix.ixpandcharger.ui.fragments.ImagePreviewFragment;

/**
 * UI-thread action chosen by kind. Kind 18: an image preview page whose file could not be read
 * shows the not-supported state.
 */
public final class UiAction implements Runnable {
    public final int kind;
    public final Object target;

    public UiAction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 18:
                ImagePreviewFragment.showUnsupported((ImagePreviewFragment) target);
                return;
            default:
                return;
        }
    }
}
