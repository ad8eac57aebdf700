/*
 * Lists each outcome an operation can report, with the user-facing message passed to its
 * constructor and a code equal to its name. Four predicates group the constants by switch.
 * isRetryable, and isSkippable, which returns its result, pick per-file errors; isTransient picks
 * a subset of those, and isConnectionError a separate set. Any constant not named in a switch
 * answers false. Messages are not unique, so a message can't be mapped back to one constant.
 */
package app.backup;

public enum OperationStatus {
    /**
     * UNKNOWN and SUCCESS answer false to every predicate below.
     */
    UNKNOWN("Unknown"),
    SUCCESS("Success"),

    /**
     * PAUSED, like OPERATION_CANCELLED, answers false to every predicate.
     */
    PAUSED("Backup Paused"),
    UNSUPPORTED_ANDROID_VER("Unsupported android version"),
    PERMISSION_NOT_GRANTED("Permission not granted"),
    NO_AVAILABLE_MEMORY("Memory not available"),
    /**
     * Shares its message with STORAGE_LOCATION_NOT_CONNECTED, and both count as connection errors.
     */
    NETWORK_NOT_REACHABLE("Storage Location not connected"),
    STORAGE_LOCATION_NOT_FOUND("Storage Location not found"),
    STORAGE_LOCATION_NOT_CONNECTED("Storage Location not connected"),
    /**
     * No free space is retryable but not transient.
     */
    STORAGE_LOCATION_NO_FREE_SPACE("Storage Location no free space left"),
    NOT_MATCHED_STORAGE_LOCATION_TYPE("Not matched storage location type"),
    STORAGE_LOCATIONS_ARE_NOT_THE_SAME("Storage locations are not the same"),
    LOGIN_FAILED("Login failed"),
    LOGIN_AUTH_ERROR("Login auth error"),

    UNSUPPORTED_OPERATION("Unsupported operation"),
    OPERATION_CANCELLED("Operation Cancelled"),
    OPERATION_FAILED("Operation failed"),
    CONTENTSOFDIR_FAILED("Contents of dir failed"),
    GETFILE_FAILED("Get file failed"),
    DELETE_FAILED("File overwrite failed"),
    RENAME_FAILED("Rename operation failed"),
    COPY_FAILED("Copy failed"),
    MOVE_FAILED("Move failed"),
    FIRMWAREUPGRADE_FAILED("Firmware upgrade failed"),
    /**
     * Separate from NO_AVAILABLE_MEMORY, with its own message; neither is in any predicate.
     */
    LOW_MEMORY("Low memory"),
    NO_DATA_TO_WRITE("No data to write"),

    NOT_MATCHED_TYPE("Not matched type"),
    OPERATION_TIMEOUT("Network request timeout"),
    /**
     * Has the same message as FILE_CANNOT_BE_OPENED, yet this one is a connection error while that
     * one is retryable, so branch on the constant, not on its text.
     */
    BAD_FILE_DESCRIPTOR("File cannot be opened"),
    INTERNAL_ERROR("Internal error"),

    CREATE_FOLDER_OPERATION_FAILED("Create folder operation failed"),
    MOVE_OPERATION_FAILED("Move operation failed"),
    COPY_OPERATION_FAILED("Copy operation failed"),
    DELETE_OPERATION_FAILED("Delete operation failed"),
    /**
     * SOURCE_DESTINATION_CANNOT_BE_SAME and SOURCE_AND_DESTINATION_CANNOT_BE_SAME are distinct
     * constants with one message; an equality check must name the one actually returned.
     */
    SOURCE_DESTINATION_CANNOT_BE_SAME("Source and destination cannot be same"),

    INCORRECT_STATE("Operation cannot be initiated, while one in progress"),

    CONTACT_READ_FAILED("Contact read failed"),
    CONTACT_WRITE_FAILED("Contact write failed"),
    CONTACT_VCF_SIZE_FAILED("Contact vcf size failed"),

    CALENDAR_NAME_MISSING("Calendar name missing"),
    DISPLAY_NAME_MISSING("Display name missing"),
    ACCOUNT_NAME_MISSING("Account name missing"),
    CALENDAR_BUILDER_ERROR("Calendar builder error"),
    STATE_MISSING("State missing"),
    PARSE_VCF_FAILED("Parsing  vcf failed"),
    WRITE_CONTACT_VCF_FAILED("Contact file upload failed"),
    MAX_RETRY_REACHED("Maximum retry count exceeded"),

    CONTACT_SERIALIZE_DELETE_FAILED("Contact serialize delete failed"),
    CONTACT_SERIALIZE_WRITE_FAILED("Contact serialize write failed"),
    CONTACT_MAKE_CHUNK_PERMANENT_DELETE_FAILED("Contact make chunk permanent delete failed"),
    CONTACT_MAKE_CHUNK_PERMANENT_WRITE_FAILED("Contact make chunk permanent write failed"),

    CREATE_CALENDAR_FAILED("Create calendar failed"),

    FILE_NOT_FOUND("File does not exist"),
    FOLDER_NOT_FOUND("Folder does not exist"),
    PATH_NOT_FOUND("Path not found"),
    FILE_EXISTS("File already exists"),
    FOLDER_EXISTS("Folder already exists"),
    FILE_READ_FAILED("File read failed"),
    /**
     * Shown to users as an upload failure; it is retryable, unlike FILE_UPLOAD_FAILED below.
     */
    FILE_WRITE_FAILED("Upload Failed"),
    FILE_GETTING_FAILED("File getting failed"),
    FILE_CREATION_FAILED("File creation failed"),
    /**
     * Its message is the constant's own name; it is both retryable and transient.
     */
    FILE_SIZE_UNKNOWN("FILE_SIZE_UNKNOWN"),
    FILE_SIZE_ZERO("Zero bytes file found"),
    FILE_CANNOT_BE_OPENED("File cannot be opened"),
    FOLDER_CANNOT_BE_COPIED("Folder cannot be copied"),
    FOLDER_CANNOT_BE_READ("Folder cannot be read"),
    SOURCE_AND_DESTINATION_CANNOT_BE_SAME("Source and destination cannot be same"),
    PATH_IS_EMPTY("Path is empty"),
    FILE_CANNOT_BE_LISTED("File cannot be listed"),
    NOT_FILE("Not file"),
    NOT_FOLDER("Not folder"),
    FILE_LIST_CANNOT_BE_SORTED("File list cannot be sorted"),
    DEST_FOLDER_IS_SUBFOLDER_OF_THE_SRC_FOLDER("Destination folder is subfolder of the source folder"),
    ROOT_URI_IS_NOT_SET("Root uri is not set"),
    ROOT_URI_IS_WRONG("Root uri is wrong"),
    /**
     * Reports the same text as ROOT_URI_IS_WRONG.
     */
    FILE_SYSTEM_NOT_FOUND("Root uri is wrong"),
    INVALID_URI_FOR_CURRENT_OPERATION("Invalid uri for current operation"),
    INVALID_FILE_NAME("Invalid file name"),


    SHARE_NAME_MISSING("Share name missing"),
    SHARE_NOT_FOUND("Share not found"),
    USER_NOT_AUTHORIZED("Authentication failure"),
    INVALID_PARAMETER("Invalid parameter"),
    DIR_NAME_MISSING("Directory name missing"),
    SHARE_INACCESSIBLE("Share inaccessible"),

    INVALID_CHARACTER("Invalid character"),
    PATH_NOT_VALID("Path not valid"),
    PATH_NOT_DIRECTORY("Path not directory"),
    SOURCE_DEST_DIR_EQUAL("Source dest dir equal"),
    NEW_PATH_ALREADY_EXISTS("New path already exists"),
    DIRECTORY_NOT_EMPTY("Directory not empty"),
    FILE_PATH_MISSING("File path missing"),
    CREATE_DIRECTORY_FAILED("Create directory failed"),
    INVALID_VOLUME_FOR_SCANNING("Invalid volume for scanning"),
    FILE_UPLOAD_FAILED("File upload failed"),
    FILE_DOWNLOAD_FAILED("File download failed"),
    INVALID_DOWNLOADED_FIRMWARE("Invalid downloaded firmware"),
    SOURCE_FILE_MISSING("Source file missing"),
    INVALID_MTIME("Invalid mtime"),
    DIR_NAME_LENGTH_INVALID("Directory name_length_invalid"),
    SIZE_LIMIT_EXCEEDED("Size limit exceeded"),
    WRONG_OFFSET_VALUE("Wrong offset value"),
    WRONG_LENGTH_VALUE("Wrong length value"),
    INVALID_AUTH_CODE("Invalid auth code"),
    JOBS_NOT_FOUND("Jobs not found"),
    ERROR_NOT_FOUND("Error not found"),
    JOBS_ACCESS_FAILED("Jobs access failed"),
    JOBS_NOT_SUPPORTED("Jobs not supported"),
    JOBS_PUT_STATUS_INVALID("Jobs put status invalid"),
    JOBS_PUT_NOT_WAITING("Jobs put not waiting"),
    JOBS_PUT_NO_PARAMS("Jobs put no params"),
    JOBS_DELETE_JOB_RUNNING("Jobs delete job running"),
    JOBS_ID_MISSING("Jobs id missing"),
    JOB_STATUS_FAILED("Job status failed"),
    USB_DEVICE_NOT_INIT("Usb device not initialized"),
    LIBAUMS_NULL_POINTER("Libaums null pointer"),
    LIBAUMS_IO_EXCEPTION("Libaums io exception"),
    THUMBNAIL_OPERATION_FAILED("Thumbnail operation failed"),
    THUMBNAIL_RESIZE_FAILED("Thumbnail resize failed"),

    /**
     * None of the vault statuses appears in a predicate, so all of them answer false.
     */
    VAULT_ERROR_UNKNOWN("Vault error unknown"),
    VAULT_ERROR_GENERAL_ERROR("Vault error general error"),
    VAULT_ERROR_DISK_FULL("Vault error disk full"),
    VAULT_ERROR_FILE_NAME_NOT_PORTABLE("Vault error file name not portable"),
    VAULT_ERROR_FILE_EXIST("Vault error file exist"),
    VAULT_ERROR_UNABLE_TO_ENCRPT("Vault error unable to encrypt"),
    VAULT_ERROR_TRIAL_LIMIT("Vault error trial limit"),
    VAULT_ERROR_COPY_FAILED("Vault error copy failed"),
    VAULT_ERROR_ITEM_NOT_FOUND("Vault error item not found"),
    VAULT_ERROR_DIRECTORY_DOES_NOT_EXIST("Vault error directory does not exist"),
    VAULT_ERROR_INVALID_POINTER("Vault error invalid pointer"),
    VAULT_ERROR_WRITE_PROTECTED("Vault error write protected"),
    VAULT_ERROR_WRONG_KEY("Vault error wrong key"),
    VAULT_ERROR_NOT_EXIST("Vault error not exist"),
    VAULT_ALREADY_OPENED("Vault already opened"),
    VAULT_NOT_OPENED("Vault not opened"),
    ANOTHER_VAULT_OPENED("Another vault opened"),
    VAULT_NON_SUPPORTED_OPERATION("Vault non supported operation"),
    VAULT_ERROR("Vault error"),
    /**
     * The semicolon ends the constants. Inserting one anywhere shifts the ordinals of the
     * constants after it, while code stays stable because it comes from the name.
     */
    VAULT_NOT_FOUND("Vault not found");


    /**
     * The text for display, fixed for each constant by the constructor.
     */
    public final String message;

    /** The status as reported in analytics error codes: the constant's name. */
    public final String code = name();

    /**
     * Runs once per constant when the enum class loads, and the code field initializer runs with
     * it.
     */
    OperationStatus(String message) {
        this.message = message;
    }

    /**
     * True for the eight listed storage and per-file errors and false for all others; a new
     * constant is not retryable until it is added here.
     */
    public final boolean isRetryable() {
        switch (this) {
            case STORAGE_LOCATION_NO_FREE_SPACE:
            case FILE_NOT_FOUND:
            case INVALID_FILE_NAME:
            case FILE_READ_FAILED:
            case FILE_WRITE_FAILED:
            case FILE_SIZE_UNKNOWN:
            case FILE_SIZE_ZERO:
            case FILE_CANNOT_BE_OPENED:
                return true;
            default:
                return false;
        }
    }

    /**
     * True for the seven listed constants, which include the already-exists cases as well as
     * unreachable or unauthorized storage; none of them is retryable.
     */
    public final boolean isConnectionError() {
        switch (this) {
            case NETWORK_NOT_REACHABLE:
            case STORAGE_LOCATION_NOT_CONNECTED:
            case BAD_FILE_DESCRIPTOR:
            case USER_NOT_AUTHORIZED:
            case NEW_PATH_ALREADY_EXISTS:
            case FILE_EXISTS:
            case FOLDER_EXISTS:
                return true;
            default:
                return false;
        }
    }

    /**
     * All four of its constants are retryable too, so isTransient true implies isRetryable true,
     * but not the reverse: FILE_READ_FAILED is retryable but not transient.
     */
    public final boolean isTransient() {
        switch (this) {
            case FILE_NOT_FOUND:
            case INVALID_FILE_NAME:
            case FILE_SIZE_UNKNOWN:
            case FILE_SIZE_ZERO:
                return true;
            default:
                return false;
        }
    }

    /** A per-file error after which a transfer skips the file and goes on: the retryable ones. */
    public final boolean isSkippable() {
        // Changing isRetryable also changes which errors are skipped.
        return isRetryable();
    }
}
