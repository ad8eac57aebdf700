/*
 * An Android Binder that registers itself under the given descriptor and routes incoming
 * transactions to handleTransaction, which by default handles none.
 */
package selveza;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class AccountAccessorStub extends Binder implements IInterface {
    public AccountAccessorStub(String descriptor) {
        attachInterface(this, descriptor);
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Codes above the user transaction range are offered to Binder first
        if (code > 0x00FFFFFF) {
            if (super.onTransact(code, data, reply, flags))
                return true;
        } else
            data.enforceInterface(getInterfaceDescriptor());
        return handleTransaction(code, data, reply);
    }

    public boolean handleTransaction(int code, Parcel data, Parcel reply) throws RemoteException {
        // Returning false reports every code as unhandled unless a subclass overrides this method.
        return false;
    }
}
