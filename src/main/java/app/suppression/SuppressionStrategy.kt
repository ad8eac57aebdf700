/*
 * suppress looks up addSuppressed on every call. When the method is found it attaches exception to
 * cause; when it is absent, the ?. call skips invoke and nothing happens.
 */
package app.suppression

/**
 * Adds an exception to another as a suppressed one. This base is the fallback for SDK levels
 * without Throwable.addSuppressed: it looks the method up reflectively and does nothing when it is
 * missing.
 */
open class SuppressionStrategy {

    open fun suppress(cause: Throwable, exception: Throwable) {
        try {
            Throwable::class.java.getMethod("addSuppressed", Throwable::class.java)
        } catch (e: NoSuchMethodException) {
            null
        }?.invoke(cause, exception)
    }
}
