/*
 * Typed static getters and setters built on a few helpers. bool, str, integer, json and enumValue
 * read with fixed fallbacks, and the put helpers write with apply. Many public names are aliases
 * that read or write one key, so a change to that key shows through every alias. Each lazily
 * loaded enum field and its setter must stay paired: the setter updates the field and the file
 * together, and once a field is loaded, a value written to the file by other means is not seen.
 * The device user id lives in the "DeviceUser" file and the restore password in EncryptedPrefs.
 */
package app.prefs;

import base.App2;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import account.UserAccount;
import account.VaultRecord;
import app.auth.RemoteConfig.AndroidFodConfig;
import app.backup2.MapperEntry;
import backup.BackupInfo;

import com.google.gson.Gson;
import com.valtalix.ixpandcharger.App;

/**
 * The app's settings store: one private SharedPreferences file read and written through static
 * members. The enum states are kept in memory once read and stored by name; they start as
 * NOT_INITIALIZED and are read from the preferences on first use.
 *
 * Keys that appear in the callers (for example "onboardingCompleted",
 * "KEY_BACKUP_CONFIGURATION_OB_COMPLETED", "key_mapper_retry_count", "side_link_password") are used
 * as they are. Where no caller names the key, it is the member's name in lower snake case with a
 * "key_" prefix. The file name itself is not named anywhere; "app_settings" is a chosen one.
 */
public final class AppSettings {

    /**
     * Every accessor opens the file by this name, so changing it points them all at an empty file
     * and every setting reads back as its fallback.
     */
    public static final String PREFS_NAME = "app_settings";

    public enum BackupConfigState {
        NOT_INITIALIZED, BACKUP_NOT_CONFIGURED, BACKUP_CONFIGURED;

        /** An unknown stored name leaves the state NOT_INITIALIZED. */
        public static BackupConfigState parse(String name) {
            // valueOf throws IllegalArgumentException for an unknown name and NullPointerException
            // for null; the catch turns both into NOT_INITIALIZED, so a stored "CONFIGURED" parses
            // as NOT_INITIALIZED.
            try {
                return valueOf(name);
            } catch (Exception e) {
                return NOT_INITIALIZED;
            }
        }
    }

    /**
     * States are stored by constant name, so reordering constants is harmless, but renaming one
     * makes values stored under the old name read back as the fallback.
     */
    public enum ChargerConfigState { NOT_INITIALIZED, CHARGER_NOT_CONFIGURED, CHARGER_CONFIGURED }

    /**
     * LATER also exists in UpdateChoice; the two enums are stored under different keys, so their
     * values never mix.
     */
    public enum BackupState { NOT_INITIALIZED, TURN_ON_BACKUP, LATER, DIRTY }

    public enum OnboardingState { NOT_INITIALIZED, ONBOARDING_NOT_COMPLETED, ONBOARDING_COMPLETED }

    public enum OnboardingStep { NOT_INITIALIZED, PRODUCT_TOUR_NOT_COMPLETED, PRODUCT_TOUR_COMPLETED }

    public enum IndexingState { NOT_INITIALIZED, DIRTY, COMPLETED }

    public enum IndexStatus { NOT_INITIALIZED, DIRTY, COMPLETED }

    public enum ContactIndexStatus { NOT_INITIALIZED, DIRTY, COMPLETED }

    public enum ContactsStatus { NOT_INITIALIZED, DIRTY, COMPLETED }

    public enum CacheState { NOT_INITIALIZED, DIRTY, COMPLETED }

    public enum ThumbnailCacheState { NOT_INITIALIZED, DIRTY, COMPLETED }

    public enum SyncState { NOT_INITIALIZED, DIRTY, COMPLETED }

    public enum SetupStatus { NOT_INITIALIZED, COMPLETED }

    public enum UnzipState { NOT_INITIALIZED, UNZIPPING_NEEDED, UNZIPPING_COMPLETED }

    public enum UpdateChoice { NOT_INITIALIZED, UPDATE_NOW, LATER }

    /**
     * Caches for the lazily read states. A getter reads the file only while its field is
     * NOT_INITIALIZED, so assigning a field directly changes what this process sees without
     * storing anything.
     */
    public static ChargerConfigState chargerConfigState = ChargerConfigState.NOT_INITIALIZED;
    public static BackupConfigState backupConfigState = BackupConfigState.NOT_INITIALIZED;
    public static IndexingState dirtyIndexingState = IndexingState.NOT_INITIALIZED;
    public static OnboardingState onboardingState = OnboardingState.NOT_INITIALIZED;
    public static OnboardingStep onboardingStep = OnboardingStep.NOT_INITIALIZED;
    public static UnzipState unzipState = UnzipState.NOT_INITIALIZED;
    /**
     * Held only in memory: nothing here writes it to the file, so it starts at 0 in each process.
     */
    public static long backupInRangeLastCompletionTime;

    // The expansion file name doubles as the key of the unzip state (see ExpansionFiles).
    private static final String KEY_UNZIP_STATE = "main.294.com.sandisk.ixpandcharger.obb";

    /**
     * Static members only; no instances.
     */
    private AppSettings() {
    }

    // ---- the store ----

    public static SharedPreferences getPrefs() {
        // App2.application must be set before the first call, because every read and write starts
        // here; the platform returns the same instance for the same file name, so all callers
        // share one view of the values.
        return App2.application.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * This getter and the next three are aliases of getPrefs and return the same file.
     */
    public static SharedPreferences getPreferences() {
        return getPrefs();
    }

    public static SharedPreferences getSharedPreferences() {
        return getPrefs();
    }

    public static SharedPreferences getSettingsPreferences() {
        return getPrefs();
    }

    public static SharedPreferences getInstance() {
        return getPrefs();
    }

    /**
     * An absent key reads false, so every flag read through bool is off until set;
     * isAutoOpenVault, isPhotosEnabled and isVideosEnabled use their own true fallback instead.
     */
    private static boolean bool(String key) {
        return getPrefs().getBoolean(key, false);
    }

    private static void putBool(String key, boolean value) {
        // apply returns before the disk write, but a read right after it sees the new value
        // because the in-memory map changes at once.
        getPrefs().edit().putBoolean(key, value).apply();
    }

    private static String str(String key) {
        // An absent key reads "", not null, so callers can test with isEmpty; getConnectedDevice
        // and getAdminCredential use a null fallback instead.
        return getPrefs().getString(key, "");
    }

    private static void putStr(String key, String value) {
        getPrefs().edit().putString(key, value).apply();
    }

    /**
     * The fallback comes from the caller: -1 marks "not stored" for the beacon ids and the
     * onboarded location, and 0 is used for the onboarding step and the device type.
     */
    private static int integer(String key, int def) {
        return getPrefs().getInt(key, def);
    }

    private static <T> T json(String key, Class<T> type) {
        // An absent or empty value gives null without calling Gson; otherwise a string that is not
        // valid JSON for type makes fromJson throw, and nothing here catches it.
        String value = getPrefs().getString(key, null);
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        return new Gson().fromJson(value, type);
    }

    private static void putJson(String key, Object value) {
        // A null value reaches putString as null, which the platform treats as removing the key,
        // so a later json read gives null.
        putStr(key, value == null ? null : new Gson().toJson(value));
    }

    private static <E extends Enum<E>> E enumValue(String key, Class<E> type, E def) {
        // Falls back to def when the key is absent or holds a name that type does not have; a
        // stored "LATER" read as UpdateChoice gives LATER, and a stored "SOON" gives def.
        String name = getPrefs().getString(key, null);
        if (name == null) {
            return def;
        }
        try {
            return Enum.valueOf(type, name);
        } catch (Exception e) {
            return def;
        }
    }

    private static void putEnum(String key, Enum<?> value) {
        // Stores the constant's name; a null value throws before anything is written.
        putStr(key, value.name());
    }

    // ---- onboarding, setup and configuration states ----

    public static boolean isOnboardingCompleted() {
        // When the key is absent the fallback is NOT_INITIALIZED itself, so the field stays unset
        // and every call reads the file again until a value is stored.
        if (onboardingState == OnboardingState.NOT_INITIALIZED) {
            onboardingState = enumValue("onboardingCompleted", OnboardingState.class, OnboardingState.NOT_INITIALIZED);
        }
        return onboardingState == OnboardingState.ONBOARDING_COMPLETED;
    }

    public static boolean isOnboardingComplete() {
        return isOnboardingCompleted();
    }

    public static void setOnboardingDone(boolean done) {
        // The field is updated before the write, so this process sees the new state at once.
        onboardingState = done ? OnboardingState.ONBOARDING_COMPLETED : OnboardingState.ONBOARDING_NOT_COMPLETED;
        putEnum("onboardingCompleted", onboardingState);
    }

    public static boolean isProductTourShown() {
        // Same lazy pattern as isOnboardingCompleted: an absent key leaves the field
        // NOT_INITIALIZED and the next call reads the file again.
        if (onboardingStep == OnboardingStep.NOT_INITIALIZED) {
            onboardingStep = enumValue("KEY_PRODUCT_TOUR_OB_COMPLETED", OnboardingStep.class, OnboardingStep.NOT_INITIALIZED);
        }
        return onboardingStep == OnboardingStep.PRODUCT_TOUR_COMPLETED;
    }

    public static boolean isProductGuideShown() {
        return isProductTourShown();
    }

    public static boolean isBackupConfigured() {
        if (backupConfigState == BackupConfigState.NOT_INITIALIZED) {
            // Here an absent key parses as BACKUP_NOT_CONFIGURED, so the first call caches a value
            // and returns false; only an unparsable stored name leaves the field unset for another
            // read.
            backupConfigState = BackupConfigState.parse(getPrefs().getString("KEY_BACKUP_CONFIGURATION_OB_COMPLETED", "BACKUP_NOT_CONFIGURED"));
        }
        return backupConfigState == BackupConfigState.BACKUP_CONFIGURED;
    }

    public static void setBackupConfigState(BackupConfigState state) {
        // The field is set first and the file second, so isBackupConfigured reflects the change
        // without reading again.
        backupConfigState = state;
        putEnum("KEY_BACKUP_CONFIGURATION_OB_COMPLETED", state);
    }

    public static void setDirtyIndexingState(IndexingState state) {
        // Keeps the field and the stored name in step.
        dirtyIndexingState = state;
        putEnum("KEY_IS_DIRTY_INDEXING", state);
    }

    public static boolean needsUnzip() {
        if (unzipState == UnzipState.NOT_INITIALIZED) {
            // An absent key falls back to UNZIPPING_NEEDED, so a fresh install reports that
            // unzipping is needed; any stored value other than UNZIPPING_COMPLETED also returns
            // true.
            unzipState = enumValue(KEY_UNZIP_STATE, UnzipState.class, UnzipState.UNZIPPING_NEEDED);
        }
        return unzipState != UnzipState.UNZIPPING_COMPLETED;
    }

    /**
     * isUnzipRequired and shouldExtractExpansionFiles are aliases of needsUnzip and share its
     * cached field.
     */
    public static boolean isUnzipRequired() {
        return needsUnzip();
    }

    public static boolean shouldExtractExpansionFiles() {
        return needsUnzip();
    }

    public static BackupState getBackupState() {
        // Read from the file on every call; unlike the cached states, no field holds it.
        return enumValue("key_backup_state", BackupState.class, BackupState.NOT_INITIALIZED);
    }

    /** The backup choice; DIRTY (AboutActivity's "set up to reindex") is the dirty-indexing state. */
    public static void setBackupState(BackupState state) {
        // DIRTY goes only to the dirty-indexing key and the backup-state key keeps its earlier
        // value, so getBackupState never returns DIRTY through this setter.
        if (state == BackupState.DIRTY) {
            setDirtyIndexingState(IndexingState.DIRTY);
            return;
        }
        putEnum("key_backup_state", state);
    }

    public static UpdateChoice getUpdateChoice() {
        // NOT_INITIALIZED when nothing is stored or the stored name is not an UpdateChoice
        // constant.
        return enumValue("key_update_choice", UpdateChoice.class, UpdateChoice.NOT_INITIALIZED);
    }

    public static void setSetupStatus(SetupStatus status) {
        putEnum("key_setup_status", status);
    }

    public static boolean isSetupComplete() {
        // Only a stored COMPLETED counts; an absent key or an unknown name reads as
        // NOT_INITIALIZED and gives false. isSetupDone and hasCompletedSetup are aliases.
        return enumValue("key_setup_status", SetupStatus.class, SetupStatus.NOT_INITIALIZED) == SetupStatus.COMPLETED;
    }

    public static boolean isSetupDone() {
        return isSetupComplete();
    }

    public static boolean hasCompletedSetup() {
        return isSetupComplete();
    }

    public static void setIndexStatus(IndexStatus status) {
        putEnum("key_photo_index_status", status);
    }

    public static void setPhotoIndexStatus(IndexStatus status) {
        // Alias of setIndexStatus; both write the key needsInitialSync reads.
        setIndexStatus(status);
    }

    /** True until photo indexing has once completed. */
    public static boolean needsInitialSync() {
        // NOT_INITIALIZED and DIRTY both return true, so marking the index DIRTY makes the initial
        // sync needed again.
        return enumValue("key_photo_index_status", IndexStatus.class, IndexStatus.NOT_INITIALIZED) != IndexStatus.COMPLETED;
    }

    public static void setContactIndexStatus(ContactIndexStatus status) {
        putEnum("key_contact_index_status", status);
    }

    /** True until contacts indexing has once completed. */
    public static boolean isContactsIndexingNeeded() {
        return enumValue("key_contact_index_status", ContactIndexStatus.class, ContactIndexStatus.NOT_INITIALIZED) != ContactIndexStatus.COMPLETED;
    }

    /** Contacts indexing done, as setContactIndexStatus records it (both at "onIndexComplete Contacts"). */
    public static void setContactsStatus(ContactsStatus status) {
        // Writes the same key as setContactIndexStatus but with a different enum. Only names are
        // stored and both enums share their constant names, so ContactsStatus.COMPLETED reads back
        // in isContactsIndexingNeeded as ContactIndexStatus.COMPLETED; renaming a constant in
        // either enum breaks that match.
        putEnum("key_contact_index_status", status);
    }

    public static void setCacheState(CacheState state) {
        putEnum("key_cache_state", state);
    }

    public static void setThumbnailCacheState(ThumbnailCacheState state) {
        putEnum("key_thumbnail_cache_state", state);
    }

    public static void setSyncState(SyncState state) {
        putEnum("key_sync_state", state);
    }

    public static boolean isOnboarding() {
        // False until setOnboardingInProgress stores true.
        return bool("key_onboarding_in_progress");
    }

    public static void setOnboardingInProgress(boolean value) {
        putBool("key_onboarding_in_progress", value);
    }

    public static int getOnboardingStep() {
        // A numeric step under its own key, separate from the OnboardingStep enum field; 0 when
        // unset.
        return integer("key_onboarding_step", 0);
    }

    public static void setOnboardingStep(int step) {
        getPrefs().edit().putInt("key_onboarding_step", step).apply();
    }

    public static void setOnboardingPending(boolean value) {
        putBool("key_onboarding_pending", value);
    }

    public static boolean isLocalyticsPermissionHandled() {
        return bool("key_localytics_permission_handled");
    }

    public static boolean isChargerLocated() {
        // Any stored value other than -1, including 0, counts as located.
        return integer("KEY_ONBOARDED_DEVICE_LOCATION", -1) != -1;
    }

    // ---- charger and networks ----

    public static String getSsid() {
        // The direct-link ssid; getChargerSsid and the five getters after it are aliases returning
        // this same value, or "" when unset.
        return str("key_direct_link_ssid");
    }

    public static String getChargerSsid() {
        return getSsid();
    }

    public static String getDefaultSsid() {
        return getSsid();
    }

    public static String getOnboardedSsid() {
        return getSsid();
    }

    public static String getDirectLinkSsid() {
        return getSsid();
    }

    public static String getDorrezaOnboardedSsid() {
        return getSsid();
    }

    public static String getDefaultNetworkName() {
        return getSsid();
    }

    public static void setDirectLinkSsid(String ssid) {
        // The two setters below are aliases of this one.
        putStr("key_direct_link_ssid", ssid);
    }

    public static void setDorrezaSsid(String ssid) {
        setDirectLinkSsid(ssid);
    }

    public static void saveDorrezaSsid(String ssid) {
        setDirectLinkSsid(ssid);
    }

    public static void setPendingSsid(String ssid) {
        putStr("key_pending_ssid", ssid);
    }

    public static String getPassword() {
        // One key serves as the direct-link password, the charger PIN, the admin PIN, the HTTP
        // password, the home-network password and the device id. Every getter that delegates here
        // returns it, so setPassword or setDeviceId changes all of them.
        return str("key_direct_link_password");
    }

    public static String getChargerPin() {
        return getPassword();
    }

    public static String getPin() {
        return getPassword();
    }

    public static String getNetworkPassword() {
        return getPassword();
    }

    public static String getDirectLinkPassword() {
        return getPassword();
    }

    public static void setPassword(String password) {
        putStr("key_direct_link_password", password);
    }

    public static void setDirectLinkPassword(String password) {
        setPassword(password);
    }

    public static void saveDirectLinkPassword(String password) {
        setPassword(password);
    }

    /** The charger PIN that onboarding stores (the text the PIN help shows with getChargerPin too). */
    public static String getAdminPin() {
        return getPassword();
    }

    public static String getAdminCredential(String ssid) {
        // The key is built per ssid by plain concatenation: ssid "Lab" reads
        // "key_admin_credential_Lab", and a null ssid reads "key_admin_credential_null". Returns
        // null when nothing is stored.
        return getPrefs().getString("key_admin_credential_" + ssid, null);
    }

    public static boolean isPinChanged() {
        return bool("key_pin_changed");
    }

    public static String getSideLinkSsid() {
        // The side-link ssid. getHomeNetworkSsid and getLocalNetworkName are aliases of it, while
        // getHomeNetworkName and getHomeNetworkPassword read the direct-link keys.
        return str("key_side_link_ssid");
    }

    public static String getHomeNetworkSsid() {
        return getSideLinkSsid();
    }

    /** The charger's own network, which the stay-connected text shows for a direct link. */
    public static String getHomeNetworkName() {
        return getSsid();
    }

    public static String getLocalNetworkName() {
        return getSideLinkSsid();
    }

    public static String getHomeNetworkPassword() {
        return getPassword();
    }

    public static boolean isSideLinkConfigured() {
        // True for any non-empty stored ssid. This is separate from isSideLinkMode, which checks
        // the connection mode, so the two can disagree.
        return !TextUtils.isEmpty(getSideLinkSsid());
    }

    /** The ssid of the network to remember; what callers pass is not known, an ssid is assumed. */
    public static void setRememberedNetwork(String ssid) {
        // Writes the side-link ssid key, so any non-empty value also makes isSideLinkConfigured
        // true.
        putStr("key_side_link_ssid", ssid);
    }

    public static boolean isRememberNetworkEnabled() {
        return bool("key_remember_network_enabled");
    }

    /** "SL" for side link, "DL" for direct link (the values ActionRunnable reports). */
    public static String getConnectionMode() {
        // An absent key means "DL", so a fresh install is in direct-link mode and isSideLinkMode
        // is false until setConnectionMode("SL").
        return getPrefs().getString("key_connection_mode", "DL");
    }

    public static void setConnectionMode(String mode) {
        putStr("key_connection_mode", mode);
    }

    public static boolean isSideLinkMode() {
        // An exact, case-sensitive match: "SL" gives true, and "sl" or any other value gives
        // false. The three getters below are aliases.
        return "SL".equals(getConnectionMode());
    }

    public static boolean isSidelinkMode() {
        return isSideLinkMode();
    }

    public static boolean isSideLinkEnabled() {
        return isSideLinkMode();
    }

    public static boolean isOnSideLink() {
        return isSideLinkMode();
    }

    public static void setSidelinkPending(boolean value) {
        putBool("key_sidelink_pending", value);
    }

    public static boolean isLocalNetwork() {
        return bool("key_local_network");
    }

    public static boolean isConnectionReady() {
        return bool("key_connection_ready");
    }

    public static boolean isNetworkReady() {
        return bool("key_network_ready");
    }

    public static boolean isWifiSwitchingDone() {
        return bool("key_wifi_switching_done");
    }

    public static boolean isWifiAutoOffEnabled() {
        return bool("key_wifi_auto_off_enabled");
    }

    public static boolean isSearchTimeoutEnabled() {
        return bool("key_search_timeout_enabled");
    }

    /** The charger's admin password the app sets: the charger PIN stored at onboarding. */
    public static String getDwHttpPassword() {
        return getPassword();
    }

    public static String getSerialNumber() {
        // Returns "" when unset. getOnboardedSerialNumber, the getter after it and
        // getBleDeviceSerial are aliases, while getConnectedDevice reads the same key with a null
        // fallback, so callers of the two test for absence differently.
        return str("key_onboarded_serial_number");
    }

    public static String getOnboardedSerialNumber() {
        return getSerialNumber();
    }

    public static String getDorrezaSerial() {
        return getSerialNumber();
    }

    /** The remembered charger's serial, null when none is stored. */
    public static String getConnectedDevice() {
        return getPrefs().getString("key_onboarded_serial_number", null);
    }

    /** The serial of the charger reached over BLE, which is the onboarded charger. */
    public static String getBleDeviceSerial() {
        return getSerialNumber();
    }

    public static String getDeviceName() {
        // Returns "" when unset; the next getter is an alias.
        return str("onBoardedDevice");
    }

    public static String getDorrezaName() {
        return getDeviceName();
    }

    public static String getStorageLocationId() {
        return str("key_storage_location_id");
    }

    public static int getDorrezaDeviceType() {
        // Returns 0 when unset; getDeviceTypeSetting is an alias.
        return integer("key_dorreza_device_type", 0);
    }

    public static int getDeviceTypeSetting() {
        return getDorrezaDeviceType();
    }

    public static boolean isDorrezaDevice() {
        return bool("key_is_dorreza_device");
    }

    /** The random charger Wi-Fi password (DeviceHelper.generateAndStoreRandomNumber): the direct-link password the join and the PIN screens read. */
    public static String getDeviceId() {
        return getPassword();
    }

    public static void setDeviceId(String id) {
        // Writes the shared direct-link password key, so this replaces what getPassword and all
        // its aliases return.
        setPassword(id);
    }

    /** Kept in the "DeviceUser" file with the device user's credentials (see IndexingManager). */
    public static String getDeviceUserId() {
        // Goes through App.instance rather than App2.application, so App.instance must be set; the
        // value lives outside PREFS_NAME, and "" is returned when unset.
        return App.instance.getApplicationContext().getSharedPreferences("DeviceUser", Context.MODE_PRIVATE)
                .getString("deviceUserId", "");
    }

    public static String getAppId() {
        return str("key_app_id");
    }

    public static boolean isDeviceLinked() {
        return bool("key_device_linked");
    }

    public static boolean isDeviceRegistered() {
        return bool("key_device_registered");
    }

    public static boolean isLimitedBackupDevice() {
        return bool("key_limited_backup_device");
    }

    public static void setFactoryResetInProgress(boolean value) {
        // setDeviceResetting below is an alias.
        putBool("key_factory_reset_in_progress", value);
    }

    public static void setDeviceResetting(boolean value) {
        setFactoryResetInProgress(value);
    }

    // ---- beacon ids (-1 means not stored) ----

    public static int getMajorId() {
        // Returns -1 when unset; getBeaconMajor and getPowerSessionId are aliases.
        return integer("KEY_BEACON_MAJOR_ID", -1);
    }

    public static int getBeaconMajor() {
        return getMajorId();
    }

    public static int getMinorId() {
        // Returns -1 when unset. getBeaconMinor, getActualMinor, getBeaconCodeBase, getBaseCode
        // and getStartCode are all aliases, so code that treats them as different values still
        // reads one key.
        return integer("KEY_BEACON_MINOR_ID", -1);
    }

    public static int getBeaconMinor() {
        return getMinorId();
    }

    public static int getActualMinor() {
        return getMinorId();
    }

    public static int getBeaconCodeBase() {
        return getMinorId();
    }

    public static int getBaseCode() {
        return getMinorId();
    }

    public static int getStartCode() {
        return getMinorId();
    }

    /** The beacon major, stored with the minor once the charger's ids are read over BLE. */
    public static int getPowerSessionId() {
        return getMajorId();
    }

    public static boolean isBeaconScanEnabled() {
        return bool("KEY_IS_IBEACON_SCAN_REGISTERED");
    }

    public static boolean isSessionEnabled() {
        return bool("key_session_enabled");
    }

    // ---- firmware ----

    /** "FW_UPGRADE_SRC_BUNDLE" or "FW_UPGRADE_SRC_CLOUD". */
    public static String getFirmwareSource() {
        // An absent key reads "FW_UPGRADE_SRC_CLOUD"; the two getters below are aliases, and
        // setFirmwareSource writes the same key.
        return getPrefs().getString("key_firmware_source", "FW_UPGRADE_SRC_CLOUD");
    }

    public static String getFirmwareUpgradeSource() {
        return getFirmwareSource();
    }

    public static String getUpgradeSource() {
        return getFirmwareSource();
    }

    public static void setFirmwareSource(String source) {
        putStr("key_firmware_source", source);
    }

    /** What started the update ("Automatic", "Through Card"...), read back by AnalyticsReporter. */
    public static void setFirmwareUpgradeTrigger(String trigger) {
        putStr("KEY_FIRMWARE_UPDATE_TRIGGER_SOURCE", trigger);
    }

    public static void setFirmwareUpgradeSource(String trigger) {
        // Writes the trigger key through setFirmwareUpgradeTrigger, not the key_firmware_source
        // key that getFirmwareUpgradeSource reads.
        setFirmwareUpgradeTrigger(trigger);
    }

    /** The firmware update server ("key_firmware_server", e.g. "http://127.0.0.1:8090"); the code's own url until one is saved. */
    public static String firmwareServer(String url) {
        // The caller's url is the fallback only when the key is absent; a stored empty string is
        // returned as it is.
        return getPrefs().getString("key_firmware_server", url);
    }

    public static void setFirmwareNeedsCheck(boolean value) {
        putBool("key_firmware_needs_check", value);
    }

    public static boolean isUpgradeRequested() {
        return bool("key_upgrade_requested");
    }

    public static void saveUpdateReason(String reason) {
        putStr("key_update_reason", reason);
    }

    public static void saveFodAttributes(AndroidFodConfig attributes) {
        // Stored as Gson JSON; a null value removes the key through putJson.
        putJson("KEY_CONFIG_FOD_ATTRIBUTES", attributes);
    }

    // ---- user, login and session ----

    public static boolean isLoggedIn() {
        // Written by setLoggedIn and its alias setUserLoggedIn; false until set.
        return bool("key_logged_in");
    }

    public static void setLoggedIn(boolean value) {
        putBool("key_logged_in", value);
    }

    public static void setUserLoggedIn(boolean value) {
        setLoggedIn(value);
    }

    public static String getUserName() {
        // Returns "" when unset; getUsername is an alias.
        return str("key_user_name");
    }

    public static String getUsername() {
        return getUserName();
    }

    public static void setUserName(String name) {
        putStr("key_user_name", name);
    }

    public static String getUserRole() {
        return str("key_user_role");
    }

    public static void setUserRole(String role) {
        putStr("key_user_role", role);
    }

    public static String getUserType() {
        return str("key_user_type");
    }

    public static String getUserId() {
        // getUserIdToLogout is an alias, so it returns whatever setUserId last stored.
        return str("KEY_WDIS_USER_ID");
    }

    public static void setUserId(String id) {
        putStr("KEY_WDIS_USER_ID", id);
    }

    public static String getUserIdToLogout() {
        return getUserId();
    }

    public static String getEmail() {
        // getUserEmail and getSavedEmail are aliases of this key, which setUserEmail writes.
        return str("key_user_email");
    }

    public static String getUserEmail() {
        return getEmail();
    }

    public static void setUserEmail(String email) {
        putStr("key_user_email", email);
    }

    public static String getSavedEmail() {
        return getEmail();
    }

    public static boolean isSavedEmailLocked() {
        return bool("key_saved_email_locked");
    }

    public static String getUserInfoJson() {
        return str("key_user_info");
    }

    public static void setUserInfoJson(String json) {
        // This is the key getAccount parses, so the string stored here must be JSON that Gson can
        // map to UserAccount.
        putStr("key_user_info", json);
    }

    /** The sign-in's TokenResponse as JSON ("KEY_USER_AUTH_TOKENS"), read back by the sign-out. */
    public static void setUserAuthTokens(String json) {
        putStr("KEY_USER_AUTH_TOKENS", json);
    }

    /** The signed-up or signed-in account: its e-mail is in the user info the app stores. */
    public static UserAccount getAccount() {
        // An absent or empty value gives null; malformed JSON makes Gson throw out of this call.
        return json("key_user_info", UserAccount.class);
    }

    public static void setAccountName(String name) {
        putStr("key_account_name", name);
    }

    public static void setAccessToken(String token) {
        // getRestoreKey falls back to this token when it finds no restore token or restore
        // password.
        putStr("key_access_token", token);
    }

    public static boolean isSecureUser() {
        return bool("key_secure_user");
    }

    public static void setSecureUser(boolean value) {
        putBool("key_secure_user", value);
    }

    public static boolean isIdentityConfirmedUser() {
        return bool("key_identity_confirmed_user");
    }

    public static void setIdentityConfirmedUser(boolean value) {
        putBool("key_identity_confirmed_user", value);
    }

    public static boolean isSignatureRequired() {
        return bool("key_signature_required");
    }

    public static boolean isPrivateAccessAllowed() {
        return bool("key_private_access");
    }

    public static boolean hasPrivateAccess() {
        return isPrivateAccessAllowed();
    }

    public static void setLoginRequired(boolean value) {
        putBool("key_login_required", value);
    }

    public static void setSessionExpired(boolean value) {
        putBool("key_session_expired", value);
    }

    /** Clears the expired-session and login-required marks. */
    public static void resetSession() {
        // One editor and one apply clear both marks together, where two setter calls would make
        // two separate writes.
        getPrefs().edit().putBoolean("key_session_expired", false).putBoolean("key_login_required", false).apply();
    }

    public static void setBiometricEnabled(boolean value) {
        putBool("key_biometric_enabled", value);
    }

    public static void setLoginSkipped(boolean value) {
        putBool("key_is_user_skipped_login", value);
    }

    public static void setLocalSignUpStarted(boolean value) {
        putBool("KEY_IS_LOCAL_SIGNUP", value);
    }

    public static void setSignUpComplete(boolean value) {
        putBool("key_sign_up_complete", value);
    }

    public static void setSignupInProgress(boolean value) {
        putBool("key_signup_in_progress", value);
    }

    public static void setLocalLoginInProgress(boolean value) {
        putBool("key_local_login_in_progress", value);
    }

    public static void setLocalUserEnabled(boolean value) {
        putBool("key_local_user_enabled", value);
    }

    public static void setLocalVaultEnabled(boolean value) {
        // isSecureBackupEnabled reads this same key.
        putBool("key_local_vault_enabled", value);
    }

    public static void setPermissionInProgress(boolean value) {
        putBool("key_permission_in_progress", value);
    }

    public static boolean isAnalyticsEnabled() {
        // setAnalyticsEnabled at the end of the class writes this key; false until set.
        return bool("key_analytics_enabled");
    }

    // ---- vault ----

    public static String getVaultPath() {
        // Returns "" when unset; getLastBackupPath is an alias.
        return str("key_vault_path");
    }

    public static String getLastBackupPath() {
        return getVaultPath();
    }

    public static void setVaultPath(String path) {
        putStr("key_vault_path", path);
    }

    /** A record for the stored vault path, null when none is stored. */
    public static VaultRecord getVaultRecord() {
        String path = getVaultPath();
        // An empty or absent path gives null, so a VaultRecord is built only for a non-empty
        // stored path.
        return TextUtils.isEmpty(path) ? null : new VaultRecord(path);
    }

    public static String getVaultName() {
        return str("key_vault_name");
    }

    public static String getVaultPassword() {
        // getVaultKey is an alias of this, setPasscode writes it, and isPasswordSet checks that it
        // is non-empty.
        return str("key_vault_password");
    }

    public static String getVaultKey() {
        return getVaultPassword();
    }

    public static void setPasscode(String passcode) {
        putStr("key_vault_password", passcode);
    }

    public static boolean isPasswordSet() {
        return !TextUtils.isEmpty(getVaultPassword());
    }

    public static boolean isProtectionEnabled() {
        return bool("key_protection_enabled");
    }

    // Unlocked is the vault's open state, which the connection records when it opens the vault.
    public static boolean isVaultUnlocked() {
        // This flag is read by this getter, isSecureBackupUnlocked and isVaultOpened, and written
        // by setVaultUnlocked, setVaultOpen, setVaultOpenState and setVaultLocked, so all seven
        // share one value.
        return bool("key_vault_open");
    }

    public static boolean isSecureBackupUnlocked() {
        return isVaultUnlocked();
    }

    public static void setVaultUnlocked(boolean value) {
        putBool("key_vault_open", value);
    }

    public static void setVaultLocked(boolean locked) {
        // Inverts its argument: setVaultLocked(true) stores false, so isVaultOpened and
        // isVaultUnlocked then return false.
        setVaultUnlocked(!locked);
    }

    public static boolean isVaultOpened() {
        return bool("key_vault_open");
    }

    public static void setVaultOpen(boolean value) {
        putBool("key_vault_open", value);
    }

    public static void setVaultOpenState(boolean value) {
        setVaultOpen(value);
    }

    /** On unless turned off: connecting opens the vault with the stored password. */
    public static boolean isAutoOpenVault() {
        return getPrefs().getBoolean("key_auto_open_vault", true);
    }

    public static boolean isVaultAutoLockDisabled() {
        return bool("key_vault_auto_lock_disabled");
    }

    public static void setVaultCreated(boolean value) {
        putBool("key_vault_created", value);
    }

    /** Whether the first vault has been created (set by the connection's onVaultCreated). */
    public static boolean isFirstVaultCreation() {
        return bool("key_vault_created");
    }

    public static void setVaultActive(boolean value) {
        putBool("key_vault_active", value);
    }

    public static void setVaultReady(boolean value) {
        putBool("key_vault_ready", value);
    }

    public static void setVaultPending(boolean value) {
        putBool("key_vault_pending", value);
    }

    public static boolean isMigrationDone() {
        return bool("KEY_IS_VAULT_MIGRATED");
    }

    public static boolean isMigrationPending() {
        // setMigrationPending writes this flag; false until set.
        return bool("key_migration_pending");
    }

    public static void setMigrationPending(boolean value) {
        putBool("key_migration_pending", value);
    }

    public static void setMigrationStarted(boolean value) {
        putBool("key_migration_started", value);
    }

    // ---- backup mapper entry ----

    public static MapperEntry getMapperEntry() {
        // Parses the stored JSON as MapperEntry. The five getters below are aliases, and
        // getBackupInfo parses the same stored string as BackupInfo.
        return json("KEY_BACKUP_MAPPER_INFO", MapperEntry.class);
    }

    public static MapperEntry getBackupEntry() {
        return getMapperEntry();
    }

    public static MapperEntry getSettingsEntry() {
        return getMapperEntry();
    }

    public static MapperEntry getMasterLocation() {
        return getMapperEntry();
    }

    public static MapperEntry getStoredMapperEntry() {
        return getMapperEntry();
    }

    public static MapperEntry getLocalAccount() {
        return getMapperEntry();
    }

    public static void setMapperEntry(MapperEntry entry) {
        // A null entry removes the key, so every mapper getter and getBackupInfo then return null;
        // setBackupMapper is an alias.
        putJson("KEY_BACKUP_MAPPER_INFO", entry);
    }

    public static void setBackupMapper(MapperEntry entry) {
        setMapperEntry(entry);
    }

    public static void setMapperLoading(boolean value) {
        putBool("key_mapper_loading", value);
    }

    public static void setRetryCount(int count) {
        getPrefs().edit().putInt("key_mapper_retry_count", count).apply();
    }

    public static void setMediaRetryPending(boolean value) {
        putBool("key_mapper_error", value);
    }

    public static void setUseExistingFolder(boolean value) {
        putBool("key_use_existing_folder", value);
    }

    public static void setFetchCompleted(boolean value) {
        putBool("key_fetch_completed", value);
    }

    // ---- backup ----

    /** The backup mapper fetched from the charger, stored as JSON under "KEY_BACKUP_MAPPER_INFO". */
    public static BackupInfo getBackupInfo() {
        // Reads the string setMapperEntry writes; Gson fills the BackupInfo fields whose names
        // match that JSON and leaves the others at their defaults.
        return json("KEY_BACKUP_MAPPER_INFO", BackupInfo.class);
    }

    public static String getBackupFolder() {
        // Returns "" when unset; getCurrentBackupFolder and getSecureBackupFolder are aliases.
        // key_backup_folder_path, read by getBackupFolderPath, is a separate key.
        return str("key_backup_folder");
    }

    public static String getCurrentBackupFolder() {
        return getBackupFolder();
    }

    public static void setBackupFolder(String folder) {
        putStr("key_backup_folder", folder);
    }

    /** The secured backup's folder: setBackupFolder is given only a secure mapper's folder. */
    public static String getSecureBackupFolder() {
        return getBackupFolder();
    }

    public static String getSecureBackupId() {
        return str("key_secure_backup_id");
    }

    public static String getBackupFolderPath() {
        // getUserBackupFolderPath is an alias of this, and getFolderName trims its trailing "/".
        return str("key_backup_folder_path");
    }

    public static String getUserBackupFolderPath() {
        return getBackupFolderPath();
    }

    public static void setBackupFolderPath(String path) {
        putStr("key_backup_folder_path", path);
    }

    public static String getStoragePath() {
        return str("key_storage_path");
    }

    public static void setDestinationPath(String path) {
        putStr("key_destination_path", path);
    }

    public static boolean isAutoBackupEnabled() {
        // setBackupEnabled is an alias of the setter, and isScheduleEnabled is an alias of this
        // getter.
        return bool("key_auto_backup_enabled");
    }

    public static void setAutoBackupEnabled(boolean value) {
        putBool("key_auto_backup_enabled", value);
    }

    public static void setBackupEnabled(boolean value) {
        setAutoBackupEnabled(value);
    }

    public static void setPhotosEnabled(boolean value) {
        // Read back by isPhotosEnabled, whose fallback is true rather than bool's false; the video
        // pair below works the same way.
        putBool("KEY_AUTO_BACKUP_ENABLED_PHOTOS", value);
    }

    public static void setVideosEnabled(boolean value) {
        putBool("KEY_AUTO_BACKUP_ENABLED_VIDEOS", value);
    }

    public static boolean isContactBackupEnabled() {
        // isContactsAutoBackupEnabled is an alias of this, and setContactsEnabled writes it.
        return bool("key_contacts_backup_enabled");
    }

    public static boolean isContactsAutoBackupEnabled() {
        return isContactBackupEnabled();
    }

    public static void setContactsEnabled(boolean value) {
        putBool("key_contacts_backup_enabled", value);
    }

    public static boolean isSyncEnabled() {
        return bool("key_sync_enabled");
    }

    public static void setSyncEnabled(boolean value) {
        putBool("key_sync_enabled", value);
    }

    public static boolean isNetworkBackupEnabled() {
        return bool("key_network_backup_enabled");
    }

    /** The settings screen's auto-backup row: the auto-backup screen's switch. */
    public static boolean isScheduleEnabled() {
        return isAutoBackupEnabled();
    }

    /** The settings screen's auto-backup row: the backup setup the auto-backup screen asks for. */
    public static boolean isChargingOnly() {
        return isBackupConfigured();
    }

    public static boolean isBackupBlocked() {
        return bool("key_backup_blocked");
    }

    public static boolean isSecureBackupEnabled() {
        // Reads the key setLocalVaultEnabled writes.
        return bool("key_local_vault_enabled");
    }

    public static boolean isSecureBackupRequired() {
        return bool("key_secure_backup_required");
    }

    public static void setSecureBackupRunning(boolean value) {
        putBool("key_secure_backup_running", value);
    }

    public static boolean shouldShowSecuringBackUp() {
        return bool("key_show_securing_backup");
    }

    public static boolean isBackupOptionInRange() {
        // The two getters below are aliases of this; false until set.
        return bool("key_backup_in_range");
    }

    public static boolean isBackupInRange() {
        return isBackupOptionInRange();
    }

    public static boolean isBackupInRangeEnabled() {
        return isBackupOptionInRange();
    }

    public static boolean isBackupSetupCompleted() {
        // setBackupSetupDone writes this flag.
        return bool("key_backup_setup_done");
    }

    public static void setBackupSetupDone(boolean value) {
        putBool("key_backup_setup_done", value);
    }

    public static void setBackupSetupPending(boolean value) {
        putBool("key_backup_setup_pending", value);
    }

    public static void setBackupPending(boolean value) {
        putBool("key_backup_pending", value);
    }

    public static boolean isBackupFlowHandled() {
        return bool("key_backup_flow_handled");
    }

    public static boolean isBackupInitialized() {
        return bool("key_backup_initialized");
    }

    public static void setBackupInitialized(boolean value) {
        putBool("key_backup_initialized", value);
    }

    public static boolean isBackupTriggered() {
        // setBackupTriggered writes this flag; the first-backup flag below uses a separate key.
        return bool("key_backup_triggered");
    }

    public static void setBackupTriggered(boolean value) {
        putBool("key_backup_triggered", value);
    }

    /** Set once the first backup is started (setFirstBackupTriggered), so it starts once. */
    public static boolean isFirstBackupCompleted() {
        return bool("key_first_backup_triggered");
    }

    public static void setFirstBackupTriggered(boolean value) {
        putBool("key_first_backup_triggered", value);
    }

    public static boolean isCompletionSuppressed() {
        return bool("key_completion_suppressed");
    }

    public static void setLargeBackup(boolean value) {
        putBool("key_large_backup", value);
    }

    public static void setShowMultipleSessionCard(boolean value) {
        putBool("KEY_SHOULD_SHOW_MULTIPLE_SESSION_CARD", value);
    }

    public static void setInfoBannerEnabled(boolean value) {
        putBool("key_info_banner_enabled", value);
    }

    public static void setPromptPending(boolean value) {
        putBool("key_prompt_pending", value);
    }

    public static void setPromptShowing(boolean value) {
        putBool("key_prompt_showing", value);
    }

    // ---- restore ----

    public static boolean getLoginRestore() {
        // getRestoreKey reads EncryptedPrefs only while this flag is true.
        return bool("is_restore_login");
    }

    public static void setLoginRestore(boolean value) {
        putBool("is_restore_login", value);
    }

    public static void setLoginRestoreDone(boolean value) {
        putBool("key_login_restore_done", value);
    }

    /** The vault a restore login opens: the restore path the chosen profile set. */
    public static String getRestoreLogin() {
        return getRestorePath();
    }

    public static void setRestoreUserName(String name) {
        putStr("key_restore_user_name", name);
    }

    public static void setRestoreUser(String user) {
        putStr("key_restore_user", user);
    }

    public static void setRestoreUserId(String id) {
        putStr("key_restore_user_id", id);
    }

    public static void setRestoreProfile(String profile) {
        putStr("key_restore_profile", profile);
    }

    /**
     * The key that vault work on connecting needs: the restore token of a restore login, else the
     * password a local restore login set (LocalSignUpActivity saves it as the restore password),
     * else the local vault password that TokenCipher keeps (encrypted) in the settings.
     */
    public static String getRestoreKey() {
        // Worked cases: a stored restore token is returned whatever the flag says. With no token
        // and getLoginRestore true, the KEY_RESTORE_PASSWORD value from EncryptedPrefs is used.
        // With both empty or null, or with the flag false, key_access_token is returned, which may
        // itself be "". TextUtils.isEmpty treats null and "" alike, so a null from EncryptedPrefs
        // falls through to the next choice.
        String restoreToken = str("key_wd_user_restore_access_token");
        if (TextUtils.isEmpty(restoreToken) && getLoginRestore()) {
            restoreToken = EncryptedPrefs.getString(App.instance.getApplicationContext(), "KEY_RESTORE_PASSWORD", null);
        }
        return TextUtils.isEmpty(restoreToken) ? str("key_access_token") : restoreToken;
    }

    public static void setRestoreToken(String token) {
        // Writes the first value getRestoreKey checks, so a non-empty token here takes priority
        // over every fallback.
        putStr("key_wd_user_restore_access_token", token);
    }

    public static void setRestoreAccessTokenSaved(boolean value) {
        putBool("key_restore_access_token_saved", value);
    }

    public static String getRestorePath() {
        // Returns "" when unset; getRestoreVaultPath and getRestoreLogin are aliases.
        return str("key_restore_path");
    }

    public static String getRestoreVaultPath() {
        return getRestorePath();
    }

    public static void setRestorePath(String path) {
        putStr("key_restore_path", path);
    }

    /**
     * The backup folder on the charger (as BackupService records it) whose backed-up files the
     * securing backup moves into the vault inside it; without the trailing "/".
     */
    public static String getFolderName() {
        String folder = getBackupFolderPath();
        // Removes only one trailing "/": "a/b/" gives "a/b", "a/b//" gives "a/b/", and "" stays
        // "".
        return folder.endsWith("/") ? folder.substring(0, folder.length() - 1) : folder;
    }

    public static void setRestoreFolder(String folder) {
        putStr("key_restore_folder", folder);
    }

    public static void setRestorePending(boolean value) {
        putBool("key_restore_pending", value);
    }

    public static void setRestoreFlag(boolean value) {
        putBool("key_restore_flag", value);
    }

    public static void setRestoreMode(boolean value) {
        putBool("key_restore_mode", value);
    }

    /** The charger's last known address ("key_dw_known_ip_address"); its own network's fixed address until one is saved. */
    public static String getKnownIpAddress() {
        return getPrefs().getString("key_dw_known_ip_address", "192.168.60.1");
    }

    /** The port the charger's REST API answers on ("key_dw_known_port"); 80 unless one is saved. */
    public static int getKnownPort() {
        return getPrefs().getInt("key_dw_known_port", 80);
    }

    /** Whether auto backup takes photos; on unless turned off in the auto-backup settings. */
    public static boolean isPhotosEnabled() {
        return getPrefs().getBoolean("KEY_AUTO_BACKUP_ENABLED_PHOTOS", true);
    }

    /** Whether auto backup takes videos; on unless turned off in the auto-backup settings. */
    public static boolean isVideosEnabled() {
        return getPrefs().getBoolean("KEY_AUTO_BACKUP_ENABLED_VIDEOS", true);
    }

    /** The analytics switch of the settings screen, read by isAnalyticsEnabled. */
    public static void setAnalyticsEnabled(boolean value) {
        putBool("key_analytics_enabled", value);
    }

    /** The url with its scheme and host swapped for the "key_cloud_host" setting when that is set (e.g. "http://127.0.0.1:8080"). */
    public static String cloudUrl(String url) {
        String host = str("key_cloud_host");
        return host == null || host.isEmpty() ? url : url.replaceFirst("^https?://[^/]+", host);
    }
}
