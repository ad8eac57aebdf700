/*
 * Adapts either a Kotlin zero-argument function (kind 0) or a plain Runnable (any other kind) to
 * the platform back-invoked callback, so a back gesture runs the wrapped code.
 */
package androidx.activity;

import android.window.OnBackInvokedCallback;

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
                kotlin.jvm.functions.Function0 onBackInvoked = (kotlin.jvm.functions.Function0) this.b;
                // Throws Kotlin's null-parameter exception if the stored function is null.
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(onBackInvoked, "$onBackInvoked");
                onBackInvoked.invoke();
                return;
            default:
                ((Runnable) this.b).run();
                return;
        }
    }
}
