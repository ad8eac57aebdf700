/*
 * Immutable pair of account id and vault path used as a map key; two keys are equal when both
 * fields are equal, nulls included, and hashCode combines the same fields so equal keys hash
 * alike.
 */
package vault;

import java.util.Objects;

public final class VaultKey {
    public final String accountId;
    public final String vaultPath;

    public VaultKey(String accountId, String vaultPath){
        this.accountId = accountId;
        this.vaultPath = vaultPath;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        VaultKey vaultKey = (VaultKey) o;
        return Objects.equals(this.accountId, vaultKey.accountId)
                && Objects.equals(this.vaultPath, vaultKey.vaultPath);
    }

    @Override
    public int hashCode() {
        return Objects.hash(accountId, vaultPath);
    }

}
