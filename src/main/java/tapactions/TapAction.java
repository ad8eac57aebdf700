/*
 * Implements the photo-zoom library's single-tap callback with a kind switch; the view and tap
 * coordinates are ignored, and only kind 9 does anything.
 */
package tapactions;

import android.view.View;

import com.valtalix.ixpandcharger.ui.fragments.ImagePreviewFragment;

import photozoom.OnViewTapListener;

/**
 * Single-tap handler for zoomable images; kind picks the target type. Kind 9: a tap on the
 * previewed image tells the hosting viewer, which shows or hides its top bar.
 */
public final class TapAction implements OnViewTapListener {
    public final int kind;
    public final Object target;

    public TapAction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onViewTap(View view, float x, float y) {
        switch (kind) {
            case 9: {
                ImagePreviewFragment fragment = (ImagePreviewFragment) target;
                // The listener may be unset, and then the tap does nothing; every other kind also
                // returns without acting.
                if (fragment.listener != null) {
                    fragment.listener.onPreviewClosed();
                }
                return;
            }
            default:
                return;
        }
    }
}
