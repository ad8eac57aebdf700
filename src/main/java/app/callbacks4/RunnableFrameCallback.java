/*
 * Wraps a Runnable as a Choreographer frame callback so that it runs when the next frame is drawn.
 */
package app.callbacks4;

import android.view.Choreographer;

public final class RunnableFrameCallback implements Choreographer.FrameCallback {
    public final Runnable runnable;

    public RunnableFrameCallback(Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public final void doFrame(long j) {
        // The frame time in j is ignored, and the runnable runs once per posting of this callback.
        this.runnable.run();
    }
}
