/*
 * Inherits suppress unchanged and adds a holder that reflectively reads the platform SDK level
 * once, on first access.
 */
package app.suppression.api19

import app.suppression.ThrowableSuppressionStrategy

class Api19ThrowableSuppressionStrategy : ThrowableSuppressionStrategy() {

    object Api19SdkVersion {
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
                // Zero or negative readings become null, so only positive levels or null are
                // exposed.
                if (this > 0) this else null
            }
        }
    }
}
