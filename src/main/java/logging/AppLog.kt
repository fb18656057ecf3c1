package logging

import android.content.Context
import androidx.core.os.bundleOf
import app.logging.AppLogger
import app.logging.level.LogLevel
import com.google.firebase.analytics.FirebaseAnalytics
import measurement.LogEventTask

/**
 * Log helpers for activities, fragments, services and contexts: each line goes through
 * [AppLogger.logger], prefixed with the source's class name.
 */
object AppLog {
    /** Logs [message] at the level named by [levelName] ("debug", "info", "warn" or "error"). */
    @JvmStatic
    @JvmOverloads
    fun log(source: Any, message: String, levelName: String = "debug") {
        val level = LogLevel.valueOf(levelName.uppercase())
        val logger = AppLogger.logger
        if (logger.minLevel <= level) {
            logger.log(level, "${source.javaClass.simpleName}: $message")
        }
    }

    @JvmStatic
    fun logInfo(source: Any, message: String) = log(source, message, "info")

    @JvmStatic
    fun logWarning(source: Any, message: String) = log(source, message, "warn")

    /** Logs an analytics "select_content" event for the item [itemId] of the kind [contentType]. */
    @JvmStatic
    fun logEvent(context: Context, itemId: String?, contentType: String) {
        val client = FirebaseAnalytics.getInstance(context).client
        val params = bundleOf("item_id" to itemId, "content_type" to contentType)
        client.execute(LogEventTask(client, null, "select_content", params, false))
    }
}
