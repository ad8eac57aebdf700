package androidx.fragment.app;

import android.view.View;

import java.util.ArrayList;

/**
 * Transition helper: sets one visibility on a list of views, for example 4 (View.INVISIBLE) to
 * hide the views of a running transition.
 */
public final class p0_2 {
    public static void b(int visibility, ArrayList views) {
        // A null list means there is nothing to change.
        if (views == null) {
            return;
        }
        for (int i = views.size() - 1; i >= 0; i--) {
            ((View) views.get(i)).setVisibility(visibility);
        }
    }
}
