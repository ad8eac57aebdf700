package model;

import na.c_2;

public final class VersionResponse {
    @c_2("version")
    private VersionDetails version;

    public VersionDetails getVersion() {
        return version;
    }

    public static final class VersionDetails {
        @c_2("firmware")
        private String firmware;

        @c_2("restapi")
        private String restApi;

        @c_2("crawler")
        private String crawler;

        @c_2("commanager")
        private String commanager;

        @c_2("x_orion")
        private String xOrion;

        public String getFirmware() {
            return firmware;
        }

        /**
         * Throws NullPointerException when versionDetails is null, as when the reply has no
         * "version".
         */
        public static String firmwareOf(VersionResponse.VersionDetails versionDetails) {
            return versionDetails.firmware;
        }
    }

    /**
     * Only the firmware value is printed; the other version fields are left out.
     */
    public String toString() {
        return "Version{" +
                "VersionDetails{" +
                "firmware ='" + VersionDetails.firmwareOf(version) + '\'' +
                '}' +
                '}';
    }
}
