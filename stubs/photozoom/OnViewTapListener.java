/*
 * Stand-in for the PhotoView library's tap callback (the library is not on the classpath): told of
 * a single tap on the image, with the view-relative position of the tap.
 */
package photozoom;

import android.view.View;

public interface OnViewTapListener {
    void onViewTap(View view, float x, float y);
}
