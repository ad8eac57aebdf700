package androidx.activity;

import android.window.OnBackInvokedCallback;

/**
 * Back callback that dispatches on kind: kind 0 calls a function object and every other kind runs
 * a Runnable; the payload must match the kind.
 */
public final class z_2 implements OnBackInvokedCallback {
    public final int a;
    public final Object b;

    public z_2(int kind, Object payload) {
        this.a = kind;
        this.b = payload;
    }

    public final void onBackInvoked() {
        switch (this.a) {
            case 0:
                yf.a_2 onBackInvoked = (yf.a_2) this.b;
                zf.k_2.f(onBackInvoked, "$onBackInvoked");
                onBackInvoked.invoke();
                return;
            default:
                ((Runnable) this.b).run();
                return;
        }
    }
}
