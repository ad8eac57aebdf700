package model;

import na.c_2;

/**
 * Maps firmware metadata keyed by the field names in the JSON, e.g. "cFwVer" and "SHA-256".
 */
public final class FirmwareInfo {

    @c_2("USB_PID") public String usbPid;

    @c_2("cFwVer") public String firmwareVersion;

    @c_2("minSdkVer") public String minSdkVersion;

    @c_2("SHA-256") public String sha256;

    @c_2("fwFile") public String firmwareFile;

    @c_2("Android") public AndroidInfo android;

    /**
     * Reads android fields directly, so this throws NullPointerException when "Android" is absent.
     */
    @Override
    public String toString() {
        return
                " USBPID =" + usbPid +
                        " cFwVer = " + firmwareVersion +
                        " minASdkVer = " + minSdkVersion +
                        " sha256 = " + sha256 +
                        " fwFile = " + firmwareFile +
                        " Android.forceFwUpdate = " + android.forceFwUpdate +
                        " Android.minFwVer = " + android.minFwVersion +
                        " Android.cAppVer = " + android.appVersion +
                        " Android.forceAppUpdate = " + android.forceAppUpdate;
    }

    /**
     * Non-static inner class, so each instance is bound to an enclosing FirmwareInfo.
     */
    public final class AndroidInfo {

        @c_2("force-fw-update") public boolean forceFwUpdate; // false/true

        @c_2("minFwVer") public String minFwVersion;

        @c_2("cAppVer") public String appVersion;

        @c_2("force-app-update") public boolean forceAppUpdate;// false/true

    }
}
