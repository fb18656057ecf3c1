/*
 * Builds a log line by running each child formatter in insertion order over one shared
 * StringBuilder, so their outputs concatenate. addFormatters wraps each group in a
 * NewlineTerminatedFormatter, so every call contributes one output line. threadEnabled and
 * stackTraceEnabled are plain flags set by callers; format itself never reads them.
 */
package app.logging.format

import app.logging.level.LogLevel

import java.util.concurrent.CopyOnWriteArrayList

open class CompositeFormatter : LogLineFormatter {
    /**
     * Iteration works on a snapshot, so children added while a format call runs are not visited by
     * that call.
     */
    val children = CopyOnWriteArrayList<LogLineFormatter>()
    var threadEnabled = false
    var stackTraceEnabled = false

    override fun format(
        level: LogLevel,
        timeMillis: Long,
        message: String,
        tag: String,
        builder: StringBuilder,
        stackTraceElement: StackTraceElement?,
        indent: String,
    ) {
        for (child in children) {
            child.format(level, timeMillis, message, tag, builder, stackTraceElement, indent)
        }
    }

    fun addFormatters(vararg formatters: LogLineFormatter) {
        children += NewlineTerminatedFormatter().apply {
            for (formatter in formatters) children += formatter
        }
    }

    companion object {
        /**
         * @param level indentation multiplier
         */
        fun createSpaceIndent(level: Int = 2): TextFormatter {
            // Appends one space per step: level 2 gives two spaces, and 0 or less gives an empty
            // string because 1..0 is empty.
            var indent = ""
            for (i in 1..level) indent += " "
            return TextFormatter(indent)
        }
    }
}
