/*
 * Acts on the result of one connectivity check for NetworkErrorActivity.
 */
package c0;

import androidx.core.util.Consumer;

import com.valtalix.ixpandcharger.ui.activities.NetworkErrorActivity;

/**
 * Receives the network check the error screen runs when it resumes: once the internet is back the
 * screen closes; otherwise it stays.
 */
public final class b_2 implements Consumer<Boolean> {
    public final NetworkErrorActivity activity;

    public b_2(NetworkErrorActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(Boolean available) {
        // available is unboxed, so a null result throws. runOnUiThread runs finish at once when
        // already on the UI thread, and otherwise posts it there.
        if (available) {
            activity.runOnUiThread(activity::finish);
        }
    }
}
