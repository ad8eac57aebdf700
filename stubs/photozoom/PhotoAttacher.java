/*
 * Stand-in for the PhotoView library's attacher (the library is not on the classpath). The zoom
 * itself is done by the PhotoView stand-in; the attacher refits the image after a new bitmap is set
 * and reports single taps on the image to tapListener.
 */
package photozoom;

import android.widget.ImageView;

import com.github.chrisbanes.photoview.PhotoView;

public class PhotoAttacher {
    public final ImageView imageView;
    public OnViewTapListener tapListener;

    public PhotoAttacher(ImageView imageView) {
        this.imageView = imageView;
        imageView.setOnClickListener(view -> {
            if (tapListener != null) {
                // Passes the view's centre rather than the touch point, unlike PhotoView, which
                // reports where the tap landed.
                tapListener.onViewTap(view, view.getWidth() / 2f, view.getHeight() / 2f);
            }
        });
        update();
    }

    /** Refits the current drawable to the view, dropping any zoom. */
    public void update() {
        if (imageView instanceof PhotoView) {
            ((PhotoView) imageView).resetMatrix();
        }
    }
}
