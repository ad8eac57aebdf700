/*
 * Sends touches on a TextView to LongPressableSpan objects and tells a tap apart from a press held
 * for one second. ACTION_DOWN on a span selects the span's text and posts a delayed long-click
 * task to the shared handler. ACTION_UP on a span cancels pending tasks and calls onClick unless
 * the long click has already run; longPressFired carries that fact from the posted task to the up
 * event. A cancel, or an up outside any span, also clears pending tasks. Events on spans are
 * consumed, and all other events go on to LinkMovementMethod.
 */
package text.clickable;

import android.os.Handler;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

public final class LinkTouchMovement extends LinkMovementMethod {
    public static LinkTouchMovement instance;
    public Handler handler;
    public boolean longPressFired;

    /**
     * new Handler() binds to the calling thread's Looper, so the first call must come from a
     * thread that has one, normally the UI thread.
     */
    public static LinkTouchMovement getInstance() {
        if (instance == null) {
            instance = new LinkTouchMovement();
            instance.longPressFired = false;
            instance.handler = new Handler();
        }
        return instance;
    }

    @Override
    public final boolean onTouchEvent(TextView view, Spannable spannable, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_CANCEL) {
            Handler pending = handler;
            if (pending != null) {
                pending.removeCallbacksAndMessages(null);
            }
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            // Map the touch point to a character offset in the text
            int x = (int) event.getX();
            int y = (int) event.getY();
            // Touch coordinates are relative to the view, so padding is removed and scroll added
            // to reach layout coordinates. For example, x 120 with left padding 20 and scroll 0
            // gives 100.
            x -= view.getTotalPaddingLeft();
            y -= view.getTotalPaddingTop();
            x += view.getScrollX();
            y += view.getScrollY();
            Layout layout = view.getLayout();
            int offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
            // Only spans that cover this exact offset count; when several overlap, spans[0] is the
            // one used.
            final LongPressableSpan[] spans = spannable.getSpans(offset, offset, LongPressableSpan.class);
            if (spans.length != 0) {
                if (action == MotionEvent.ACTION_UP) {
                    Handler pending = handler;
                    if (pending != null) {
                        pending.removeCallbacksAndMessages(null);
                    }
                    // After a long click has fired, the release must not also trigger onClick; the
                    // flag is then reset for the next gesture.
                    if (!longPressFired) {
                        spans[0].onClick(view);
                    }
                    longPressFired = false;
                } else {
                    Selection.setSelection(spannable, spannable.getSpanStart(spans[0]), spannable.getSpanEnd(spans[0]));
                    // A press held for one second counts as a long click
                    handler.postDelayed(new Runnable() {
                        @Override
                        public final void run() {
                            spans[0].onLongClick();
                            LinkTouchMovement.this.longPressFired = true;
                        }
                    }, 1000);
                }
                // Returning true consumes the event, so LinkMovementMethod does not also act on
                // the span.
                return true;
            }
            if (action == MotionEvent.ACTION_UP) {
                // Releasing outside any span also ends the gesture.
                Handler pending = handler;
                if (pending != null) {
                    pending.removeCallbacksAndMessages(null);
                }
                longPressFired = false;
            }
        }
        return super.onTouchEvent(view, spannable, event);
    }
}
