/*
 * A plain holder with no methods, so whoever releases the surface must notify the listeners; the
 * copy-on-write list lets listeners be added or removed while it is iterated.
 */
package video;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the surface a video is rendered to and the texture it is built on; listeners are told
 * when the surface is released.
 */
public final class VideoSurfaceHolder {

    public Surface surface;
    public SurfaceTexture surfaceTexture;
    public final CopyOnWriteArrayList<SurfaceListener> listeners = new CopyOnWriteArrayList<>();

    /** Told when the video surface goes away. */
    public interface SurfaceListener {
        void onSurfaceReleased();
    }
}
