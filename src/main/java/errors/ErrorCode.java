/*
 * Names storage and USB failure kinds, each carrying a fixed human-readable message.
 */
package errors;

public enum ErrorCode {
    DEVICE_NOT_INIT("USB usbDevice does not init"),
    DEVICE_PERMISSION_NOT_GRANTED("USB usbDevice permission not granted"),
    DEVICE_NOT_FOUND("USB usbDevice not found"),
    FOLDER_NOT_FOUND("Folder not found"),
    NOT_FOLDER("This is file"),
    FILE_NOT_FOUND("File not found"),
    FILE_CAN_NOT_BE_RENAMED("File cannot be renamed"),
    FILE_EXISTS("File exists"),
    UNKNOWN("");

    /**
     * Not final: assigning it changes that constant's message everywhere in the process.
     */
    public String message;

    ErrorCode(String s) {
        this.message = s;
    }

    public String getMessage() {
        return message;
    }
}
