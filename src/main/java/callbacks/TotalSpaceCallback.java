/*
 * Copies the total space from a storage usage response into a shared holder and releases the latch
 * that getTotalSpace2 waits on.
 */
package callbacks;

import java.util.concurrent.CountDownLatch;

import ble.api.BleOperations;
import model.StorageUsageResponse;

public final class TotalSpaceCallback implements BleOperations.Callback {

	public final BleOperations.Result<Long> resultHolder;
	public final CountDownLatch latch;

	public TotalSpaceCallback(BleOperations.Result<Long> resultHolder, CountDownLatch latch) {
		this.resultHolder = resultHolder;
		this.latch = latch;
	}

	@Override
	public final void onFailure(Throwable throwable) {

		// A failure only releases the latch, leaving the holder at its default, which
		// getTotalSpace2 sets to 0.
		latch.countDown();
	}

	@Override
	public final void onSuccess(Object response) {

		resultHolder.value = ((StorageUsageResponse) response).getStorageUsage().getTotalSpace();
		latch.countDown();
	}
}
