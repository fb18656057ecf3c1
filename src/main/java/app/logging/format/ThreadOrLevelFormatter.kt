/*
 * Appends the level name when mode is 0 and the tag for any other mode; it never writes thread
 * information.
 */
package app.logging.format

import app.logging.level.LogLevel

class ThreadOrLevelFormatter(private val mode: Int) : LogLineFormatter {
    override fun format(
        level: LogLevel,
        timeMillis: Long,
        message: String,
        tag: String,
        builder: StringBuilder,
        stackTraceElement: StackTraceElement?,
        indent: String,
    ) {
        when (mode) {
            /*level*/ 0 -> builder.append(level.toString())
            /*tag*/ else -> builder.append(tag)
        }
    }
}
