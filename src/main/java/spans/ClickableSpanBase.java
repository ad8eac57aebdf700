package spans;

import android.text.style.ClickableSpan;

/**
 * A clickable text span with a long-press action: SafeLinkMovementMethod calls onSpanClick when
 * the span is held down; a plain tap still goes to onClick.
 */
public abstract class ClickableSpanBase extends ClickableSpan {

    /** The span's long-press action. */
    public abstract void onSpanClick();
}
