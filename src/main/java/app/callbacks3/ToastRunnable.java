/*
 * Shows the given message as a long toast through the application context, so it needs no activity
 * to stay alive.
 */
package app.callbacks3;

import android.widget.Toast;

import com.valtalix.ixpandcharger.App;

public final class ToastRunnable implements Runnable {
    public final String message;

    public ToastRunnable(final String message) {
        this.message = message;
    }

    @Override
    public final void run() {
        Toast.makeText(App.instance.getApplicationContext(), this.message, Toast.LENGTH_LONG).show();
    }
}
