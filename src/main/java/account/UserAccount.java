/*
 * Holder of the account's email, read through getEmail; nothing shown here sets it.
 */
package account;

/**
 * The signed-in account as stored in the settings (see AppSettings.getAccount).
 */
public final class UserAccount {
    private String email;

    public String getEmail() {
        return email;
    }
}
