/*
 * Turns a bound-service callback into a settable future. The owner must assign result before
 * binding, because onServiceConnected writes to it. The service answers through the callback stub,
 * which maps the reply onto a status code. A RemoteException from the call itself also sets 0, so
 * once connected the future is completed on every path.
 */
package packagecompat;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import androidx.core.app.unusedapprestrictions.IUnusedAppRestrictionsBackportCallback;
import androidx.core.app.unusedapprestrictions.IUnusedAppRestrictionsBackportService;

import futures.SettableResult;

/**
 * Connection to the verifier app's backport service below API 30. Once bound it asks whether
 * permission revocation is on for this app and sets the result: 3 (backport, enabled), 2
 * (disabled) or 0 (error). It can be bound once; androidx.activity.q_2 kind 2 unbinds it.
 */
public final class BackportConnection implements ServiceConnection {
    public final Context context;
    /**
     * Set by whoever binds and unbinds this connection; the callbacks here never change it.
     */
    public boolean bound;
    public SettableResult<Integer> result;
    public IUnusedAppRestrictionsBackportService service;

    public BackportConnection(Context context) {
        this.context = context;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        service = IUnusedAppRestrictionsBackportService.Stub.asInterface(binder);
        try {
            service.isPermissionRevocationEnabledForApp(new IUnusedAppRestrictionsBackportCallback.Stub() {
                @Override
                public void onIsPermissionRevocationEnabledForAppResult(boolean success, boolean isEnabled) {
                    if (success) {
                        // Example: success with isEnabled true sets 3, and success with isEnabled
                        // false sets 2.
                        result.set(isEnabled ? 3 : 2);
                    } else {
                        result.set(0);
                        Log.e("PackageManagerCompat", "Unable to retrieve the permission revocation setting from the backport");
                    }
                }
            });
        } catch (RemoteException e) {
            result.set(0);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Only the binder reference is dropped; result is left untouched, so a future that is
        // already set keeps its value.
        service = null;
    }
}
