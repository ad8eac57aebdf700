/*
 * Runnable carrying a fragment and a decoded bitmap; run() passes both to
 * ImagePreviewFragment.showBitmap whatever the kind.
 */
package imagetasks;

import android.graphics.Bitmap;

import com.valtalix.ixpandcharger.ui.fragments.ImagePreviewFragment;

/**
 * Hands a decoded bitmap to the preview screen on the UI thread. Kind 11 is the full image of an
 * image preview page.
 */
public final class BitmapResultRunnable implements Runnable {
    public final ImagePreviewFragment fragment;
    public final int kind;
    public final Bitmap bitmap;

    public BitmapResultRunnable(ImagePreviewFragment fragment, int kind, Bitmap bitmap) {
        this.fragment = fragment;
        this.kind = kind;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        ImagePreviewFragment.showBitmap(fragment, bitmap);
    }
}
