package ble.api;

import app.discovery.Os3DiscoveryManager;
import app.os3.Os3Callbacks.DiscoveryCallback;
import auth.AuthServiceHolder;
import api.ApiManager;
import app.os32.Os3FileClient;
import jobs.retrofit.JobsApiClient;
import td.DeviceApiClient;

import java.util.concurrent.TimeUnit;

/**
 * Contract for a GATT-backed device connection; the getter names do not match their return types,
 * so callers should go by the type returned.
 */
public interface BleOperations {

    void setRequestCallback(DiscoveryCallback gattRequestCallback);
    Os3FileClient getGattCallback();

    AuthServiceHolder getDeviceInfo();
    JobsApiClient getServices();

    /** getServices under the name some callers use. */
    default JobsApiClient getJobsApiClient() {
        return getServices();
    }
    Os3DiscoveryManager getBondState();
    DeviceApiClient getReadQueue();

    ApiManager getConnectionState();

    void disconnect();
    void close();

    /**
     * Shared unit for timeouts expressed as plain numbers against this interface.
     */
    TimeUnit timeUnit = TimeUnit.SECONDS;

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
}
