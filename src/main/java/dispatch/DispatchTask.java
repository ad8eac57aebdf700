/*
 * Wraps a numeric kind and an untyped target in a Runnable so it can be posted. run casts the
 * target to the type its kind expects.
 */
package dispatch;

import com.valtalix.ixpandcharger.adapters.PhotoTimelineAdapter;

/**
 * Main-thread follow-up chosen by kind. Kind 10: a timeline row whose thumbnail failed keeps the
 * error placeholder and hides the image.
 */
public final class DispatchTask implements Runnable {
    public final int kind;
    public final Object target;

    public DispatchTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 10: {
                // The cast throws if a kind 10 task was built around some other target type.
                PhotoTimelineAdapter.ViewHolder.showThumbnailError((PhotoTimelineAdapter.ViewHolder) target);
                return;
            }
            // Unknown kinds do nothing.
            default:
                return;
        }
    }
}
