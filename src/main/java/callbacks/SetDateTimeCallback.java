/*
 * Logs the outcome of the date-time request that setDateTimeConfiguration sends; it never changes
 * state and reports nothing to a caller.
 */
package callbacks;

import android.text.TextUtils;

import ble.api.BleOperations;
import com.valtalix.everest.sdk.os3.OS3Exception;
import logging.Logger;
import model.DateTimeWrapper;

public final class SetDateTimeCallback implements BleOperations.Callback {

	@Override
	public final void onSuccess(Object result) {
		DateTimeWrapper response = (DateTimeWrapper) result;

		// Logs only when the response carries a non-empty status; a null response or a missing
		// configuration is ignored.
		if (response != null && response.dateTimeConfiguration != null && !TextUtils.isEmpty(response.dateTimeConfiguration.getStatus())) {
			Logger.instance.log("setDateTimeConfiguration : onComplete: %s", response.dateTimeConfiguration.isSuccess());
		}
	}

	@Override
	public final void onFailure(Throwable throwable) {

		Logger.instance.log("setDateTimeConfiguration : onError :");
		if (throwable instanceof OS3Exception) {
			// For an OS3Exception the logged text comes from its status details, not from the
			// exception message.
			OS3Exception e = (OS3Exception) throwable;
			Logger.instance.logError(e.status.getErrorMessage());
		} else {
			Logger.instance.logError(throwable.getMessage());
		}
	}
}
