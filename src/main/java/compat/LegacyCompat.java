/*
 * Wraps the AltBeacon background power saver, built from a context, in a deprecated type targeting
 * API 18.
 */
package compat;

import android.annotation.TargetApi;
import android.content.Context;

@Deprecated
@TargetApi(18)
public final class LegacyCompat extends org.altbeacon.beacon.powersave.BackgroundPowerSaver {
    public LegacyCompat(Context context) {
        super(context);
    }
}
