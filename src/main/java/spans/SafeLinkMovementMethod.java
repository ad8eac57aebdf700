/*
 * Adds long press on top of LinkMovementMethod by watching the raw touch stream. ACTION_DOWN on a
 * span schedules a delayed runnable on the widget. Up, cancel or moving onto a different span
 * removes the runnable. If it has already fired, the following up is consumed so the span's tap
 * action does not run as well. Other events reach the parent, whose runtime exceptions are caught
 * and reported as handled.
 */
package spans;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.TextView;

/**
 * Link movement for text views with ClickableSpanBase spans: holding a span down for the
 * long-press time runs its onSpanClick; lifting, cancelling or moving off the span first drops it.
 * Taps are handled as by LinkMovementMethod, except that a link that cannot be opened (no app for
 * it) is ignored instead of crashing.
 */
public class SafeLinkMovementMethod extends LinkMovementMethod {

    /**
     * Created on the first getInstance and shared by every widget that uses it, so the gesture
     * fields track one gesture at a time.
     */
    private static SafeLinkMovementMethod instance;

    /** The span being held and the pending long-press action, if any. */
    private ClickableSpanBase pressedSpan;
    private Runnable pendingLongPress;
    /** Whether the long-press action has run during the current gesture. */
    private boolean longPressRan;

    public static SafeLinkMovementMethod getInstance() {
        if (instance == null) {
            instance = new SafeLinkMovementMethod();
        }
        return instance;
    }

    @Override
    public boolean onTouchEvent(final TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getActionMasked();
        ClickableSpanBase span = spanAt(widget, buffer, event);
        if (action == MotionEvent.ACTION_DOWN) {
            // Removes any runnable left from an earlier gesture before the new one starts.
            cancelLongPress(widget);
            longPressRan = false;
            if (span != null) {
                final ClickableSpanBase held = span;
                pressedSpan = held;
                pendingLongPress = () -> {
                    // The fields are cleared first, so the up that follows finds nothing to cancel
                    // and sees only that the long press ran.
                    pendingLongPress = null;
                    pressedSpan = null;
                    longPressRan = true;
                    held.onSpanClick();
                };
                // Posted on the widget, so it runs on the UI thread after the system long-press
                // timeout unless it is removed first.
                widget.postDelayed(pendingLongPress, ViewConfiguration.getLongPressTimeout());
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL
                || (action == MotionEvent.ACTION_MOVE && span != pressedSpan)) {
            cancelLongPress(widget);
            // After a long press the up is reported as handled and never reaches the parent, so
            // onClick does not fire as well.
            if (longPressRan && action == MotionEvent.ACTION_UP) {
                longPressRan = false;
                return true;
            }
        }
        try {
            return super.onTouchEvent(widget, buffer, event);
        } catch (RuntimeException e) {
            // Returning true marks the event as handled even though the tap action failed.
            return true;
        }
    }

    private void cancelLongPress(TextView widget) {
        if (pendingLongPress != null) {
            widget.removeCallbacks(pendingLongPress);
            pendingLongPress = null;
        }
        pressedSpan = null;
    }

    /** The ClickableSpanBase under the touch point, or null. */
    private static ClickableSpanBase spanAt(TextView widget, Spannable buffer, MotionEvent event) {
        // Turns view coordinates into layout coordinates: for example, touch x 40 with 16 left
        // padding and no scroll gives layout x 24.
        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
        Layout layout = widget.getLayout();
        // A view that has not been laid out yet has no layout, so no span can be hit.
        if (layout == null) {
            return null;
        }
        int line = layout.getLineForVertical(y);
        int offset = layout.getOffsetForHorizontal(line, x);
        ClickableSpanBase[] spans = buffer.getSpans(offset, offset, ClickableSpanBase.class);
        // Where spans overlap at the offset, the first one getSpans returns wins.
        return spans.length > 0 ? spans[0] : null;
    }
}
