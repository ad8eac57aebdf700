package ble.api;

import app.discovery.Os3DiscoveryManager;
import app.discovery.ServiceDiscoveryListener;
import auth.AuthServiceHolder;
import api.ApiManager;
import app.os32.Os3FileClient;
import jobs.retrofit.JobsApiClient;
import api.DeviceApiClient;

import java.util.concurrent.TimeUnit;

/**
 * Contract for a GATT-backed device connection; the getter names do not match their return types,
 * so callers should go by the type returned.
 */
public interface BleOperations {

    void setRequestCallback(ServiceDiscoveryListener gattRequestCallback);
    Os3FileClient getGattCallback();

    AuthServiceHolder getDeviceInfo();
    JobsApiClient getServices();

    /** getServices under the name some callers use. */
    default JobsApiClient getJobsApiClient() {
        return getServices();
    }
    /** getDeviceInfo under the name some callers use. */
    default AuthServiceHolder getUsersApi() {
        return getDeviceInfo();
    }

    /** getConnectionState under the name some callers use. */
    default ApiManager create() {
        return getConnectionState();
    }
    Os3DiscoveryManager getBondState();

    /** setRequestCallback, disconnect and getBondState under the names the discovery code uses. */
    default void startDiscovery(ServiceDiscoveryListener listener) {
        setRequestCallback(listener);
    }

    default void restartDiscovery() {
        disconnect();
    }

    default Os3DiscoveryManager getJmDnsDiscovery() {
        return getBondState();
    }
    DeviceApiClient getReadQueue();

    /** getReadQueue under the name some callers use. */
    default DeviceApiClient getClient() {
        return getReadQueue();
    }

    ApiManager getConnectionState();

    void disconnect();
    void close();

    /**
     * Shared unit for timeouts expressed as plain numbers against this interface.
     */
    TimeUnit timeUnit = TimeUnit.SECONDS;

    /** timeUnit under the name some callers use. */
    TimeUnit TIMEOUT_UNIT = timeUnit;

    /**
     * Mutable holder for a result value; the no-arg form leaves value null until something assigns
     * it.
     */
    final class Result<SUCCESS> {

        public SUCCESS value;

        public Result() {
        }

        public Result(SUCCESS value) {
            this.value = value;
        }
    }

    /**
     * @param <SUCCESS> The typed success value class.
     */
    interface Callback<SUCCESS> {
        /**
         * Called upon successful response.
         *
         * @param value The success response value.
         */
        void onSuccess(SUCCESS value);

        /**
         * Called upon failed response.
         *
         * @param error The error causing this callback.
         */
        void onFailure(Throwable error);
    }

    /* getGattCallback under the names file jobs call it by. */

    default Os3FileClient getFileClient() {
        return getGattCallback();
    }

    default Os3FileClient getOs3FileClient() {
        return getGattCallback();
    }
}
