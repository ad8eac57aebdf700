/*
 * Bitmap drawable that also keeps the bitmap it was built with in a public field, for callers that
 * read or replace it directly.
 */
package graphics;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * Bitmap drawable that keeps its bitmap in a field, so a list row can recycle the bitmap it showed
 * before binding a new one.
 */
public class RecycledBitmapDrawable extends BitmapDrawable {
    public Bitmap bitmap;

    public RecycledBitmapDrawable(Resources resources, Bitmap bitmap) {
        super(resources, bitmap);
        this.bitmap = bitmap;
    }
}
