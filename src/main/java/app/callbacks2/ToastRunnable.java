/*
 * Runnable that shows the given message as a long toast through the application context, so it
 * needs no activity.
 */
package app.callbacks2;

import android.widget.Toast;

import com.valtalix.ixpandcharger.App;

public final class ToastRunnable implements Runnable {
    public final String message;

    public ToastRunnable(String str) {
        this.message = str;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Toast.makeText(App.instance.getApplicationContext(), this.message, Toast.LENGTH_LONG).show();
    }
}
