/*
 * Holds the null check applied to values that are provided as dependencies.
 */
package checks;

/**
 * Checks used while the app's dependencies are built.
 */
public final class ProvisionChecks {

    private ProvisionChecks() {
    }

    /**
     * Fails fast when a provided value is missing.
     */
    public static <T> T checkNotNull(T value) {
        if (value == null) {
            // Throws where the value is provided, not at its first later use.
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return value;
    }
}
