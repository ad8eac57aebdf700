package app.suppression

/**
 * Adds [exception] to [cause] as a suppressed exception. Falls back to the base
 * implementation when the SDK level is known and below 19.
 */
open class ThrowableSuppressionStrategy : SuppressionStrategy() {

    final override fun suppress(cause: Throwable, exception: Throwable) {
        // An unknown level (null) uses addSuppressed, and only a known level below 19 takes the
        // base fallback.
        if (SdkVersion.sdkInt?.let { it < 19 } == true) {
            super.suppress(cause, exception)
        } else {
            cause.addSuppressed(exception)
        }
    }

    object SdkVersion {
        @JvmField
        val sdkInt: Int? = run {
            try {
                // Reads Build.VERSION.SDK_INT reflectively; null when it is not available
                Class.forName("android.os.Build\$VERSION")
                    .getField("SDK_INT")
                    .get(null) as? Int
            } catch (t: Throwable) {
                null
            }?.run {
                // A zero or negative SDK_INT counts as unknown and becomes null.
                if (this > 0) this else null
            }
        }
    }
}
