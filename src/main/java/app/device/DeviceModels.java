/*
 * A static-only helper with a private constructor; getModelNo formats the int in decimal, so
 * device type 7 yields "7".
 */
package app.device;

/**
 * Model numbers of the charger, as the cloud FOD config lists them under "dw_models".
 */
public final class DeviceModels {
    private DeviceModels() {
    }

    /** The model number for a stored charger device type: the type number as text. */
    public static String getModelNo(int deviceType) {
        return String.valueOf(deviceType);
    }
}
