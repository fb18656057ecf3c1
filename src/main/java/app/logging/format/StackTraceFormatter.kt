/*
 * Appends the stack element in brackets for any mode except 0, which appends nothing.
 */
package app.logging.format

import app.logging.level.LogLevel

class StackTraceFormatter(private val mode: Int) : LogLineFormatter {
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
            0 -> return
            else -> builder.append("[$stackTraceElement]")
        }
    }
}
