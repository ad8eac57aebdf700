/*
 * Runnable, posted by ImageLoadCallback, that shows a loaded thumbnail bitmap in that callback's
 * image view.
 */
package app.callbacks2;

import android.graphics.Bitmap;

public final class SetBitmapTask implements Runnable {
    public final ImageLoadCallback holder;
    public final Bitmap bitmap;

    public SetBitmapTask(ImageLoadCallback holder, Bitmap bitmap) {
        this.holder = holder;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        holder.imageView.invalidate();
        // The view is cleared before the new bitmap is set.
        holder.imageView.setImageBitmap(null);
        holder.imageView.setImageBitmap(bitmap);
    }
}
