/*
 * Holds the analytics vocabulary as enums that each carry the text code sent in a log. Alias enums
 * point at those full enums, and static lookups return the code. Whatever name or alias a caller
 * uses, the lookup ends at one code field, so two names for the same entry always send the same
 * text. The class also turns a firmware update trigger name into the number stored in the
 * settings.
 */
package analytics;

/**
 * The categories, events, statuses and error kinds that analytics logs are tagged with, and the
 * codes they are sent as.
 *
 * The codes follow the CamelCase form of the error codes the callers pass by hand
 * ("ChargerNotFound", "WrongKey"); the exact codes the log receiver expects are not known.
 */
public final class AnalyticsEvents {

    /**
     * Private, so the class serves only as a namespace for its enums and static lookups.
     */
    private AnalyticsEvents() {
    }

    public enum AnalyticsCategory {
        ONBOARDING("Onboarding"),
        CONNECTIVITY("Connectivity"),
        PHOTOS_BACKUP("PhotosBackup"),
        CONTACTS_BACKUP("ContactsBackup"),
        FIRMWARE_UPGRADE("FirmwareUpgrade"),
        PRIVATE_ACCESS("PrivateAccess");

        /**
         * The text that is sent for the category; the lookups here never send the constant's own
         * name.
         */
        public final String code;

        AnalyticsCategory(String code) {
            this.code = code;
        }
    }

    public enum AnalyticsEvent {
        ONBOARDING_STARTED("OnboardingStarted"),
        ONBOARDING_COMPLETED("OnboardingCompleted"),
        ONBOARDING_ERRORS("OnboardingErrors"),
        TOUR_STARTED("TourStarted"),
        TOUR_COMPLETED("TourCompleted"),
        DIFFERENT_NETWORK("DifferentNetwork"),
        BACKUP_SETUP_STARTED("BackupSetupStarted"),
        BACKUP_SETUP_COMPLETED("BackupSetupCompleted"),
        BACKUP_SETUP_ERROR("BackupSetupError"),
        BACKUP_PREPARATION_COMPLETED("BackupPreparationCompleted"),
        BACKUP_STARTED("BackupStarted"),
        BACKUP_PAUSED("BackupPaused"),
        BACKUP_COMPLETED("BackupCompleted"),
        OPEN_VAULT("OpenVault"),
        FIRMWARE_UPDATE_STARTED("FirmwareUpdateStarted"),
        FIRMWARE_DOWNLOAD("FirmwareDownload"),
        FIRMWARE_HASH_COMPARE("FirmwareHashCompare"),
        FIRMWARE_UPLOAD("FirmwareUpload"),
        FIRMWARE_REBOOT("FirmwareReboot"),
        FIRMWARE_UPDATE_COMPLETED("FirmwareUpdateCompleted");

        /**
         * The text that is sent for the event; eventCode and getEventName both return exactly this
         * value.
         */
        public final String code;

        AnalyticsEvent(String code) {
            this.code = code;
        }
    }

    public enum AnalyticsStatus {
        SUCCESS("Success"),
        FAILED("Failed");

        public final String code;

        AnalyticsStatus(String code) {
            this.code = code;
        }
    }

    /** Error kinds reported as the error code of a failure. */
    public enum ErrorType {
        DIRECT_LINK_SETUP_ERROR("DirectLinkSetupError"),
        SIDELINK_SETUP_ERROR("SidelinkSetupError"),
        PHONE_WIFI_CONNECTION_ERROR("PhoneWifiConnectionError"),
        PRIVATE_ACCESS_SETUP_ERROR("PrivateAccessSetupError");

        public final String code;

        ErrorType(String code) {
            this.code = code;
        }
    }

    // Shorter names some callers use for the same categories, events, statuses and errors; each
    // maps onto the full one.

    public enum Category {
        ONBOARDING(AnalyticsCategory.ONBOARDING),
        FIRMWARE_UPGRADE(AnalyticsCategory.FIRMWARE_UPGRADE),
        PRIVATE_ACCESS(AnalyticsCategory.PRIVATE_ACCESS);

        /**
         * The full category this alias stands for; any lookup through the alias ends at that
         * category's code.
         */
        public final AnalyticsCategory category;

        Category(AnalyticsCategory category) {
            this.category = category;
        }
    }

    public enum Action {
        TOUR_STARTED(AnalyticsEvent.TOUR_STARTED),
        OPEN_VAULT(AnalyticsEvent.OPEN_VAULT),
        FIRMWARE_UPLOAD(AnalyticsEvent.FIRMWARE_UPLOAD);

        /**
         * The full event; Action carries no code of its own, so an alias and its full event send
         * identical text.
         */
        public final AnalyticsEvent event;

        Action(AnalyticsEvent event) {
            this.event = event;
        }
    }

    public enum Status {
        SUCCESS(AnalyticsStatus.SUCCESS),
        FAILED(AnalyticsStatus.FAILED);

        /**
         * Full status behind the alias; statusCode(Status) follows it, so Status.FAILED gives
         * "Failed".
         */
        public final AnalyticsStatus status;

        Status(AnalyticsStatus status) {
            this.status = status;
        }
    }

    public enum ErrorCode {
        PHONE_WIFI_CONNECTION_ERROR(ErrorType.PHONE_WIFI_CONNECTION_ERROR);

        /**
         * Full error kind; toEventName(ErrorCode) reads its code, so PHONE_WIFI_CONNECTION_ERROR
         * sends "PhoneWifiConnectionError".
         */
        public final ErrorType error;

        ErrorCode(ErrorType error) {
            this.error = error;
        }
    }

    public enum AnalyticsAction {
        PRIVATE_ACCESS_SETUP_ERROR(ErrorType.PRIVATE_ACCESS_SETUP_ERROR);

        /**
         * eventName(AnalyticsAction) follows this field to the code, so PRIVATE_ACCESS_SETUP_ERROR
         * sends "PrivateAccessSetupError".
         */
        public final ErrorType error;

        AnalyticsAction(ErrorType error) {
            this.error = error;
        }
    }

    /**
     * categoryCode and getCategoryName return the same field, so either gives "PhotosBackup" for
     * PHOTOS_BACKUP.
     */
    public static String categoryCode(AnalyticsCategory category) {
        return category.code;
    }

    public static String getCategoryName(AnalyticsCategory category) {
        return category.code;
    }

    public static String eventCode(AnalyticsEvent event) {
        return event.code;
    }

    public static String getEventName(AnalyticsEvent event) {
        return event.code;
    }

    /**
     * statusCode and getStatusName return the same text; the statusCode overload below takes the
     * alias instead.
     */
    public static String statusCode(AnalyticsStatus status) {
        return status.code;
    }

    public static String getStatusName(AnalyticsStatus status) {
        return status.code;
    }

    /**
     * The overload is chosen by argument type at compile time; Status.SUCCESS goes to
     * AnalyticsStatus.SUCCESS and gives "Success".
     */
    public static String statusCode(Status status) {
        return status.status.code;
    }

    /**
     * This lookup and the five after it all return the same field, so SIDELINK_SETUP_ERROR gives
     * "SidelinkSetupError" from each of them.
     */
    public static String errorCode(ErrorType error) {
        return error.code;
    }

    public static String errorLabel(ErrorType error) {
        return error.code;
    }

    public static String forError(ErrorType error) {
        return error.code;
    }

    public static String describe(ErrorType error) {
        return error.code;
    }

    public static String toEventName(ErrorType error) {
        return error.code;
    }

    public static String eventName(ErrorType error) {
        return error.code;
    }

    /**
     * Picked over the ErrorType overload when the argument is an ErrorCode; it goes through the
     * error field to the full kind's code.
     */
    public static String toEventName(ErrorCode error) {
        return error.error.code;
    }

    public static String eventName(AnalyticsAction error) {
        return error.error.code;
    }

    /**
     * The firmware update trigger stored under KEY_FIRMWARE_UPDATE_TRIGGER_SOURCE as a number:
     * 0 automatic (also anything unknown), 1 from settings, 2 from the home card.
     */
    public static int updateSourceCode(String triggerName) {
        // The match is exact and case-sensitive. Because equals is called on the constant, a null
        // name falls through to 0 instead of throwing.
        if ("Through Settings".equals(triggerName)) {
            return 1;
        }
        // For example, "Through Card" gives 2, while "through card" fails both tests and gives 0.
        if ("Through Card".equals(triggerName)) {
            return 2;
        }
        return 0;
    }
}
