/*
 * Contract for one piece of a log line: each implementation appends its part to the shared
 * builder, and indent carries nesting as text.
 */
package app.logging.format

import app.logging.level.LogLevel

interface LogLineFormatter {
    fun format(
        level: LogLevel,
        timeMillis: Long,
        message: String,
        tag: String,
        builder: StringBuilder,
        stackTraceElement: StackTraceElement?,
        indent: String,
    )
}
