package analytics;

/**
 * Analytics record serialized through the field annotations; the names in na.c_2 are the wire keys
 * and may differ from field names, such as "phoneID", "sessionID" and "wifi-security".
 */
public final class SumoLog {
    public void setMessageId(String value) {
        messageId = value;
    }

    public void setStatus(String value) {
        status = value;
    }

    public void setRetryCount(Integer value) {
        retryCount = value;
    }

    public void setAndroidPlatform()
    {
        this.platform = "Android";
    }

    public void setOperation(String value) {
        operation = value;
    }

    public void setFixedAppVersion() {
        // The version string is fixed here rather than read from the package, so it has to be
        // edited by hand on each release.
        appVersion = "1.1.35(538)";
    }

    public void setDorrezaName(String value)
    {
        dorrezaName = value;
    }

    public void setBleStrength(Integer value)
    {
        bleStrength = value;
    }

    /**
     * Stored in a boxed Integer field, so once this is called the key is always present, even for
     * 0.
     */
    public void setConnectionType(int value)
    {
        connectionType = value;
    }

    public void setUpgradeType(int value) {
        upgradeType = value;
    }

    public void setUserType(String value) {
        userType = value;
    }

    public void setSignType(Integer value)
    {
        signType = value;
    }

    public void setOsVersion(String value) {
        osVersion = value;
    }

    public void setManufacturer(String value) {
        manufacturer = value;
    }

    public void setModel(String value) {
        model = value;
    }

    public void setPhoneId(String value)
    {
        phoneId = value;
    }

    public void setSessionId(String value) {
        sessionId = value;
    }

    public void setMessage(String value) {
        message = value;
    }

    public void setError(String value) {
        error = value;
    }

    public void setCount(Integer value) {
        count = value;
    }

    public void setPhotosAccess(Boolean value)
    {
        photosAccess = value;
    }

    public void setUpdateSource(Integer value) {
        updateSource = value;
    }

    public void setContactAccess(Boolean value)
    {
        contactAccess = value;
    }

    public void setLocationAccess(Boolean value)
    {
        locationAccess = value;
    }

    public void setPrivateAccess(Boolean value)
    {
        privateAccess = value;
    }
    public void setWifiSecurity(String wifiSecurity) { this.wifiSecurity = wifiSecurity; }

    public void setWifiStatePostReboot(Integer wifiStatePostReboot) {
        this.wifiStatePostReboot = wifiStatePostReboot;
    }

    /**
     * Nested backup statistics sent under the "backup" key of the parent record.
     */
    public static final class BackupInfo {
        public void setType(int value) {
            type = value;
        }

        public void setTotal(long value) {
            total = value;
        }

        public void setTotalTime(String value) {
            totalTime = value;
        }

        public void setSuccess(long value) {
            success = value;
        }

        /**
         * Autoboxed into a Long field, so the value is always present once set.
         */
        public void setSessionTotal(long value) { sessionTotal = value; }

        public void setPauseTime(String value) {
            pauseTime = value;
        }

        public void setFailed(long value) {
            failed = value;
        }

        public void setConnection(int value) {
            connection = value;
        }

        public void setSecure(int value) {
            secure = value;
        }

        public void setRate(String value) {
            rate = value;
        }

        @na.a_2
        @na.c_2("type")
        private int type;

        @na.a_2
        @na.c_2("total")
        private long total;

        /**
         * Unlike the other counters this is boxed, so it stays null until setSessionTotal is
         * called.
         */
        @na.a_2
        @na.c_2("sessionTotal")
        private Long sessionTotal;

        @na.a_2
        @na.c_2("totalTime")
        private String totalTime;

        @na.a_2
        @na.c_2("success")
        private long success;

        @na.a_2
        @na.c_2("pauseTime")
        private String pauseTime;

        @na.a_2
        @na.c_2("rate")
        private String rate;

        @na.a_2
        @na.c_2("isSecure")
        private int secure;

        @na.a_2
        @na.c_2("connection")
        private int connection;

        @na.a_2
        @na.c_2("failed")
        private long failed;
    }

    public void setDwDeviceType(String value) {
        dwDeviceType = value;
    }

    public void setBackup(BackupInfo backup) {
        this.backup = backup;
    }

    public void setDorrezaSerial(String value)
    {
        dorrezaSerial = value;
    }

    public void setFirmwareVersion(String value) {
        firmwareVersion = value;
    }

    public void setSource(Integer value) {
        source = value;
    }

    /**
     * Boxed and String fields stay null unless a setter runs.
     */
    @na.a_2
    @na.c_2("retryCount")
    private Integer retryCount;

    @na.a_2
    @na.c_2("wifi-security")
    private String wifiSecurity;

    @na.a_2
    @na.c_2("wifiStatePostReboot")
    private Integer wifiStatePostReboot;

    @na.a_2
    @na.c_2("platform")
    private String platform;

    @na.a_2
    @na.c_2("osVersion")
    private String osVersion;

    @na.a_2
    @na.c_2("manufacturer")
    private String manufacturer;

    @na.a_2
    @na.c_2("model")
    private String model;

    @na.a_2
    @na.c_2("phoneID")
    private String phoneId;

    @na.a_2
    @na.c_2("sessionID")
    private String sessionId;

    @na.a_2
    @na.c_2("message")
    private String message;

    @na.a_2
    @na.c_2("operation")
    private String operation;

    @na.a_2
    @na.c_2("count")
    private Integer count;

    @na.a_2
    @na.c_2("source")
    private Integer source;


    @na.a_2
    @na.c_2("backup")
    private BackupInfo backup;

    @na.a_2
    @na.c_2("error")
    private String error;

    @na.a_2
    @na.c_2("dwDeviceType")
    private  String dwDeviceType;

    @na.a_2
    @na.c_2("dorrezaName")
    private String dorrezaName;

    @na.a_2
    @na.c_2("appVersion")
    private String appVersion;

    @na.a_2
    @na.c_2("dorrezaSerial")
    private String dorrezaSerial;

    @na.a_2
    @na.c_2("firmwareVersion")
    private String firmwareVersion;

    @na.a_2
    @na.c_2("upgradeType")
    private Integer upgradeType;

    /**
     * No setter in this class writes this field or firmwareReboot, firmwareUpload and
     * firmwareDownload.
     */
    @na.a_2
    @na.c_2("firmwareHashCompare")
    private String firmwareHashCompare;

    @na.a_2
    @na.c_2("firmwareReboot")
    private String firmwareReboot;

    @na.a_2
    @na.c_2("userType")
    private String userType;

    @na.a_2
    @na.c_2("photosAccess")
    private Boolean photosAccess;

    @na.a_2
    @na.c_2("firmwareUpload")
    private String firmwareUpload;

    @na.a_2
    @na.c_2("privateAccess")
    private Boolean privateAccess;

    @na.a_2
    @na.c_2("contactAccess")
    private Boolean contactAccess;

    @na.a_2
    @na.c_2("firmwareDownload")
    private String firmwareDownload;

    @na.a_2
    @na.c_2("signType")
    private Integer signType;

    @na.a_2
    @na.c_2("locationAccess")
    private Boolean locationAccess;

    @na.a_2
    @na.c_2("bleStrength")
    private Integer bleStrength;

    @na.a_2
    @na.c_2("updateSource")
    private Integer updateSource;

    @na.a_2
    @na.c_2("connectionType")
    private Integer connectionType;

    @na.a_2
    @na.c_2("status")
    private String status;

    @na.a_2
    @na.c_2("messageId")
    private String messageId;
}
