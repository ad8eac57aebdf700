/*
 * Handles the outcome of a request to forget the sidelink network. Success is logged and a
 * follow-up task is posted to the main thread after a delay; failure is logged and reported to the
 * choose-network fragment.
 */
package app.callbacks3;

import android.os.Handler;
import android.os.Looper;

import com.valtalix.ixpandcharger.ui.fragments.ChooseNetworkFragment;

import okhttp3.ResponseBody;

import logging.Logger;
import ble.api.BleOperations;

public final class ForgetSidelinkCallback implements BleOperations.Callback {
    public final ChooseNetworkFragment fragment;

    public ForgetSidelinkCallback(ChooseNetworkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(Object v) {
        // The result is cast to an OkHttp ResponseBody, so any other result type throws here.
        Object[] args = {((ResponseBody) v).toString()};
        Logger.logger.debug("forgetSidelinkNetwork : complete : %s", args);
        // Posted to the main looper with a 30000 ms delay, which is 30 seconds before the
        // follow-up runs with this callback.
        new Handler(Looper.getMainLooper()).postDelayed(new app.callbacks4.DispatchRunnable(16, this), 30000L);
    }

    @Override
    public final void onFailure(Throwable t) {
        Object[] args = {t.getMessage()};
        Logger.logger.debug("forgetSidelinkNetwork : onError : %s", args);
        // Only failure reaches the fragment directly; success goes through the delayed task.
        fragment.onForgetNetworkFailed();
    }
}
