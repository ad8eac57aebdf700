/*
 * Wraps an IBinder as an IInterface: asBinder hands back the wrapped binder, and DESCRIPTOR holds
 * the interface name string.
 */
package selveza;

import android.os.IBinder;
import android.os.IInterface;

public class AccountAccessorProxy implements IInterface {
    public final String DESCRIPTOR = "com.google.android.gms.common.internal.IAccountAccessor";
    public final IBinder binder;

    public AccountAccessorProxy(IBinder binder) {
        this.binder = binder;
    }

    @Override
    public final IBinder asBinder() {
        return this.binder;
    }
}
