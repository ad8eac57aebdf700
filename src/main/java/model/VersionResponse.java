/*
 * Gson model for {"version": {...}} holding five component version strings. getFirmware,
 * getVersionName, getVersionString and the static firmwareOf all return the same firmware field,
 * and the other four fields have no accessor.
 */
package model;

import com.google.gson.annotations.SerializedName;

public final class VersionResponse {
    @SerializedName("version")
    private VersionDetails version;

    public VersionDetails getVersion() {
        return version;
    }

    public static final class VersionDetails {
        @SerializedName("firmware")
        private String firmware;

        @SerializedName("restapi")
        private String restApi;

        @SerializedName("crawler")
        private String crawler;

        @SerializedName("commanager")
        private String commanager;

        @SerializedName("x_orion")
        private String xOrion;

        public String getFirmware() {
            return firmware;
        }

        /** The firmware version, under the names some callers use. */
        public String getVersionName() {
            return firmware;
        }

        public String getVersionString() {
            return firmware;
        }

        /**
         * Throws NullPointerException when given null, which toString passes whenever the JSON had
         * no "version" object.
         */
        public static String firmwareOf(VersionResponse.VersionDetails versionDetails) {
            return versionDetails.firmware;
        }
    }

    /**
     * Prints only the firmware value inside two brace pairs, for example
     * Version{VersionDetails{firmware ='1.0'}}.
     */
    public String toString() {
        return "Version{" +
                "VersionDetails{" +
                "firmware ='" + VersionDetails.firmwareOf(version) + '\'' +
                '}' +
                '}';
    }
}
