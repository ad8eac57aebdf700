/*
 * Maps integer result codes to enum constants, each tied to an OperationStatus that callers report
 * to listeners. fromCode scans all constants for a matching code and falls back to
 * VaultErrorUnknown for any code not listed.
 */
package vault;

import java.util.EnumSet;

import app.backup.OperationStatus;

public enum VaultError {

    VaultErrorUnknown(-1, OperationStatus.VAULT_ERROR_UNKNOWN),
    /**
     * Code 0 is the only one mapped to SUCCESS; VaultManager compares results against this
     * constant to detect success.
     */
    VaultErrorCodeNone(0, OperationStatus.SUCCESS),
    VaultErrorCodeGeneralError(1, OperationStatus.VAULT_ERROR_GENERAL_ERROR),
    VaultErrorCodeDiskFull(2, OperationStatus.VAULT_ERROR_DISK_FULL),
    VaultErrorCodeFilenameNotPortable(3, OperationStatus.VAULT_ERROR_FILE_NAME_NOT_PORTABLE),
    VaultErrorCodeFileExists(4, OperationStatus.VAULT_ERROR_FILE_EXIST),
    VaultErrorCodeUnableToEncrypt(5, OperationStatus.VAULT_ERROR_UNABLE_TO_ENCRPT),
    VaultErrorCodeTrialLimit(6, OperationStatus.VAULT_ERROR_TRIAL_LIMIT),
    VaultErrorCodeCopyFailed(7, OperationStatus.VAULT_ERROR_COPY_FAILED),
    VaultErrorCodeItemNotFound(8, OperationStatus.VAULT_ERROR_ITEM_NOT_FOUND),
    VaultErrorCodeDirectoryDoesNotExist(9, OperationStatus.VAULT_ERROR_DIRECTORY_DOES_NOT_EXIST),
    VaultErrorCodeInvalidPointer(10, OperationStatus.VAULT_ERROR_INVALID_POINTER),
    VaultErrorCodeWriteProtected(11, OperationStatus.VAULT_ERROR_WRITE_PROTECTED),
    VaultErrorCodeWrongKey(12, OperationStatus.VAULT_ERROR_WRONG_KEY),
    VaultErrorNotExists(13, OperationStatus.VAULT_ERROR_NOT_EXIST);

    public final int code;
    public final OperationStatus error;

    VaultError(int code, OperationStatus error) {
        this.code = code;
        this.error = error;
    }

    /**
     * Linear search over all 15 constants; e.g. 2 returns VaultErrorCodeDiskFull, while 14 or -7
     * return VaultErrorUnknown, so the result is never null.
     */
    public static VaultError fromCode(int code) {
        for (VaultError vaultError : EnumSet.allOf(VaultError.class)) {
            if (code == vaultError.code) {
                return vaultError;
            }
        }
        return VaultError.VaultErrorUnknown;
    }

}
