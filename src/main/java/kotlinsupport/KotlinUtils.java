/*
 * Static wrapper that lets Java callers reach the Kotlin runtime's parameter null check under one
 * name.
 */
package kotlinsupport;

/**
 * The Kotlin runtime's parameter null check under the name the dispatch code calls.
 */
public final class KotlinUtils {

    private KotlinUtils() {
    }

    /** Throws NullPointerException naming paramName when value is null. */
    public static void checkNotNullParameter(Object value, String paramName) {
        // Returns normally when value is non-null.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(value, paramName);
    }
}
