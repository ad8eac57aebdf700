/*
 * Gathers compile-time constants and small enums shared by services, BLE code and screens. Many
 * names are aliases of one value, so equals on either matches the same intent, characteristic or
 * threshold, and a string switch may list only one name of each alias group. Actions are a shared
 * prefix plus a suffix. Characteristic UUIDs come from one helper that fills a short id into a
 * fixed template.
 */
package app.device;

import java.util.UUID;

/**
 * Constants shared by the services, the BLE code and the UI: intent actions and extras, the
 * charger's BLE service and characteristic UUIDs, battery, temperature and space thresholds, and
 * the small state enums passed between them.
 *
 * Intent actions follow the one form that appears in the code
 * ("com.valtalix.ixpand.action.prepare_media_and_contacts"). The charger's real UUIDs and the
 * vendor thresholds are not known from the code; the values below are plain chosen ones, kept
 * consistent with each other.
 */
public final class Actions {

    /**
     * The private constructor keeps the class from being instantiated; it holds constants only.
     */
    private Actions() {
    }

    // ---- intent actions ----

    private static final String ACTION_PREFIX = "com.valtalix.ixpand.action.";

    /**
     * Prefix concatenation keeps each action a constant expression, usable as a case label.
     */
    public static final String ACTION_START_BACKUP = ACTION_PREFIX + "start_backup";
    public static final String ACTION_START_AUTO_BACKUP = ACTION_PREFIX + "start_auto_backup";
    public static final String ACTION_START_MANUAL_BACKUP = ACTION_START_BACKUP; // the "back up now" action the screens send
    public static final String ACTION_START_MEDIA_BACKUP = ACTION_PREFIX + "start_media_backup";
    public static final String ACTION_SCHEDULED_BACKUP = ACTION_PREFIX + "scheduled_backup";
    /**
     * Stop, cancel and pause are three distinct strings, unlike the aliased restore names, so each
     * needs its own handling.
     */
    public static final String ACTION_STOP_BACKUP = ACTION_PREFIX + "stop_backup";
    public static final String ACTION_CANCEL_BACKUP = ACTION_PREFIX + "cancel_backup";
    public static final String ACTION_PAUSE_BACKUP = ACTION_PREFIX + "pause_backup";
    public static final String ACTION_RESUME_BACKUP = ACTION_PREFIX + "resume_backup";
    public static final String ACTION_RESUME_SECURE_BACKUP = ACTION_PREFIX + "resume_secure_backup";
    // The securing service is resumed under both names.
    public static final String ACTION_RESUME_SECURING_BACKUP = ACTION_RESUME_SECURE_BACKUP;
    public static final String ACTION_BACKUP_BATTERY_LEVEL_REACHED_THRESHOLD = ACTION_PREFIX + "backup_battery_level_reached_threshold";
    public static final String ACTION_BACKUP_STATUS = ACTION_PREFIX + "backup_status";
    public static final String ACTION_RESTORE_ALL = ACTION_PREFIX + "restore_all";
    // Restoring a chosen backup folder (its path in SELECTED_FOLDER_FOR_RESTORE_OPERATION) is a
    // restore of all of it, from that folder.
    public static final String ACTION_RESTORE = ACTION_RESTORE_ALL;
    // Restore all is one request: the service connects, prepares the media restore from the
    // backup folder and, on its action, starts it (then contacts).
    public static final String ACTION_RESTORE_MEDIA = ACTION_RESTORE_ALL;
    /**
     * ACTION_RESTORE, ACTION_RESTORE_MEDIA and this name all equal ACTION_RESTORE_ALL, so a
     * receiver can't tell which one the sender used.
     */
    public static final String ACTION_PREPARE_MEDIA_RESTORE = ACTION_RESTORE_ALL;
    /**
     * The start, pause and resume restore actions are each distinct from ACTION_RESTORE_ALL.
     */
    public static final String ACTION_START_MEDIA_RESTORE = ACTION_PREFIX + "start_media_restore";
    public static final String ACTION_START_CONTACT_RESTORE = ACTION_PREFIX + "start_contact_restore";
    public static final String ACTION_PAUSE_RESTORE = ACTION_PREFIX + "pause_restore";
    public static final String ACTION_RESUME_RESTORE = ACTION_PREFIX + "resume_restore";
    // The securing service's names for the start its screen sends (START_BACKUP, handled as
    // ACTION_CONNECT) and the resume the alarm sends.
    public static final String ACTION_CONNECT = ACTION_PREFIX + "connect";
    /**
     * START_BACKUP equals ACTION_CONNECT, not ACTION_START_BACKUP; intents built with it carry the
     * connect action.
     */
    public static final String START_BACKUP = ACTION_CONNECT;
    /**
     * Same string as ACTION_RESUME_SECURE_BACKUP and ACTION_RESUME_SECURING_BACKUP.
     */
    public static final String ACTION_RESUME = ACTION_RESUME_SECURE_BACKUP;
    public static final String ACTION_MEDIA_DELETED = ACTION_PREFIX + "media_deleted";
    public static final String ACTION_CONTACTS_CHANGED = ACTION_PREFIX + "contacts_changed";

    // ---- intent and job extras ----

    public static final String EXTRA_BATTERY_LEVEL = "extra_battery_level";
    /**
     * Extra keys are bare strings without the action prefix.
     */
    public static final String EXTRA_BATTERY_THRESHOLD = "extra_battery_threshold";
    public static final String EXTRA_PAUSE_REASON = "extra_pause_reason";
    public static final String EXTRA_STARTED_FROM_JOB = "extra_started_from_job";
    public static final String EXTRA_START_CONNECTION = "extra_start_connection";
    public static final String EXTRA_VERIFY_CONTENT = "extra_verify_content";
    public static final String EXTRA_VERIFY_FLAG = "extra_verify_flag";

    public static final String FIRMWARE_CHANNEL_ID = "com.valtalix.ixpandcharger.NOTIFICATION_FIRMWARE_UPGRADE_CHANNEL_ID";

    // ---- backup setup trigger sources, stored under KEY_BACKUP_SETUP_TRIGGER_SOURCE ----

    // 0 (the default read back) is onboarding.
    public static final int BACKUP_SETUP_TRIGGER = 1;
    /**
     * With onboarding read back as 0, there are three sources; a new source needs a value other
     * than 0, 1 and 2.
     */
    public static final int TRIGGER_SOURCE_AUTO_BACKUP_SETTINGS = 2;

    // ---- charger BLE service, characteristics and commands ----

    private static UUID charger(int shortId) {
        // %04x writes the id as four lower-case hex digits, zero padded. charger(0x000a) gives a
        // UUID starting "a0b4000a", and charger(0x0014) one starting "a0b40014".
        return UUID.fromString(String.format("a0b4%04x-5e1c-4f3a-9d2b-6c7e8f901234", shortId));
    }

    public static final UUID SERVICE = charger(0x0001);
    public static final UUID CHARACTERISTIC_CONFIG = charger(0x0002);
    // One characteristic under two names: Wi-Fi config is written and its status read or notified
    // on it, side link is the config one, network mode and Wi-Fi SOC answer on the same one.
    public static final UUID WIFI_CONFIG_UUID = charger(0x0008);
    /**
     * Made by its own charger call, so it equals CHARACTERISTIC_CONFIG but is a different object;
     * == between them is false, so compare with equals.
     */
    public static final UUID SIDE_LINK_UUID = charger(0x0002);
    /**
     * Equals CHARACTERISTIC_DORREZA_NETWORK_MODE (0x0011); WIFI_SOC_UUID equals
     * CHARACTERISTIC_WIFI_GET_SOC_STATUS (0x0010).
     */
    public static final UUID NETWORK_MODE_UUID = charger(0x0011);
    public static final UUID WIFI_SOC_UUID = charger(0x0010);
    public static final UUID WIFI_STATUS_UUID = charger(0x0007);
    /**
     * Uses 0x0008 like WIFI_CONFIG_UUID, so the status read and the Wi-Fi config write address one
     * characteristic.
     */
    public static final UUID CHARACTERISTIC_GET_STATUS = charger(0x0008);
    /**
     * Ids 0x0009 to 0x0014 are each used once among the CHARACTERISTIC_ names; a new
     * characteristic needs an id not used here.
     */
    public static final UUID CHARACTERISTIC_GET_SSID = charger(0x0009);
    public static final UUID CHARACTERISTIC_GET_IP_ADDRESS = charger(0x000a);
    public static final UUID CHARACTERISTIC_GET_SERIAL_NUMBER = charger(0x000b);
    public static final UUID CHARACTERISTIC_GET_FIRMWARE_VERSION = charger(0x000c);
    public static final UUID CHARACTERISTIC_GET_ALL_HOME_NETWORKS = charger(0x000d);
    public static final UUID CHARACTERISTIC_GET_MAJOR_ID_MINOR_ID = charger(0x000e);
    public static final UUID CHARACTERISTIC_GET_FOD_THRESHOLD_STATUS = charger(0x000f);
    public static final UUID CHARACTERISTIC_WIFI_GET_SOC_STATUS = charger(0x0010);
    public static final UUID CHARACTERISTIC_DORREZA_NETWORK_MODE = charger(0x0011);
    public static final UUID CHARACTERISTIC_SET_COUNTRY_CODE = charger(0x0012);
    public static final UUID LED_IDENTIFY = charger(0x0013);
    public static final UUID CHARACTERISTIC_SET_FOD_THRESHOLD = charger(0x0014);

    // Commands go to the characteristic they concern: a write when they carry a payload, else a read.
    public static final UUID TURN_ON_WIFI_SOC = WIFI_SOC_UUID;
    /**
     * TURN_ON and TURN_OFF are the same UUID, so on or off must travel in the written payload, not
     * in the target.
     */
    public static final UUID TURN_OFF_WIFI_SOC = WIFI_SOC_UUID;
    /**
     * These are the very objects they alias, so == holds between each pair.
     */
    public static final UUID REQUEST_NETWORK_LIST = CHARACTERISTIC_GET_ALL_HOME_NETWORKS;
    public static final UUID REQUEST_SERIAL_NUMBER = CHARACTERISTIC_GET_SERIAL_NUMBER;
    public static final UUID SET_COUNTRY_CODE = CHARACTERISTIC_SET_COUNTRY_CODE;

    // ---- retries ----

    public static final int MAX_WRONG_PASSWORD_RETRIES = 3;
    /**
     * All three limits are 3 but kept separate, so one can change without the others.
     */
    public static final int MAX_HANDSHAKE_RETRIES = 3;
    public static final int MAX_NO_AP_RETRIES = 3;

    // ---- battery, in percent ----

    // The low battery broadcast speaks of "less than 20 percent".
    public static final int LOW_BATTERY_THRESHOLD = 20;
    /**
     * LOW_BATTERY_THRESHOLD, MIN_BATTERY_LEVEL and MIN_BATTERY_PERCENT are all 20; the two 30
     * values sit 10 points higher.
     */
    public static final int MIN_BATTERY_LEVEL = 20;
    public static final int MIN_BATTERY_PERCENT = 20;
    public static final int BACKUP_BATTERY_LEVEL_THRESHOLD = 30;
    public static final int BATTERY_PERCENT_UPPER_THRESHOLD = 30;

    // ---- battery temperature, in whole degrees Celsius ----

    // Backup pauses at the upper value and checks more often from the intermediate one.
    public static final int DEFAULT_BATTERY_TEMP_UPPER_THRESHOLD = 45;
    /**
     * Each intermediate value is 3 below its upper: default 42 and 45, Samsung 41 and 44, Sharp
     * and Sony 40 and 43.
     */
    public static final int DEFAULT_BATTERY_TEMP_INTERMEDIATE_THRESHOLD = 42;
    public static final int SAMSUNG_BATTERY_TEMP_UPPER_THRESHOLD = 44;
    public static final int SAMSUNG_BATTERY_TEMP_INTERMEDIATE_THRESHOLD = 41;
    public static final int SHARP_BATTERY_TEMP_UPPER_THRESHOLD = 43;
    public static final int SHARP_BATTERY_TEMP_INTERMEDIATE_THRESHOLD = 40;
    public static final int SONY_BATTERY_TEMP_UPPER_THRESHOLD = 43;
    public static final int SONY_BATTERY_TEMP_INTERMEDIATE_THRESHOLD = 40;

    // The charger's Wi-Fi stays on only below this temperature.
    public static final int DEFAULT_TEMP_THRESHOLD = 40;
    /**
     * Each Wi-Fi limit sits below the same vendor's intermediate backup value, for example default
     * 40 against 42 and Sharp 38 against 40.
     */
    public static final int SAMSUNG_TEMP_THRESHOLD = 40;
    public static final int SHARP_TEMP_THRESHOLD = 38;
    public static final int SONY_TEMP_THRESHOLD = 38;

    // A heat pause ends once the temperature is at or below this.
    public static final int DEFAULT_TEMP_LOWER_THRESHOLD = 38;
    /**
     * Default and Samsung resume at 38, and FOD and Sony at 36; there is no Sharp value. With
     * defaults, a pause at 45 ends only at 38, a 7-degree band.
     */
    public static final int SAMSUNG_TEMP_LOWER_THRESHOLD = 38;
    public static final int FOD_TEMP_LOWER_THRESHOLD = 36;
    public static final int SONY_TEMP_LOWER_THRESHOLD = 36;

    // ---- free space for a firmware update, in MB ----

    public static final int REQUIRED_CHARGER_SPACE = 100;
    /**
     * Every space name below aliases one of these two 100 MB values, one for the charger side and
     * one for the phone side.
     */
    public static final int REQUIRED_PHONE_SPACE = 100;
    public static final int CHARGER_SPACE_NEEDED = REQUIRED_CHARGER_SPACE;
    public static final int PHONE_SPACE_NEEDED = REQUIRED_PHONE_SPACE;
    public static final int requiredChargerSpace = REQUIRED_CHARGER_SPACE;
    public static final int requiredPhoneSpace = REQUIRED_PHONE_SPACE;
    public static final int DEVICE_MIN_FREE_SPACE_MB = REQUIRED_CHARGER_SPACE;
    /**
     * A boxed Integer, unlike the rest, so it is not a constant expression and can't be a case
     * label; compare with equals or unbox it.
     */
    public static final Integer MIN_FREE_SPACE_MB = REQUIRED_CHARGER_SPACE;
    public static final int FIRMWARE_DOWNLOAD_MIN_SPACE_MB = REQUIRED_PHONE_SPACE;
    public static final int MIN_FREE_STORAGE_MB = REQUIRED_PHONE_SPACE;

    // ---- lists ----

    // Where the charger stands; the index is stored under KEY_ONBOARDED_DEVICE_LOCATION.
    public static final String[] LOCATIONS = {"Living Room", "Bedroom", "Kitchen", "Office", "Other"};

    // App versions before the one ("1.1.35") that shows the private access update card.
    public static final String[] versions = {"1.1.33", "1.1.34"};

    // ---- enums ----

    public enum PauseReason { NO_PAUSE, LOW_BATTERY_PAUSE, HIGH_TEMPERATURE_PAUSE, ON_CHARGER_PAUSE }

    /**
     * Same constant names as PauseReason but a different type; converting takes valueOf(name()) or
     * a mapping, not a cast.
     */
    public enum PauseState { NO_PAUSE, LOW_BATTERY_PAUSE, HIGH_TEMPERATURE_PAUSE, ON_CHARGER_PAUSE }

    /** The kinds of cloud configuration attributes that can be requested. */
    public enum AttributeType { UPTHERE_ATTRIBUTE, ANALYTICS_ATTRIBUTE, FOD_ATTRIBUTE }

    /** The charger's Wi-Fi mode as it reports it. */
    public enum NetworkMode { WIFI_SOC_OFF, DIRECT_LINK, SIDE_LINK }

    /** Why joining or switching the charger's link failed. */
    public enum DeviceType { NOT_ABLE_TO_JOIN_SIDE_LINK, SIDE_LINK_WRONG_PASSWORD, DIRECT_LINK_WRONG_PASSWORD, SIDE_LINK_4_WAY_HANDSHAKE_TIMEOUT }

    /**
     * WIFI_SOC_OFF here, in HomeNetworkError and in NetworkMode are separate constants of separate
     * enums.
     */
    public enum FodThresholdState { ALREADY_SET, NOT_SET, WIFI_SOC_OFF, INVALID_RESPONSE }

    public enum HomeNetworkError { WIFI_SOC_OFF, SCAN_FAILED, NO_AP_AVAILABLE, SIDE_LINK_DISABLED }

    /** Wi-Fi security, reported by name. */
    public enum WifiSecurityType {
        /**
         * Since the type arrives by name, renaming a constant changes which reported name maps to
         * it.
         */
        NONE, WEP, WPAPSK_TKIPAES, WPAPSK_TKIP, WPAPSK_AES, WPA2PSK_TKIPAES, WPA2PSK_TKIP, WPA2PSK_AES,
        WPAPSK1WPAPSK2_TKIPAES, WPAPSK1WPAPSK2_TKIP, WPAPSK1WPAPSK2_AES, NA
    }
}
