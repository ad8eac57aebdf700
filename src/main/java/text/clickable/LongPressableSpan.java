/*
 * A ClickableSpan with a long-click hook, which LinkTouchMovement calls after a one-second press.
 */
package text.clickable;

import android.text.style.ClickableSpan;

public abstract class LongPressableSpan extends ClickableSpan {
    public abstract void onLongClick();
}
