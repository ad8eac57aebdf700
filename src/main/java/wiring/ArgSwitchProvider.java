/*
 * One provider class serves several dependencies: kind picks which object get() returns, and the
 * two constructor arguments supply its inputs. Each call builds its result anew from second.get().
 * In the default branch it also uses first, which must then be a provider.
 */
package wiring;

import android.content.Context;
import android.content.SharedPreferences;

import app.backup.StorageHandle;
import app.operation.OperationFactory;

import http.HttpClientProvider;

import monitor.ConnectivityMonitor;

import provision.ValueProvider;

import repository.FileRepository;

import storage.StorageManager;
import storage.StorageRegistry;

/**
 * Provider of the app component that switches on the kind it is given: 2 is the connectivity
 * monitor for the context, 3 the storage handle over the operation factory, 4 the OkHttp client
 * of the data API (cookie interceptors over the preferences), 5 the file
 * repository over the storage manager and the storage registry.
 */
public final class ArgSwitchProvider implements ValueProvider {
    public final Object first;
    /**
     * Any value other than 2, 3 or 4 falls to the default branch, not only 5.
     */
    public final int kind;
    public final ValueProvider second;

    public ArgSwitchProvider(Object first, int kind, ValueProvider second) {
        this.first = first;
        this.kind = kind;
        this.second = second;
    }

    @Override
    public final Object get() {
        switch (kind) {
            case 2:
                // getClass() throws NullPointerException when first is null, so these branches
                // require a non-null first though they use nothing else of it.
                first.getClass();
                return new ConnectivityMonitor((Context) second.get());
            case 3:
                first.getClass();
                return new StorageHandle((OperationFactory) second.get());
            case 4:
                first.getClass();
                return HttpClientProvider.build((SharedPreferences) second.get());
            default:
                return new FileRepository((StorageManager) ((ValueProvider) first).get(), (StorageRegistry) second.get());
        }
    }
}
