package receivers;

import android.content.BroadcastReceiver;

/**
 * A receiver for device broadcasts that SystemApiCompat.registerDeviceReceiver registers as not
 * exported.
 */
public abstract class DeviceReceiver extends BroadcastReceiver {
}
