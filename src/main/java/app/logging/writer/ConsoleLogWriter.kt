package app.logging.writer

import app.logging.format.LogPrinter
import app.logging.level.LogLevel

/**
 * Prints the printer's formatted line (already ending with a line separator) to standard output.
 */
class ConsoleLogWriter : LogWriter {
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
        System.out.print(builder)
    }
}
