/*
 * Consumer that takes the answer of an internet check and acts on the network error screen held as
 * target. When the check succeeded, it finishes the screen; otherwise it shows a short toast.
 * Every kind goes down the same path, so target must always be a NetworkErrorActivity.
 */
package a9;

import android.widget.Toast;

import androidx.core.util.Consumer;

import com.valtalix.ixpandcharger.R;
import com.valtalix.ixpandcharger.ui.activities.NetworkErrorActivity;

/**
 * Receiver of a network check, chosen by kind (5 is the error screen's try-again button): the
 * screen closes once the internet is back, otherwise the user is told it still is not.
 */
public final class a_2 implements Consumer<Boolean> {
    public final int kind;
    public final Object target;

    public a_2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void accept(final Boolean available) {
        switch (kind) {
            default: {
                final NetworkErrorActivity activity = (NetworkErrorActivity) target;
                // The check ran on a worker thread; the answer is shown on the main thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // available is a boxed Boolean that is unboxed here, so a null answer
                        // throws NullPointerException instead of taking either branch.
                        if (available) {
                            activity.finish();
                        } else {
                            Toast.makeText(activity, activity.getString(R.string.str_internet_not_available), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                return;
            }
        }
    }
}
