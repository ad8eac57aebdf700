/*
 * Holds one analytics record in fields annotated for Gson, whose SerializedName keys name the JSON
 * fields, with a nested BackupInfo for backup statistics. AnalyticsReporter fills the event fields
 * through setters; LogBuildTask then adds platform, version and device details before sending. No
 * setter checks or transforms its value. Fields typed Integer, Boolean or String start null and
 * stay null unless set, while BackupInfo's int and long counters default to 0. Alias setters at
 * the end of each class write the same fields under other method names.
 */
package analytics;

public final class SumoLog {
    /**
     * Receives the category code from AnalyticsEvents.categoryCode, not a per-message identifier.
     */
    public void setMessageId(String value) {
        messageId = value;
    }

    public void setStatus(String value) {
        status = value;
    }

    /**
     * The Integer parameter accepts an int from getInt by autoboxing. Passing null leaves the
     * field unset.
     */
    public void setRetryCount(Integer value) {
        retryCount = value;
    }

    /**
     * Takes no argument and always writes the literal Android.
     */
    public void setAndroidPlatform()
    {
        this.platform = "Android";
    }

    public void setOperation(String value) {
        operation = value;
    }

    /**
     * Writes a version string fixed in this method, not one read at run time; it changes only when
     * this literal is edited.
     */
    public void setFixedAppVersion() {
        appVersion = "1.1.35(538)";
    }

    public void setDorrezaName(String value)
    {
        dorrezaName = value;
    }

    /**
     * For ONBOARDING_STARTED, AnalyticsReporter stores App.lastChargingStatus here, so the value
     * is whatever that field holds.
     */
    public void setBleStrength(Integer value)
    {
        bleStrength = value;
    }

    /**
     * Takes an int and boxes it into the Integer field, so after any call the field is non-null.
     * AnalyticsReporter passes 1 for side link on and 0 for off.
     */
    public void setConnectionType(int value)
    {
        connectionType = value;
    }

    /**
     * Holds the number from AnalyticsEvents.updateSourceCode for the stored firmware trigger
     * source name.
     */
    public void setUpgradeType(int value) {
        upgradeType = value;
    }

    public void setUserType(String value) {
        userType = value;
    }

    /**
     * 0 when a signature is required, 1 when it is not; set only when private access is allowed.
     */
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

    /**
     * Receives the DeviceHelper.md5WithSalt result for ANDROID_ID; the key is phoneID.
     */
    public void setPhoneId(String value)
    {
        phoneId = value;
    }

    /**
     * Filled from App.sessionUuid and serialized as sessionID; this is separate from
     * AnalyticsReporter.sessionId.
     */
    public void setSessionId(String value) {
        sessionId = value;
    }

    public void setMessage(String value) {
        message = value;
    }

    /**
     * Holds the category code passed to reportFailure; success records leave it null.
     */
    public void setError(String value) {
        error = value;
    }

    /**
     * For ONBOARDING_STARTED, receives App.lastPowerStatus.
     */
    public void setCount(Integer value) {
        count = value;
    }

    /**
     * These Boolean setters are called only for BACKUP_SETUP_COMPLETED, which sets all four access
     * flags; other records leave them null.
     */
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

    /**
     * 0 when no SSID is reported, 1 for an unexpected network, 2 for the expected side-link or
     * default network.
     */
    public void setWifiStatePostReboot(Integer wifiStatePostReboot) {
        this.wifiStatePostReboot = wifiStatePostReboot;
    }

    /**
     * Backup statistics carried under the record's backup key, attached by setBackup or setParams.
     * Its counters are primitives, so unset ones hold 0. The exception is sessionTotal, a Long
     * that stays null until set.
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
         * The long argument is autoboxed into the Long field.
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

        @com.google.gson.annotations.Expose
        @com.google.gson.annotations.SerializedName("type")
        private int type;

        @com.google.gson.annotations.Expose
        @com.google.gson.annotations.SerializedName("total")
        private long total;

        @com.google.gson.annotations.Expose
        @com.google.gson.annotations.SerializedName("sessionTotal")
        private Long sessionTotal;

        @com.google.gson.annotations.Expose
        @com.google.gson.annotations.SerializedName("totalTime")
        private String totalTime;

        @com.google.gson.annotations.Expose
        @com.google.gson.annotations.SerializedName("success")
        private long success;

        @com.google.gson.annotations.Expose
        @com.google.gson.annotations.SerializedName("pauseTime")
        private String pauseTime;

        @com.google.gson.annotations.Expose
        @com.google.gson.annotations.SerializedName("rate")
        private String rate;

        /**
         * Serialized as isSecure even though the field is named secure; setSecureBackupEnabled
         * writes it.
         */
        @com.google.gson.annotations.Expose
        @com.google.gson.annotations.SerializedName("isSecure")
        private int secure;

        @com.google.gson.annotations.Expose
        @com.google.gson.annotations.SerializedName("connection")
        private int connection;

        @com.google.gson.annotations.Expose
        @com.google.gson.annotations.SerializedName("failed")
        private long failed;
    
        // The statistics under the names the backup service sets them.
        public void setIncremental(int value) { setType(value); }

        public void setSuccessCount(long value) { setSuccess(value); }

        public void setFailureCount(long value) { setFailed(value); }

        /**
         * setAutoBackupEnabled fills connection, so its value appears under the connection key.
         */
        public void setAutoBackupEnabled(int value) { setConnection(value); }

        public void setSecureBackupEnabled(int value) { setSecure(value); }

        public void setTotalCount(long value) { setTotal(value); }

        /**
         * setNewItemsCount fills sessionTotal, the one boxed counter, so calling it makes that key
         * non-null.
         */
        public void setNewItemsCount(long value) { setSessionTotal(value); }

        /**
         * Durations and speed arrive as strings already formatted by the caller; no unit
         * conversion happens here.
         */
        public void setDurationMinutes(String value) { setTotalTime(value); }

        public void setPausedMinutes(String value) { setPauseTime(value); }

        public void setTransferSpeed(String value) { setRate(value); }
    }

    /**
     * Set only when n_2.d returns non-empty text for the device type setting.
     */
    public void setDwDeviceType(String value) {
        dwDeviceType = value;
    }

    /**
     * Stores the reference itself, so later changes to that BackupInfo appear in this record.
     */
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

    /**
     * Receives the integer stored under KEY_BACKUP_SETUP_TRIGGER_SOURCE, or 0 when nothing is
     * stored.
     */
    public void setSource(Integer value) {
        source = value;
    }

    /**
     * Boxed so that records for events that never set a retry count keep null rather than 0.
     */
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("retryCount")
    private Integer retryCount;

    /**
     * Its key, wifi-security, uses a hyphen, unlike the camelCase keys around it. It is set for
     * side-link onboarding and for side-link join or password errors.
     */
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("wifi-security")
    private String wifiSecurity;

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("wifiStatePostReboot")
    private Integer wifiStatePostReboot;

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("platform")
    private String platform;

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("osVersion")
    private String osVersion;

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("manufacturer")
    private String manufacturer;

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("model")
    private String model;

    /**
     * The key capitalizes ID (phoneID), like sessionID below, so both differ from their field
     * names.
     */
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("phoneID")
    private String phoneId;

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("sessionID")
    private String sessionId;

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("message")
    private String message;

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("operation")
    private String operation;

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("count")
    private Integer count;

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("source")
    private Integer source;


    /**
     * Nested object built from BackupInfo's own annotated fields.
     */
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("backup")
    private BackupInfo backup;

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("error")
    private String error;

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("dwDeviceType")
    private  String dwDeviceType;

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("dorrezaName")
    private String dorrezaName;

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("appVersion")
    private String appVersion;

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("dorrezaSerial")
    private String dorrezaSerial;

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("firmwareVersion")
    private String firmwareVersion;

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("upgradeType")
    private Integer upgradeType;

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("firmwareHashCompare")
    private String firmwareHashCompare;

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("firmwareReboot")
    private String firmwareReboot;

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("userType")
    private String userType;

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("photosAccess")
    private Boolean photosAccess;

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("firmwareUpload")
    private String firmwareUpload;

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("privateAccess")
    private Boolean privateAccess;

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("contactAccess")
    private Boolean contactAccess;

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("firmwareDownload")
    private String firmwareDownload;

    /**
     * 0 or 1 as written by AnalyticsReporter, and null when private access is not allowed.
     */
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("signType")
    private Integer signType;

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("locationAccess")
    private Boolean locationAccess;

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("bleStrength")
    private Integer bleStrength;

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("updateSource")
    private Integer updateSource;

    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("connectionType")
    private Integer connectionType;

    /**
     * Text from AnalyticsEvents.statusCode for SUCCESS or FAILED.
     */
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("status")
    private String status;

    /**
     * Holds the category code; setMessageId and setCategory write this same field.
     */
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("messageId")
    private String messageId;

    // The record fields under the names the backup service sets them.
    public void setCategory(String value) { setMessageId(value); }

    /**
     * setEventName fills operation and setErrorCode fills error. These are the same fields
     * reportSuccess and reportFailure set through setOperation and setError.
     */
    public void setEventName(String value) { setOperation(value); }

    public void setErrorCode(String value) { setError(value); }

    /**
     * Attaches a BackupInfo under the backup key, the same as setBackup.
     */
    public void setParams(BackupInfo value) { setBackup(value); }
}
