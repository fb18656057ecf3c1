/*
 * Appends one fixed string, set at construction, to every line whatever the log arguments; used
 * for separators and indents.
 */
package app.logging.format

import app.logging.level.LogLevel

class TextFormatter(private val text: String) : LogLineFormatter {
    override fun format(
        level: LogLevel,
        timeMillis: Long,
        message: String,
        tag: String,
        builder: StringBuilder,
        stackTraceElement: StackTraceElement?,
        indent: String,
    ) {
        builder.append(text)
    }
}
