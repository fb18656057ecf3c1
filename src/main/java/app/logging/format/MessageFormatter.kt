/*
 * Appends the raw message unchanged and ignores level, tag, time, indent and stack element.
 */
package app.logging.format

import app.logging.level.LogLevel

class MessageFormatter : LogLineFormatter {
    override fun format(
        level: LogLevel,
        timeMillis: Long,
        message: String,
        tag: String,
        builder: StringBuilder,
        stackTraceElement: StackTraceElement?,
        indent: String,
    ) {
        builder.append(message)
    }
}
