/*
 * Wraps a caller's ResponseBody callback: success is logged at verbose level and passed on,
 * failure is passed on unchanged, and both are skipped when the delegate is null.
 */
package callbacks;

import ble.api.BleOperations;

import logging.Logger;

import okhttp3.ResponseBody;

import app.callbacks3.ForgetSidelinkCallback;

/**
 * Simple class that decorates a callback to log additional information
 */
public final class LoggingCallback implements BleOperations.Callback<ResponseBody> {

    public final BleOperations.Callback<ResponseBody> delegate;

    public LoggingCallback(ForgetSidelinkCallback delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onSuccess(ResponseBody result) {
        // Concatenating with an empty string logs "null" for a null body instead of throwing.
        Logger.INSTANCE.verbose("" + result);

        if(delegate != null) {
            delegate.onSuccess(result);
        }
    }

    @Override
    public void onFailure(Throwable ex) {
        if(delegate != null) {
            delegate.onFailure(ex);
        }
    }

}
