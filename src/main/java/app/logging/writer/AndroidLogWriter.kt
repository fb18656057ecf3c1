/*
 * A LogWriter that sends each record to logcat. The printer formats the line into a fresh builder,
 * the level picks the logcat priority, and trailing whitespace such as the line end is trimmed
 * before printing.
 */
package app.logging.writer

import android.util.Log
import app.logging.format.LogPrinter
import app.logging.level.LogLevel

/**
 * Writes the printer's formatted line to logcat under the tag, at the matching priority.
 */
class AndroidLogWriter : LogWriter {
    override fun write(
        level: LogLevel,
        timeMillis: Long,
        message: String,
        tag: String,
        stackTraceElement: StackTraceElement?,
        printer: LogPrinter,
    ) {
        val builder = StringBuilder()
        printer.format(level, timeMillis, message, tag, builder, stackTraceElement, "")
        // The when has no else, so a new LogLevel constant stops compilation here until it is
        // mapped.
        val priority = when (level) {
            LogLevel.DEBUG -> Log.DEBUG
            LogLevel.INFO -> Log.INFO
            LogLevel.WARN -> Log.WARN
            LogLevel.ERROR -> Log.ERROR
        }
        Log.println(priority, tag, builder.trimEnd().toString())
    }
}
