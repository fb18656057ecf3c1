package app.logger

import app.logging.format.LogPrinter
import app.logging.level.LogLevel

/**
 * Front end of [LogPrinter]: stamps each message with the time, the thread name as tag and the
 * caller's stack element. Callers check [minLevel] themselves before calling [log].
 */
class Logger {
    var minLevel: LogLevel = LogLevel.DEBUG
    private val printer = LogPrinter()

    fun log(level: LogLevel, message: String) {
        val thread = Thread.currentThread()
        val tag = if (printer.threadEnabled) thread.name else ""
        val element = if (printer.stackTraceEnabled) thread.stackTrace.getOrNull(printer.stackTraceDepth) else null
        printer.log(level, System.currentTimeMillis(), message, tag, element)
    }
}
