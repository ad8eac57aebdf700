/*
 * Holds a TextView, a Typeface and a style so that setTypeface(typeface, style) can run later from
 * anything that takes a Runnable.
 */
package app.dispatch;

import android.graphics.Typeface;
import android.widget.TextView;

public final class TypefaceApplier  implements Runnable {

    public final int style;
    public final TextView textView;

    public final Typeface typeface;

    public TypefaceApplier(TextView textView, Typeface typeface, int style) {
        this.textView = textView;
        this.typeface = typeface;
        this.style = style;
    }

    @Override
    public final void run() {
        textView.setTypeface(this.typeface, this.style);
    }
}
