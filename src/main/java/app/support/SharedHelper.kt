/*
 * A two-field holder whose fields, first and second, take a different pair of types depending on
 * the constructor used. Each method casts them to the pair it needs, so a method called on an
 * instance built for another use fails with a ClassCastException. The Context constructor serves
 * getString. The Int constructor pairs a lock object with a WorkId-to-WorkToken map for the
 * synchronized token methods. The no-argument constructor serves addVersion, and the two-argument
 * constructor carries whatever pair the caller's method expects. Every log method passes the raw
 * message to recordApiLog first, then writes the formatMessage result to Logcat.
 */
package app.support

import android.content.Context
import android.content.SharedPreferences
import android.content.res.Resources
import android.os.Bundle
import android.util.Log
import app.crash.events.EventStore
import app.di.CookieInterceptors
import checks.ProvisionChecks as Preconditions
import com.valtalix.ixpandcharger.R
import com.google.common.base.Preconditions as Checks
import provision.ValueProvider
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.MissingFormatArgumentException
import java.util.concurrent.TimeUnit
import logging.Logger
import messaging.DirectExecutor
import messaging.MessengerContinuation
import messaging.Sender
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import supply.ValueSource
import tasks.Continuation
import tasks.Task
import com.github.mangstadt.vinnie.SyntaxStyle as Version
import androidx.work.impl.model.WorkGenerationalId as WorkId
import androidx.work.impl.StartStopToken as WorkToken

// Holds two values whose meaning depends on the constructor that built the instance.
class ExportHelper : Continuation, ValueProvider<Any>, Logger {
    /**
     * For the Int constructor, this is the token map, and all access to it is guarded by the
     * monitor held in first.
     */
    val second: Any?
    var first: Any?

    constructor(first: Any?, second: Any?) {
        this.first = first
        this.second = second
    }

    constructor(context: Context) {
        // Guava's checkNotNull throws NullPointerException on a null context before anything is
        // stored.
        Checks.checkNotNull(context)
        val resources = context.resources
        first = resources
        // The package name owning a known string resource; getString later passes it to
        // getIdentifier so names resolve within that package.
        second = resources.getResourcePackageName(R.string.common_google_play_services_unknown_issue)
    }

    /**
     * variant only selects this constructor; first becomes a private lock object, and second an
     * insertion-ordered map used by contains, remove, removeAll and tokenFor.
     */
    constructor(variant: Int) {
        first = Any()
        second = LinkedHashMap<WorkId, WorkToken>()
    }

    constructor() {
        val version = Version.OLD
        second = HashMap<String, MutableMap<String, Version>>()
        first = version
    }

    override fun logWarning(tag: String?, message: String?, vararg args: Any?) {
        recordApiLog(message)
        Log.w(tag, formatMessage(message, *args))
    }

    fun addVersion(name: String, version: Version) {
        // The key is always "VCARD", so every name ends up in the same inner map.
        val key = "VCARD".uppercase()
        @Suppress("UNCHECKED_CAST")
        val versions = second as MutableMap<String, MutableMap<String, Version>?>
        var map = versions[key]
        // The inner map is created on first use; after that, a repeated name simply replaces its
        // earlier version.
        if (map == null) {
            map = HashMap()
            versions[key] = map
        }
        map[name] = version
    }

    override fun logError(e: Exception?, tag: String?, message: String?, vararg args: Any?) {
        recordApiLog(message)
        Log.e(tag, formatMessage(message, *args), e)
    }

    override fun logDebug(tag: String?, message: String?, vararg args: Any?) {
        recordApiLog(message)
        Log.d(tag, formatMessage(message, *args))
    }

    /**
     * Needs first to be a Sender and second the Bundle that was originally sent. A failed task, a
     * null result or a result without the key returns the original task unchanged. Otherwise, the
     * task returned is the resend, continued on the direct executor.
     */
    override fun then(task: Task): Any? {
        val sender = first as Sender
        val data = second as Bundle
        if (task.isSuccessful()) {
            val bundle = task.getResult() as Bundle?
            if (bundle != null && bundle.containsKey("google.messenger")) {
                // Retry once through the messenger channel
                return sender.send(data).onSuccessTask(DirectExecutor.INSTANCE, MessengerContinuation.INSTANCE)
            }
        }
        return task
    }

    override fun logWarning(e: Exception?, tag: String?, message: String?, vararg args: Any?) {
        recordApiLog(message)
        Log.w(tag, formatMessage(message, *args), e)
    }

    override fun logError(tag: String?, message: String?, vararg args: Any?) {
        recordApiLog(message)
        Log.e(tag, formatMessage(message, *args))
    }

    /**
     * Builds a new OkHttpClient on every call, with a 50 s connect timeout and 3 min read and
     * write timeouts (values in milliseconds). Both cookie interceptors read and write the
     * SharedPreferences taken from the ValueSource in second. The logging interceptor runs last,
     * and at level NONE it logs nothing.
     */
    override fun get(): Any {
        val preferences = (second as ValueSource<*>).get() as SharedPreferences
        val interceptor = HttpLoggingInterceptor()
        interceptor.setLevel(HttpLoggingInterceptor.Level.NONE)
        val builder = OkHttpClient.Builder()
        val unit = TimeUnit.MILLISECONDS
        val client = builder.connectTimeout(50000L, unit).readTimeout(180000L, unit)
            .writeTimeout(180000L, unit).retryOnConnectionFailure(true)
            .addInterceptor(CookieInterceptors.CookieRequestInterceptor(preferences))
            .addInterceptor(CookieInterceptors.CookieResponseInterceptor(preferences)).addInterceptor(interceptor).build()
        Preconditions.checkNotNull(client)
        return client
    }

    override fun logInfo(tag: String?, message: String?, vararg args: Any?) {
        recordApiLog(message)
        Log.i(tag, formatMessage(message, *args))
    }

    fun contains(id: WorkId): Boolean {
        // Uses the same monitor as remove, removeAll and tokenFor, so lookups never see a
        // half-applied change.
        synchronized(first!!) {
            return (second as Map<*, *>).containsKey(id)
        }
    }

    fun createMarker() {
        try {
            val store = second as EventStore
            val name = first as String
            // createNewFile leaves an existing file alone and returns false, so creating a marker
            // twice is not an error.
            File(store.directory, name).createNewFile()
        } catch (e: IOException) {
            // The IOException is logged and swallowed, so callers are not told that the marker is
            // missing.
            Log.e("FirebaseCrashlytics", "Error creating marker: " + (first as String), e)
        }
    }

    // Falls back to the raw message when arguments are missing for the format
    fun formatMessage(message: String?, vararg args: Any?): String {
        // With no args, the message is returned untouched, so a literal % is never parsed. For
        // example, ("API %s %s", "a") throws MissingFormatArgumentException, and the raw pattern
        // is returned. A null message throws NullPointerException at !!.
        return try {
            if (args.isNotEmpty() && message != null) {
                String.format(message, *args)
            } else {
                message!!
            }
        } catch (e: MissingFormatArgumentException) {
            message!!
        }
    }

    fun getString(name: String?): String? {
        // getIdentifier returns 0 when the package has no string of that name, which becomes a
        // null result.
        val identifier = (first as Resources).getIdentifier(name, "string", second as String)
        if (identifier == 0) {
            return null
        }
        return (first as Resources).getString(identifier)
    }

    /**
     * Matches are copied out first and deleted afterwards, so the map is never modified while its
     * entries are being iterated. The removed tokens are returned in insertion order.
     */
    fun removeAll(workSpecId: String): List<WorkToken> {
        synchronized(first!!) {
            @Suppress("UNCHECKED_CAST")
            val tokens = second as MutableMap<WorkId, WorkToken>
            val map = LinkedHashMap<WorkId, WorkToken>()
            for (entry in tokens.entries) {
                if (entry.key.workSpecId == workSpecId) {
                    map[entry.key] = entry.value
                }
            }
            for (id in map.keys) {
                tokens.remove(id)
            }
            return map.values.toList()
        }
    }

    fun remove(id: WorkId): WorkToken? {
        synchronized(first!!) {
            @Suppress("UNCHECKED_CAST")
            return (second as MutableMap<WorkId, WorkToken>).remove(id)
        }
    }

    /**
     * Get-or-create: repeated calls with the same id return the same token until remove or
     * removeAll drops it.
     */
    fun tokenFor(id: WorkId): WorkToken {
        synchronized(first!!) {
            @Suppress("UNCHECKED_CAST")
            val tokens = second as MutableMap<WorkId, WorkToken>
            var token = tokens[id]
            if (token == null) {
                token = WorkToken(id)
                tokens[id] = token
            }
            return token
        }
    }

    // Keeps a timestamped copy of messages that start with "API"
    fun recordApiLog(message: String?) {
        // Receives the unformatted message, so the stored line holds the pattern rather than the
        // arguments, as in "<time> API %s".
        if (message != null && message.indexOf("API") == 0) {
            val time = (second as SimpleDateFormat).format(Date())
            @Suppress("UNCHECKED_CAST")
            (first as ArrayList<String>).add("$time $message")
        }
    }
}
