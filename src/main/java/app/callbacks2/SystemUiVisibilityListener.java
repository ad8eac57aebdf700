/*
 * Keeps the media viewer in full screen by putting the system bars back into hidden mode whenever
 * they become visible.
 */
package app.callbacks2;

import android.util.Log;
import android.view.View;

import com.valtalix.ixpandcharger.ui.activities.MediaViewerActivity;

public final class SystemUiVisibilityListener implements View.OnSystemUiVisibilityChangeListener {
    public final View view;

    public SystemUiVisibilityListener(View view) {
        this.view = view;
    }

    @Override // android.view.View.OnSystemUiVisibilityChangeListener
    public final void onSystemUiVisibilityChange(int i) {
        int i2 = MediaViewerActivity.DEFAULT_INDEX;
        Log.d("MediaViewerActivity", "onSystemUiVisibilityChange() called: VISIBILITY = " + i);
        // Bit 4 is the fullscreen flag. Once it clears, the view sets 6, which is fullscreen plus
        // hide navigation.
        if ((i & 4) == 0) {
            this.view.setSystemUiVisibility(6);
        }
    }
}
