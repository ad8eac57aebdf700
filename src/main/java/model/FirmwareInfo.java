/*
 * Gson model of a firmware description: version, USB product id, SHA-256, file name and minimum
 * SDK as strings, plus an "Android" object with app-side versions and force-update flags.
 */
package model;

import com.google.gson.annotations.SerializedName;

public final class FirmwareInfo {

    @SerializedName("USB_PID") public String usbPid;

    @SerializedName("cFwVer") public String firmwareVersion;

    @SerializedName("minSdkVer") public String minSdkVersion;

    @SerializedName("SHA-256") public String sha256;

    @SerializedName("fwFile") public String firmwareFile;

    @SerializedName("Android") public AndroidInfo android;

    /**
     * Reads android's fields directly, so it throws NullPointerException when the JSON had no
     * "Android" object.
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
     * The boolean flags default to false when their keys are absent, and the strings stay null.
     */
    public final class AndroidInfo {

        @SerializedName("force-fw-update") public boolean forceFwUpdate; // false/true

        @SerializedName("minFwVer") public String minFwVersion;

        @SerializedName("cAppVer") public String appVersion;

        @SerializedName("force-app-update") public boolean forceAppUpdate;// false/true

    }
}
