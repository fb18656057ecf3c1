/*
 * Contract for log sinks: each gets one record's fields plus the printer that formats them.
 */
package app.logging.writer

import app.logging.format.LogPrinter
import app.logging.level.LogLevel

interface LogWriter {
    fun write(
        level: LogLevel,
        timeMillis: Long,
        message: String,
        tag: String,
        stackTraceElement: StackTraceElement?,
        printer: LogPrinter,
    )
}
